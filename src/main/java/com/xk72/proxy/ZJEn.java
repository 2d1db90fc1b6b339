/*
 * Read-only view of settings for a host and port, with optional username, password and domain,
 * plus the http, https and socks scheme names.
 */
package com.xk72.proxy;

/**
 * Immutable interface for accessing ZJEn settings
 */
public interface ZJEn {

	public static final String nWIv = "http";
	public static final String CCOe = "https";
	public static final String tMet = "socks";

	public boolean isActive();

	public String getHost();

	public String getPassword();

	public int getPort();

	public boolean isRequiresAuthentication();

	public String getDomain();

	public String getUsername();

	/**
	 * Gives the settable XimP form of these settings.
	 */
	public XimP getMutable();

}
