/*
 * The connection handler answers this with a 403 response and reports the transaction as blocked.
 */
package com.xk72.proxy;

public class ProxyDenyException extends ProxyException {

	private static final long serialVersionUID = 1L;

	public ProxyDenyException(String message) {
		super(message);
	}

}
