/*
 * Opcode values from the low nibble of a WebSocket frame's first byte, with helpers that classify
 * opcodes and give them display names.
 */
package com.xk72.proxy.websocket;

public class WebSocketOpcode {
    public static final int CONTINUATION = 0x0;
    public static final int TEXT = 0x1;
    public static final int BINARY = 0x2;
    public static final int CLOSE = 0x8;
    public static final int PING = 0x9;
    public static final int PONG = 0xA;

    /**
     * Opcodes 8 to 15 have bit 3 set and count as control frames; for example, 0x9 (ping) is
     * control and 0x2 (binary) is not.
     */
    public static boolean isControl(int opcode) {
        return (opcode & 8) != 0;
    }

    public static String describe(int opcode) {
        switch (opcode) {
            case CONTINUATION:
                return "Continuation";
            case TEXT:
                return "Text";
            case BINARY:
                return "Binary";
            case CLOSE:
                return "Close";
            case PING:
                return "Ping";
            case PONG:
                return "Pong";
            // Unlisted opcodes are named only by class; for example, 0xB gives "Unrecognised
            // Control" and 0x3 gives "Unrecognised Non-control".
            default:
                if (isControl(opcode))
                    return "Unrecognised Control";
                else
                    return "Unrecognised Non-control";
        }
    }
}
