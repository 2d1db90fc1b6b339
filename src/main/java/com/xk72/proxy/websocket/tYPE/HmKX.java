package com.xk72.proxy.websocket.tYPE;

import com.xk72.proxy.websocket.FrameTransform;
import com.xk72.proxy.websocket.WebSocketExtension;
import com.xk72.proxy.websocket.rHak;

/**
 * An extension that is not recognised: kept, but its data is left as it is.
 */
public class HmKX implements WebSocketExtension {
    /**
     * Held as given; no method here reads it.
     */
    final rHak entry;

    public HmKX(rHak entry) {
        this.entry = entry;
    }

    /**
     * All four directions return null, so this extension adds no transform for any frame.
     */
    public FrameTransform fromClient() {
        return null;
    }

    public FrameTransform fromServer() {
        return null;
    }

    public FrameTransform toClient() {
        return null;
    }

    public FrameTransform toServer() {
        return null;
    }
}
