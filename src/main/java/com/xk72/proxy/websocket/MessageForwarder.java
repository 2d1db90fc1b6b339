/*
 * Connects a WebSocketMessageParser to one IWfA handler and ProxyEvent. Each parsed message goes
 * to handler.nWIv, and the end of the stream goes to handler.XDty. A ProxyException from either
 * call is logged as a warning on RequestWebSocketCopier's logger and is not rethrown, so the
 * parser's callback returns normally.
 */
package com.xk72.proxy.websocket;

import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;

import java.util.logging.Level;

class MessageForwarder implements MessageListener {

    final RequestWebSocketCopier owner;
    final com.xk72.proxy.rukR.IWfA handler;
    final ProxyEvent event;

    MessageForwarder(RequestWebSocketCopier owner, com.xk72.proxy.rukR.IWfA handler, ProxyEvent event) {
        this.owner = owner;
        this.handler = handler;
        this.event = event;
    }

    public void onMessage(WebSocketMessage msg) {
        try {
            handler.nWIv(event, msg);
        } catch (ProxyException ex) {
            RequestWebSocketCopier.LOG.log(Level.WARNING, ex.toString(), ex);
        }
    }

    public void onClosed() {
        try {
            handler.XDty(event);
        } catch (ProxyException ex) {
            RequestWebSocketCopier.LOG.log(Level.WARNING, ex.toString(), ex);
        }
    }
}
