package com.xk72.proxy;

/**
 * The socket of an outbound connection.
 */
public class CMTO extends zrzR {
}
