/*
 * Single-method callback that takes a ProxyEvent and returns nothing.
 */
package com.xk72.proxy;

public interface xWui {

	public void nWIv(ProxyEvent e);

}
