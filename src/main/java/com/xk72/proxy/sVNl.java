/*
 * Single-method test that answers true or false for an InetAddress.
 */
package com.xk72.proxy;

import java.net.InetAddress;

public interface sVNl {

	public boolean nWIv(InetAddress address);

}
