/*
 * Callback for parsed WebSocket messages; onClosed signals the end of the stream or a parse
 * failure.
 */
package com.xk72.proxy.websocket;

public interface MessageListener {
    void onMessage(WebSocketMessage message);
    void onClosed();
}
