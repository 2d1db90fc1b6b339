package com.xk72.proxy.websocket;

/**
 * A WebSocket extension that supplies frame transforms for the data in each direction.
 * 
 * <p>Any method may return null, in which case the data is left unchanged.
 * </p>
 */
public interface WebSocketExtension {
    /**
     * Each direction may return null; the parser then uses FrameTransform.IDENTITY.
     */
    FrameTransform fromClient();

    FrameTransform fromServer();

    FrameTransform toClient();

    FrameTransform toServer();
}
