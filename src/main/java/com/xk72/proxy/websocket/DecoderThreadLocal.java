/*
 * Gives each thread its own CharsetDecoder from WebSocketMessage.nWIv, created on that thread's
 * first get.
 */
package com.xk72.proxy.websocket;

import java.nio.charset.CharsetDecoder;

class DecoderThreadLocal extends ThreadLocal {
    protected CharsetDecoder createDecoder() {
        return WebSocketMessage.nWIv.newDecoder();
    }

    @Override
    protected Object initialValue() {
        return createDecoder();
    }
}
