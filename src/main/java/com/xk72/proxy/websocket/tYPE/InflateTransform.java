/*
 * Decompresses payloads marked with RSV1 using a raw-deflate Inflater, and clears RSV1 in headers
 * passed through filterHeader. One instance keeps its Inflater across calls, so a later payload
 * can refer back to earlier ones, unless noContextTakeover makes it reset after each payload.
 */
package com.xk72.proxy.websocket.tYPE;

import com.xk72.proxy.websocket.FrameTransform;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates data sent with RSV1 set, as the deflate extensions compress it: raw deflate with the
 * final empty block's 00 00 ff ff left off. Clears RSV1 from the header.
 */
class InflateTransform implements FrameTransform {
    /**
     * Appended to each compressed payload so the inflater sees the block end that senders leave
     * off.
     */
    private static final byte[] TAIL = { 0, 0, (byte) 0xff, (byte) 0xff };
    /**
     * true selects raw deflate, with no zlib header or checksum.
     */
    private final Inflater inflater = new Inflater(true);
    private final boolean noContextTakeover;

    InflateTransform(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;
    }

    public int filterHeader(int header) {
        // 0x40 is the RSV1 bit; clearing it marks the data as no longer compressed.
        return header & ~0x40;
    }

    public byte[] transform(boolean rsv1, boolean rsv2, boolean rsv3, byte[] data) {
        if (!rsv1)
            return data;
        byte[] input = new byte[data.length + TAIL.length];
        System.arraycopy(data, 0, input, 0, data.length);
        System.arraycopy(TAIL, 0, input, data.length, TAIL.length);
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            // Stops when inflate returns 0, which happens once all input, tail included, has been
            // used.
            while ((n = inflater.inflate(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Invalid compressed WebSocket data", e);
        }
        // Resets only after all output is taken; without the reset, the next payload is inflated
        // against this one's history.
        if (noContextTakeover)
            inflater.reset();
        return out.toByteArray();
    }
}
