/*
 * Gives a new context-keeping InflateTransform for data coming from either side and none for the
 * to-side directions; the parameters are ignored. Each call builds a new transform, so each caller
 * gets its own inflater history.
 */
package com.xk72.proxy.websocket.tYPE;

import com.xk72.proxy.websocket.FrameTransform;
import com.xk72.proxy.websocket.WebSocketExtension;

import java.util.Map;

/**
 * deflate-frame and x-webkit-deflate-frame: each frame with RSV1 is inflated on its own.
 */
public class ZJEn implements WebSocketExtension {
    public ZJEn(Map<String, String> parameters) {
    }

    public FrameTransform fromClient() {
        return new InflateTransform(false);
    }

    public FrameTransform fromServer() {
        return new InflateTransform(false);
    }

    public FrameTransform toClient() {
        return null;
    }

    public FrameTransform toServer() {
        return null;
    }
}
