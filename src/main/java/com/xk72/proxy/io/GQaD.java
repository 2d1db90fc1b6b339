package com.xk72.proxy.io;

import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Input from a remote connection, with room to unread 8192 buffered bytes and a probe byte.
 */
public class GQaD extends PushbackInputStream {

	public GQaD(InputStream in) {
		// Unreading more than 8193 bytes at once throws IOException.
		super(in, 8193);
	}

}
