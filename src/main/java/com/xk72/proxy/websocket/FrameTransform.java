package com.xk72.proxy.websocket;

/**
 * A pluggable transform of WebSocket frame data - for example to implement WebSocket compression.
 */
public interface FrameTransform {
    /**
     * Filters the given header flags, eg to remove RSVx bits that the transform has handled.
     * @param header Flag bits from the first byte of the frame
     * @return Transformed header
     */
    int filterHeader(int header);

    /**
     * Transform frame payload.
     * 
     * @param rsv1 Reserved bit 1, reserved for defined extensions.
     * @param rsv2 Reserved bit 2
     * @param rsv3 Reserved bit 3
     * @param data Frame payload data.
     * @return Resulting data. This may be the same instance as {@code data} if no encoding is required.
     */
    byte[] transform(boolean rsv1, boolean rsv2, boolean rsv3, byte[] data);

    /**
     * Identity transform - doesn't change anything
     */
    FrameTransform IDENTITY = new nqcv();
}
