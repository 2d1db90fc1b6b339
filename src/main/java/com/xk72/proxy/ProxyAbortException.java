/*
 * The connection handler answers this by cancelling the transaction without writing any response.
 */
package com.xk72.proxy;

public class ProxyAbortException extends ProxyException {

	private static final long serialVersionUID = 1L;

	public ProxyAbortException(String message) {
		super(message);
	}

}
