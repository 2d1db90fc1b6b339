/*
 * Tests the WebSocket message parser for client data and the extension header parser. It builds
 * masked frames, deflates payloads where needed, and feeds the bytes to the parser one at a time.
 * The delivered messages and close events are recorded as strings and compared with the expected
 * sequence.
 */
package com.xk72.proxy.websocket;

import com.xk72.proxy.websocket.tYPE.HmKX;
import com.xk72.proxy.websocket.tYPE.XimP;
import com.xk72.proxy.websocket.tYPE.ZJEn;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import static org.junit.jupiter.api.Assertions.*;

class WebSocketTest {

	// a masked frame, as a client sends it
	static byte[] frame(int first, byte[] payload) {
		// The second byte sets the mask bit and holds the length, so payloads must stay under 126
		// bytes. Mask key 1,2,3,4 sits at offsets 2 to 5.
		byte[] frame = Arrays.copyOf(new byte[] { (byte) first, (byte) (0x80 | payload.length), 1, 2, 3, 4 }, 6 + payload.length);
		for (int i = 0; i < payload.length; i++) {
			// Payload byte i is XORed with key byte i mod 4, so 'H' is XORed with 1.
			frame[6 + i] = (byte) (payload[i] ^ frame[2 + i % 4]);
		}
		return frame;
	}

	// compresses as the deflate extensions do, without the final 00 00 ff ff
	static byte[] deflate(Deflater deflater, String text) {
		deflater.setInput(text.getBytes());
		byte[] out = new byte[100];
		// SYNC_FLUSH ends with an empty stored block 00 00 ff ff, and subtracting 4 drops it.
		return Arrays.copyOf(out, deflater.deflate(out, 0, out.length, Deflater.SYNC_FLUSH) - 4);
	}

	/**
	 * Feeds the frames a byte at a time to a parser of client data: each message as type and text,
	 * "closed" when parsing stops.
	 */
	static List<String> parse(String extensions, byte[]... frames) {
		List<String> messages = new ArrayList<>();
		WebSocketMessageParser parser = new WebSocketMessageParser(WebSocketMessage.Source.CLIENT,
			WebSocketExtensionParser.parse(new String[] { extensions }), new MessageListener() {
				public void onMessage(WebSocketMessage m) {
					messages.add(m.getType() + " " + new String(m.getData()));
				}

				public void onClosed() {
					messages.add("closed");
				}
			});
		for (byte[] frame : frames) {
			for (int i = 0; i < frame.length; i++) {
				// Single-byte calls make the parser cope with headers and payloads split anywhere.
				parser.receive(frame, i, 1);
			}
		}
		return messages;
	}

	@Test
	void maskedFragmentsWithControlFrameBetween() {
		// 0x01 opens a text message without FIN and 0x89 is a final ping, so the ping is delivered
		// before the rest of the text arrives in the final continuation frame 0x80.
		assertEquals(List.of("PING p", "TEXT Hello"),
			parse("", frame(0x01, "Hel".getBytes()), frame(0x89, "p".getBytes()), frame(0x80, "lo".getBytes())));
	}

	@Test
	void longLengthAboveLimitAbortsParsing() {
		byte[] ok = { (byte) 0x81, 127, 0, 0, 0, 0, 0, 0, 0, 2, 'h', 'i' };
		// The 64-bit length 0x0000000100000000 is 2^32, and after it the parser reports closed and
		// ignores the trailing frame.
		byte[] tooLong = { (byte) 0x81, 127, 0, 0, 0, 1, 0, 0, 0, 0 };
		assertEquals(List.of("TEXT hi", "closed"), parse("", ok, tooLong, ok));
	}

	@Test
	void permessageDeflateWithAndWithoutContextTakeover() {
		for (String extension : List.of("permessage-deflate; server_no_context_takeover", "permessage-deflate; server_max_window_bits=10; client_no_context_takeover")) {
			Deflater deflater = new Deflater(9, true);
			byte[] first = deflate(deflater, "hello hello");
			if (extension.contains("client_no")) {
				deflater.reset();
			}
			byte[] second = deflate(deflater, "hello hello");
			// 0xc1 and 0x41 set RSV1, and the second message is split after 2 compressed bytes.
			// Decoding it needs the first message's history unless client_no_context_takeover
			// reset the deflater.
			assertEquals(List.of("TEXT hello hello", "TEXT hello hello"), parse(extension, frame(0xc1, first),
				frame(0x41, Arrays.copyOf(second, 2)), frame(0x80, Arrays.copyOfRange(second, 2, second.length))));
		}
	}

	@Test
	void deflateFrameAndUnknownExtension() {
		Deflater deflater = new Deflater(9, true);
		assertEquals(List.of("TEXT Hello"), parse("x-webkit-deflate-frame",
			frame(0x41, deflate(deflater, "Hel")), frame(0xc0, deflate(deflater, "lo"))));
		assertEquals(List.of("ENCODED_TEXT hi"), parse("x-unknown", frame(0xc1, "hi".getBytes())));
	}

	@Test
	void parsesExtensionsHeader() {
		WebSocketExtension[] extensions = WebSocketExtensionParser.parse(new String[] {
			"permessage-deflate; client_max_window_bits; server_max_window_bits=10, deflate-frame", "x-foo; a=1" });
		assertEquals(3, extensions.length);
		assertTrue(extensions[0] instanceof XimP && extensions[1] instanceof ZJEn && extensions[2] instanceof HmKX);
	}

}
