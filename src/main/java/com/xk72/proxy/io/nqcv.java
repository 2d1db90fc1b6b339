package com.xk72.proxy.io;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Output to a remote connection.
 */
public class nqcv extends BufferedOutputStream {

	public nqcv(OutputStream out) {
		// Default buffer size; callers flush before waiting on a reply.
		super(out);
	}

}
