/*
 * Turns WebSocket extension header values into WebSocketExtension objects, one per comma-separated
 * entry, in header order. Each entry's first section becomes its name, and later sections become
 * parameters. A few known names then choose a deflate implementation, and any other name falls
 * back to HmKX.
 */
package com.xk72.proxy.websocket;

import java.util.ArrayList;
import java.util.List;

public class WebSocketExtensionParser {
    private static final WebSocketExtension[] EMPTY = new WebSocketExtension[0];

    /**
     * A null or empty array returns the shared EMPTY array. An IllegalStateException from a
     * malformed header propagates to the caller.
     */
    public static WebSocketExtension[] parse(String[] headers) {
        if (headers == null || headers.length == 0)
            return EMPTY;

        List<rHak> headerExtensions = new ArrayList<rHak>();
        for (String header: headers) {
            parseHeader(headerExtensions, header);
        }

        WebSocketExtension[] extensions = new WebSocketExtension[headerExtensions.size()];
        int i = 0;
        for (rHak entry : headerExtensions) {
            extensions[i++] = create(entry);
        }

        return extensions;
    }

    /**
     * Splits a header value into extensions separated by ',', each with
     * parameters separated by ';' and given as name or name=value.
     */
    private static void parseHeader(List<rHak> headerExtensions, String header) {
        // The entry being filled: nWIv takes the first section, and CCOe maps each parameter name
        // to its value, or to null for a bare name. The key holds a name seen before '=' until its
        // value arrives.
        rHak entry = new rHak();
        String key = null;

        int start = 0;
        for (int i = 0; i < header.length(); i++) {
            switch (header.charAt(i)) {
                case ';':
                    String section = header.substring(start, i).trim();
                    start = i + 1;
                    // For example, "permessage-deflate; client_max_window_bits=15, foo" sets the
                    // name here at the first ';'. The '=' then stores key
                    // "client_max_window_bits", the ',' puts "15" under it and adds the entry, and
                    // the tail "foo" names a second entry.
                    if (entry.nWIv == null)
                        entry.nWIv = section;
                    else if (key == null)
                        entry.CCOe.put(section, null);
                    else {
                        entry.CCOe.put(key, section);
                        key = null;
                    }
                    break;
                case ',':
                    section = header.substring(start, i).trim();
                    start = i + 1;
                    if (entry.nWIv == null)
                        entry.nWIv = section;
                    else if (key == null)
                        entry.CCOe.put(section, null);
                    else {
                        entry.CCOe.put(key, section);
                        key = null;
                    }
                    // Each comma closes the current entry and starts a new one, so one header
                    // value can hold several extensions.
                    headerExtensions.add(entry);
                    entry = new rHak();
                    break;
                case '=':
                    section = header.substring(start, i).trim();
                    start = i + 1;
                    // An '=' before the name or a second '=' within one parameter makes the header
                    // invalid.
                    if (entry.nWIv == null)
                        throw new IllegalStateException();
                    else if (key == null)
                        key = section;
                    else
                        throw new IllegalStateException();
                    break;
            }
        }

        // Text after the last separator is added only when non-empty.
        String section = header.substring(start).trim();
        if (!section.isEmpty()) {
            if (entry.nWIv == null)
                entry.nWIv = section;
            else if (key == null)
                entry.CCOe.put(section, null);
            else
                entry.CCOe.put(key, section);
            headerExtensions.add(entry);
        }
    }

    /**
     * Names are matched case-sensitively; "deflate-frame" and "x-webkit-deflate-frame" share ZJEn,
     * and each receives only the parameter map, while HmKX receives the whole entry.
     */
    private static WebSocketExtension create(rHak entry) {
        if ("permessage-deflate".equals(entry.nWIv)) {
            return new com.xk72.proxy.websocket.tYPE.XimP(entry.CCOe);
        } else if ("deflate-frame".equals(entry.nWIv)) {
            return new com.xk72.proxy.websocket.tYPE.ZJEn(entry.CCOe);
        } else if ("x-webkit-deflate-frame".equals(entry.nWIv)) {
            return new com.xk72.proxy.websocket.tYPE.ZJEn(entry.CCOe);
        }
        return new com.xk72.proxy.websocket.tYPE.HmKX(entry);
    }
}
