/*
 * Holds one complete WebSocket message as a fixed record of its direction, start and end times,
 * kind and raw payload. getText decodes only TEXT messages, using a decoder taken per thread from
 * DECODER. It returns null both for other kinds and when decoding fails.
 */
package com.xk72.proxy.websocket;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * One whole WebSocket message, reassembled from its frames.
 */
public class WebSocketMessage implements Serializable {
    private static final long serialVersionUID = 0;
    static final Charset nWIv = StandardCharsets.UTF_8;
    /**
     * get() yields the CharsetDecoder that getText uses; a CharsetDecoder keeps state while it
     * works, so one instance must not be used by two threads at once.
     */
    private static final DecoderThreadLocal DECODER = new DecoderThreadLocal();

    public enum Source {
        CLIENT, SERVER
    }

    public enum Type {
        TEXT, BINARY, ENCODED_TEXT, ENCODED_BINARY, CLOSE, PING, PONG, UNKNOWN_CONTROL, UNKNOWN
    }

    private final Source source;
    private final Date start;
    private final Date end;
    private final Type type;
    private final byte[] data;

    public WebSocketMessage(Source source, Date start, Date end, Type type, byte[] data) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.type = type;
        // The array is stored as given and getData hands back the same array, so a caller that
        // changes it changes this message.
        this.data = data;
    }

    public Source getSource() {
        return source;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public Type getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The text of a TEXT message; null for other types or data that is not UTF-8.
     */
    public String getText() {
        if (type != Type.TEXT)
            return null;
        try {
            // The one-call decode resets the decoder before it starts, so state left by an earlier
            // call on the same thread does not carry into this one.
            return ((CharsetDecoder) DECODER.get()).decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }
}
