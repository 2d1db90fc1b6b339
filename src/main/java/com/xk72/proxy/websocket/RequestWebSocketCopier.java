/*
 * Copies client-to-server bytes through the inherited Ioet copying and also feeds each chunk to a
 * client-side WebSocketMessageParser. The parser decodes with the negotiated extensions and
 * reports each message to the handler through MessageForwarder.
 */
package com.xk72.proxy.websocket;

import com.xk72.proxy.ProxyEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class RequestWebSocketCopier extends com.xk72.proxy.rukR.Ioet {

    static final Logger LOG = Logger.getLogger(RequestWebSocketCopier.class.getName());
    private final WebSocketMessageParser parser;

    public RequestWebSocketCopier(InputStream sourceIn, OutputStream destOut, com.xk72.proxy.rukR.IWfA handler,
            ProxyEvent event, WebSocketExtension[] extensions) {
        super(sourceIn, destOut, handler, event);
        parser = new WebSocketMessageParser(WebSocketMessage.Source.CLIENT, extensions, new MessageForwarder(this,
            handler,
            event));
    }

    @Override
    protected void nWIv(byte[] buffer, int length, int offset) {
        super.nWIv(buffer, length, offset);
        // The parser copies the bytes into its own buffer before unmasking them, so the data
        // already forwarded by super is unaffected.
        parser.receive(buffer, 0, length);
    }
}
