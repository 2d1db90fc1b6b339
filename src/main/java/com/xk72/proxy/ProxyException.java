/*
 * Base of the proxy's checked errors; the connection handler answers one with a 400 for a bad
 * request line and with a 502 otherwise.
 */
package com.xk72.proxy;

public class ProxyException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProxyException(String message) {
		super(message);
	}

}
