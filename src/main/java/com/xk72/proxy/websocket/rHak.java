package com.xk72.proxy.websocket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One extension from a Sec-WebSocket-Extensions header: its name and its parameters in order; a
 * parameter without a value maps to null.
 */
public class rHak {
    /**
     * The extension name; public and unset until assigned.
     */
    public String nWIv;
    /**
     * Insertion order keeps the parameters as written.
     */
    public final Map<String, String> CCOe = new LinkedHashMap<String, String>();
}
