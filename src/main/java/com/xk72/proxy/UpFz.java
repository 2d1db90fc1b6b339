package com.xk72.proxy;

import java.io.IOException;
import java.net.Socket;

/**
 * A connection from the proxy to a remote server.
 */
public interface UpFz {

	public boolean XDty();

	/**
	 * Closes the connection.
	 */
	public void nWIv();

	public Socket aRUo();

	/**
	 * Input from the remote server, which can unread bytes.
	 */
	public com.xk72.proxy.io.GQaD xAqv();

	/**
	 * Buffered, so data reaches the server only once flushed.
	 */
	public com.xk72.proxy.io.nqcv ZBfo();

	/**
	 * Whether the remote side is still open.
	 */
	public boolean CiFA() throws IOException;

	public void c_();

}
