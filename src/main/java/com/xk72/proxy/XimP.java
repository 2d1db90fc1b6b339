/*
 * Adds a setter for each value the read-only ZJEn settings expose, so host, port, credentials,
 * domain and flags can be changed.
 */
package com.xk72.proxy;

/**
 * Mutable ZJEn settings
 */
public interface XimP extends ZJEn {

	public void setActive(boolean active);

	public void setHost(String host);

	public void setPassword(String password);

	public void setPort(int port);

	public void setRequiresAuthentication(boolean requiresAuthentication);

	public void setUsername(String username);

	public void setDomain(String domain);

}
