package com.xk72.proxy.websocket;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses WebSocket messages, formed of one or more frames.
 * 
 * This handles a single data stream, either from the client or the server - not both.
 */
public class WebSocketMessageParser {
    private static final Logger LOG = Logger.getLogger(WebSocketMessageParser.class.getName());

    /**
     * Largest payload accepted for a frame with a 64 bit length, and largest total size of a
     * reassembled fragmented message.
     */
    private final int maxPayloadSize = 10485760;
    private final WebSocketMessage.Source source;
    private final FrameTransform[] decoders;
    private final FrameTransform[] encoders;
    private final MessageListener listener;
    private byte[] buffer = new byte[1024];
    private int bufferLength = 0;
    private boolean active = true;
    private final ByteArrayOutputStream fragments = new ByteArrayOutputStream();
    private int fragmentOpcode = -1;
    private int fragmentHeader = 0;
    private Date fragmentStart;

    public WebSocketMessageParser(WebSocketMessage.Source source, WebSocketExtension[] extensions,
            MessageListener listener) {
        this.source = source;
        // Client data is decoded with the fromClient transforms and encoded again with toClient;
        // server data uses the matching server pair.
        if (source == WebSocketMessage.Source.CLIENT) {
            decoders = fromClientExtensions(extensions);
            encoders = toClientExtensions(extensions);
        } else {
            decoders = fromServerExtensions(extensions);
            encoders = toServerExtensions(extensions);
        }
        this.listener = listener;
    }

    /**
     * Receive data from data stream, from client (browser) or server.
     * 
     * @param buffer Data from handler
     * @param start Offset in buffer
     * @param length Length of relevant data in buffer
     */
    public void receive(byte[] buffer, int start, int length) {
        // Something went wrong previously - stopping now
        if (!active)
            return;

        try {
            append(buffer, start, length);
            parseFrames();
        }
        catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Error parsing WebSocket message", ex);
            active = false;
            this.buffer = null;
            bufferLength = 0;
            // Tells the listener once that no more messages will follow.
            listener.onClosed();
        }
    }

    /**
     * Append data to end of buffer.
     * 
     * @param src Source data
     * @param start Start offset in source
     * @param length Length to read from source
     */
    private void append(byte[] src, int start, int length) {
        // Increase buffer size if needed
        if (length + bufferLength > buffer.length) {
            // Capacity at least doubles. For example, 1024 bytes held plus 100 more gives a new
            // buffer of 2048.
            byte[] b = new byte[Math.max(length + bufferLength, buffer.length * 2)];
            System.arraycopy(buffer, 0, b, 0, bufferLength);
            buffer = b;
        }
        System.arraycopy(src, start, buffer, bufferLength, length);
        bufferLength += length;
    }

    /**
     * Scan WebSocket buffer for frames.
     *
     * <p>A WebSocket frame has a header with flags, opcode and payload length.
     * If the MASK flag is set then the frame has a 32bit mask that is applied to payload
     * before processing.
     * </p>
     */
    private void parseFrames() {
        // A single timestamp is used for every frame completed in this call. A message split
        // across calls keeps the start time of its first call.
        final Date messageEnd = new Date();
        if (fragmentStart == null)
            fragmentStart = messageEnd;
        while (true) {
            // needs at least 2 bytes to get header and opcode in it
            if (bufferLength < 2)
                return;

            // first two bytes in sequence determine data opcode (low nibble of byte one) and flags (high nibble of
            // byte one)
            int dataLength = buffer[1] & 0x7F;
            int headerLength = 2;
            // 126 means a 16-bit length follows; 127 means a 64-bit length follows, of which only
            // lengths that fit in 31 bits and are at most maxPayloadSize are accepted.
            if (dataLength == 126) {
                headerLength += 2;
                if (bufferLength < headerLength)
                    return;
                dataLength = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
            } else if (dataLength == 127) {
                headerLength += 8;
                if (bufferLength < headerLength)
                    return;

                int dataLength0 =
                    ((buffer[2] & 0xff) << 24) + ((buffer[3] & 0xff) << 16) + ((buffer[4] & 0xff) << 8) +
                    ((buffer[5] & 0xff));
                dataLength = ((buffer[6] & 0xff) << 24) + ((buffer[7] & 0xff) << 16) + ((buffer[8] & 0xff) << 8) +
                    ((buffer[9] & 0xff));

                // payloads that don't fit an int, or exceed maxPayloadSize, are rejected
                if (dataLength0 != 0 || dataLength < 0 || dataLength > maxPayloadSize)
                    throw new IllegalStateException("WebSocket message payload exceeded maximum size.");
            }

            // masking bit - if 1 then data comes masked
            // unmask the data for further processing
            boolean masked = (buffer[1] & 0x80) != 0;
            int dataOffset = masked ? headerLength + 4 : headerLength;
            // An incomplete frame stays in the buffer until more data arrives.
            if (bufferLength < (dataOffset + dataLength))
                return;

            try {
                if (masked) {
                    for (int i = 0; i < dataLength; i++) {
                        // The four mask bytes follow the length field; payload byte i is XORed
                        // with mask byte i mod 4.
                        byte mask = buffer[headerLength + (i % 4)];
                        buffer[dataOffset + i] ^= mask;
                    }
                }

                // reading data
                byte[] bodyBytes = new byte[dataLength];
                System.arraycopy(buffer, dataOffset, bodyBytes, 0, dataLength);

                int flags = buffer[0] & 0xf0;
                int opcode = buffer[0] & 0x0f;
                // Control frames may come between fragments. They skip the transforms and are
                // reported at once.
                if (isControl(opcode)) {
                    if (!isFin(flags))
                        throw new IllegalStateException("Control frames must not be fragmented.");

                    listener.onMessage(new WebSocketMessage(source, messageEnd, messageEnd, typeOf(opcode, flags),
                        bodyBytes));
                } else {
                    // Decode each data frame as it arrives
                    bodyBytes = applyTransforms(flags, bodyBytes, decoders);
                    flags = filterHeader(decoders, flags);

                    // Written as a subtraction so the sum cannot overflow int.
                    if (bodyBytes.length > maxPayloadSize - fragments.size())
                        throw new IllegalStateException("WebSocket message payload exceeded maximum size.");

                    // Assume continuations come in the right order
                    fragments.write(bodyBytes, 0, bodyBytes.length);

                    // A new data opcode while a fragmented message is still open is a protocol
                    // error.
                    if (opcode != WebSocketOpcode.CONTINUATION) {
                        if (fragmentOpcode != -1)
                            throw new IllegalStateException("Fragmented frame not completed.");
                        fragmentOpcode = opcode;
                        fragmentHeader = flags;
                    }

                    if (isFin(flags)) {
                        if (fragmentOpcode == -1)
                            throw new IllegalStateException("No valid opcode provided.");

                        // Encode the reassembled message once the final frame has arrived
                        bodyBytes = applyTransforms(fragmentHeader, fragments.toByteArray(), encoders);
                        fragmentHeader = filterHeader(encoders, fragmentHeader);
                        Date messageStart = (fragmentStart != null) ? fragmentStart : messageEnd;
                        listener.onMessage(new WebSocketMessage(source, messageStart, messageEnd, typeOf(fragmentOpcode,
                            fragmentHeader), bodyBytes));

                        // reset fragment data
                        fragmentStart = null;
                        fragments.reset();
                        fragmentOpcode = -1;
                        fragmentHeader = 0;
                    }
                }
            } finally {
                // remove the frame from the buffer
                int frameLength = (dataOffset + dataLength);
                System.arraycopy(buffer, frameLength, buffer, 0, bufferLength - frameLength);
                bufferLength -= frameLength;
            }
        }
    }

    private int filterHeader(FrameTransform[] transforms, int header) {
        for (FrameTransform transform : transforms) {
            header = transform.filterHeader(header);
        }
        return header;
    }

    private byte[] applyTransforms(int flags, byte[] bodyBytes, FrameTransform[] transforms) {
        // Transforms run in the order the extensions were listed.
        for (FrameTransform transform : transforms) {
            bodyBytes =
                transform.transform(isRsv1(flags), isRsv2(flags), isRsv3(flags), bodyBytes);
        }
        return bodyBytes;
    }

    public static boolean isFin(int flags) {
        return (flags & 0x80) != 0;
    }

    public static boolean isRsv1(int flags) {
        return (flags & 0x40) != 0;
    }

    public static boolean isRsv2(int flags) {
        return (flags & 0x20) != 0;
    }

    public static boolean isRsv3(int flags) {
        return (flags & 0x10) != 0;
    }

    private static boolean hasRsvBits(int flags) {
        return (flags & 0x70) != 0;
    }

    public static boolean isControl(int opcode) {
        // Opcodes 0x8 to 0xF are control opcodes.
        return (opcode & 8) != 0;
    }

    /**
     * Get the message type for a WebSocket opcode. Text and binary messages with any RSV bit
     * set are reported as encoded.
     * 
     * @param opcode WebSocket OpCode.
     * @param flags Header flags of the message.
     * @return Message Type
     */
    public static WebSocketMessage.Type typeOf(int opcode, int flags) {
        switch (opcode) {
            case WebSocketOpcode.CONTINUATION:
                throw new IllegalStateException("Cannot get type for a continuation frame.");
            case WebSocketOpcode.TEXT:
                return hasRsvBits(flags) ? WebSocketMessage.Type.ENCODED_TEXT : WebSocketMessage.Type.TEXT;
            case WebSocketOpcode.BINARY:
                return hasRsvBits(flags) ? WebSocketMessage.Type.ENCODED_BINARY : WebSocketMessage.Type.BINARY;
            case WebSocketOpcode.CLOSE:
                return WebSocketMessage.Type.CLOSE;
            case WebSocketOpcode.PING:
                return WebSocketMessage.Type.PING;
            case WebSocketOpcode.PONG:
                return WebSocketMessage.Type.PONG;
            default:
                return isControl(opcode) ? WebSocketMessage.Type.UNKNOWN_CONTROL : WebSocketMessage.Type.UNKNOWN;
        }
    }

    private static FrameTransform[] fromServerExtensions(WebSocketExtension[] extensions) {
        FrameTransform[] transforms = new FrameTransform[extensions.length];
        int i = 0;
        for (WebSocketExtension extension : extensions) {
            transforms[i] = extension.fromServer();
            if (transforms[i] == null)
                transforms[i] = FrameTransform.IDENTITY;
            i++;
        }
        return transforms;
    }

    private static FrameTransform[] fromClientExtensions(WebSocketExtension[] extensions) {
        FrameTransform[] transforms = new FrameTransform[extensions.length];
        int i = 0;
        for (WebSocketExtension extension : extensions) {
            transforms[i] = extension.fromClient();
            if (transforms[i] == null)
                transforms[i] = FrameTransform.IDENTITY;
            i++;
        }
        return transforms;
    }

    private static FrameTransform[] toServerExtensions(WebSocketExtension[] extensions) {
        FrameTransform[] transforms = new FrameTransform[extensions.length];
        int i = 0;
        for (WebSocketExtension extension : extensions) {
            transforms[i] = extension.toServer();
            if (transforms[i] == null)
                transforms[i] = FrameTransform.IDENTITY;
            i++;
        }
        return transforms;
    }

    private static FrameTransform[] toClientExtensions(WebSocketExtension[] extensions) {
        FrameTransform[] transforms = new FrameTransform[extensions.length];
        int i = 0;
        for (WebSocketExtension extension : extensions) {
            transforms[i] = extension.toClient();
            if (transforms[i] == null)
                transforms[i] = FrameTransform.IDENTITY;
            i++;
        }
        return transforms;
    }
}
