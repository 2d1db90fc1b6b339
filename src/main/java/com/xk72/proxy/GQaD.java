package com.xk72.proxy;

import java.io.IOException;
import java.net.Socket;

/**
 * Handles one accepted client connection, on its own thread.
 */
public abstract class GQaD {

	/**
	 * Called once per accepted socket; the implementation owns it and closes it.
	 */
	public abstract void nWIv(Socket socket) throws IOException;

}
