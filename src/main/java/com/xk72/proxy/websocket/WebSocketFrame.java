/*
 * Holds one captured frame's raw header bytes, payload, and start and end times. The flag, opcode
 * and mask accessors decode the header on each call: byte 0 carries FIN (0x80), RSV1 to RSV3
 * (0x40, 0x20, 0x10) and the opcode in its low nibble, and the top bit of byte 1 marks masking.
 */
package com.xk72.proxy.websocket;

import java.io.Serializable;
import java.util.Date;

public class WebSocketFrame implements Serializable {
    private static final long serialVersionUID = 0;
    private final Date start;
    private final Date end;
    private final byte[] header;
    private final byte[] payload;

    public WebSocketFrame(Date start, Date end, byte[] header, byte[] payload) {
        this.start = start;
        this.end = end;
        this.header = header;
        this.payload = payload;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public boolean isFin() {
        return (header[0] & 0x80) != 0;
    }

    public boolean isRSV1() {
        return (header[0] & 0x40) != 0;
    }

    public boolean isRSV2() {
        return (header[0] & 0x20) != 0;
    }

    public boolean isRSV3() {
        return (header[0] & 0x10) != 0;
    }

    public int getOpcode() {
        return header[0] & 0xF;
    }

    public boolean isMasked() {
        return (header[1] & 0x80) != 0;
    }

    public byte[] getMask() {
        if (isMasked()) {
            byte[] mask = new byte[4];
            // The mask key is read as the header's last four bytes; for example, a masked frame
            // with a 6-byte header yields bytes 2 to 5.
            System.arraycopy(header, header.length - 4, mask, 0, 4);
            return mask;
        } else {
            return null;
        }
    }

    /**
     * Returns the stored array itself, as getPayload does, so a caller's changes show in this
     * frame.
     */
    public byte[] getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }
}
