package com.xk72.proxy.websocket;

/**
 * The identity transform: changes neither header nor data.
 */
class nqcv implements FrameTransform {
    /**
     * Every header bit, RSV1 included, passes through untouched.
     */
    public int filterHeader(int header) {
        return header;
    }

    public byte[] transform(boolean rsv1, boolean rsv2, boolean rsv3, byte[] data) {
        return data;
    }
}
