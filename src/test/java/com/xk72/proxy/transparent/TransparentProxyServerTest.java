/*
 * Starts one TransparentProxyServer for the whole class in front of a local HTTP server, then
 * checks plain HTTP relaying, WebSocket relaying with compression, and error statuses. Requests
 * name the origin only in their Host header, which the proxy uses to route. The peers set records
 * the client ports the origin sees, which counts remote connections. Each test is limited to 20
 * seconds.
 */
package com.xk72.proxy.transparent;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.proxy.HttpHeader;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.rukR.FHeZ;
import com.xk72.proxy.websocket.WebSocketMessage;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Opcode;
import org.java_websocket.extensions.permessage_deflate.PerMessageDeflateExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

@Timeout(20)
class TransparentProxyServerTest {

	static final TransparentProxyServer proxy = new TransparentProxyServer();
	/**
	 * Client ports of connections that reached the origin; a single entry means the proxy used one
	 * remote connection.
	 */
	static final Set<Integer> peers = ConcurrentHashMap.newKeySet();
	static String host;
	static int proxyPort;

	/**
	 * A server answering the method and the request body, or a long chunked body for /chunked.
	 */
	@BeforeAll
	static void start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			peers.add(x.getRemoteAddress().getPort());
			// For /chunked, length 0 is passed to sendResponseHeaders, which makes the JDK server
			// send the body chunked.
			boolean chunked = x.getRequestURI().getPath().equals("/chunked");
			byte[] body = (chunked ? "x".repeat(10000) : x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes())).getBytes();
			x.sendResponseHeaders(200, chunked ? 0 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		// Kept as a complete Host header line, so requests can be built by joining strings.
		host = "Host: 127.0.0.1:" + server.getAddress().getPort() + "\r\n";
		proxyPort = freePort();
		proxy.nWIv(proxyPort);
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Sends each request on one connection and reads its answer: status line and body.
	 */
	static List<String> exchange(int port, String... requests) throws IOException {
		List<String> answers = new ArrayList<>();
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(10000);
			InputStream in = s.getInputStream();
			for (String request : requests) {
				s.getOutputStream().write(request.getBytes());
				HttpHeader h = HttpHeader.read(in);
				// Each answer is read by its Content-Length, so even a chunked origin answer must
				// reach the client with a Content-Length.
				answers.add(h.getFirstLine() + " " + new String(in.readNBytes(Integer.parseInt(h.get("Content-Length")))));
			}
		}
		return answers;
	}

	@Test
	void relaysRequestsOverOneRemoteConnection() throws IOException {
		// 7 characters repeated 2000 times give a 14000-byte body.
		String form = "a=1&b=2".repeat(2000);
		peers.clear();
		// The Expect: 100-continue request must still have its body relayed, and the chunked
		// request, with chunk extension ;x=y and trailer T: 1, must reach the origin as abcde.
		assertEquals(List.of("HTTP/1.1 200 OK GET ", "HTTP/1.1 200 OK POST " + form, "HTTP/1.1 200 OK POST abcde", "HTTP/1.1 200 OK " + "x".repeat(10000)),
			exchange(proxyPort, "GET /get HTTP/1.1\r\n" + host + "\r\n",
				"POST /post HTTP/1.1\r\n" + host + "Expect: 100-continue\r\nContent-Length: " + form.length() + "\r\n\r\n" + form,
				"POST /c HTTP/1.1\r\n" + host + "Transfer-Encoding: chunked\r\n\r\n3;x=y\r\nabc\r\n2\r\nde\r\n0\r\nT: 1\r\n\r\n",
				"GET /chunked HTTP/1.1\r\n" + host + "\r\n"));
		// All four requests went over a single remote connection.
		assertEquals(1, peers.size());
	}

	@Test
	void relaysWebSocketAndReportsClientMessages() throws Exception {
		BlockingQueue<String> seen = new LinkedBlockingQueue<>(), echoes = new LinkedBlockingQueue<>();
		CountDownLatch started = new CountDownLatch(1);
		// Both ends offer permessage-deflate, so the proxy has to inflate compressed client
		// messages before it reports them.
		WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0), List.of(new Draft_6455(new PerMessageDeflateExtension()))) {
			public void onOpen(WebSocket ws, ClientHandshake h) {}
			public void onClose(WebSocket ws, int code, String reason, boolean remote) {}
			public void onMessage(WebSocket ws, String text) {
				ws.send(text);
			}
			public void onError(WebSocket ws, Exception e) {}
			public void onStart() {
				started.countDown();
			}
		};
		server.start();
		// Waits until the server is listening before the client connects.
		started.await();
		proxy.getListeners().nWIv(new CharlesToolFilter("test") {
			public void receivingRequestWebSocketMessage(ProxyEvent e, WebSocketMessage m) {
				// String.valueOf turns a null text into the word null, so a failed decode still
				// shows in the assert.
				seen.add(String.valueOf(m.getText()));
			}
		});
		// The client connects to the proxy port, while the Host header names the WebSocket server.
		WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + proxyPort + "/"), new Draft_6455(new PerMessageDeflateExtension()),
			Map.of("Host", "127.0.0.1:" + server.getPort())) {
			public void onOpen(ServerHandshake h) {}
			public void onMessage(String text) {
				echoes.add(text);
			}
			public void onClose(int code, String reason, boolean remote) {}
			public void onError(Exception e) {}
		};
		assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
		// Confirms the extension was negotiated through the proxy.
		assertTrue(((Draft_6455) client.getConnection().getDraft()).getExtension() instanceof PerMessageDeflateExtension);
		// 31 characters repeated 40 times give 1240, far longer than hello.
		String big = "over the compression threshold ".repeat(40);
		client.send("hello");
		client.send(big);
		// Two TEXT fragments, the second one final, must be reported as the single message
		// fragmented.
		client.sendFragmentedFrame(Opcode.TEXT, ByteBuffer.wrap("frag".getBytes()), false);
		client.sendFragmentedFrame(Opcode.TEXT, ByteBuffer.wrap("mented".getBytes()), true);
		// Messages are checked in send order, both as echoed back and as seen by the listener.
		for (String text : List.of("hello", big, "fragmented")) {
			assertEquals(text, echoes.poll(10, TimeUnit.SECONDS));
			assertEquals(text, seen.poll(10, TimeUnit.SECONDS));
		}
		client.closeBlocking();
		server.stop();
	}

	@Test
	void errorAnswers() throws IOException {
		// A Host naming the proxy itself gets 403; a Host naming a closed port gets 502, because
		// the remote connection fails.
		assertTrue(exchange(proxyPort, "GET / HTTP/1.1\r\nHost: 127.0.0.1:" + proxyPort + "\r\n\r\n").get(0).startsWith("HTTP/1.1 403 "));
		assertTrue(exchange(proxyPort, "GET / HTTP/1.1\r\nHost: 127.0.0.1:" + freePort() + "\r\n\r\n").get(0).startsWith("HTTP/1.1 502 "));
		int forward = freePort();
		new FHeZ().nWIv(forward);
		// A separate FHeZ proxy answers 400 to a relative path sent with no Host header.
		assertTrue(exchange(forward, "GET /path HTTP/1.1\r\n\r\n").get(0).startsWith("HTTP/1.1 400 "));
	}

}
