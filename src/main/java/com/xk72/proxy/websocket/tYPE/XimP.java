package com.xk72.proxy.websocket.tYPE;

import com.xk72.proxy.websocket.FrameTransform;
import com.xk72.proxy.websocket.WebSocketExtension;

import java.util.Map;

/**
 * permessage-deflate: each whole message is inflated when its first frame has RSV1. A side that
 * does not take over its context starts each message with a new dictionary.
 */
public class XimP implements WebSocketExtension {
    /**
     * Only the presence of a key matters, not its value.
     */
    private final Map<String, String> parameters;

    public XimP(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * The from- directions return null; inflating happens only in the to- directions.
     */
    public FrameTransform fromClient() {
        return null;
    }

    public FrameTransform fromServer() {
        return null;
    }

    public FrameTransform toClient() {
        // containsKey, because these parameters carry no value and map to null.
        return new InflateTransform(parameters.containsKey("client_no_context_takeover"));
    }

    public FrameTransform toServer() {
        return new InflateTransform(parameters.containsKey("server_no_context_takeover"));
    }
}
