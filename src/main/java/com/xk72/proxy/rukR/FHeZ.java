package com.xk72.proxy.rukR;

import com.xk72.proxy.CMTO;
import com.xk72.proxy.Connection;
import com.xk72.proxy.GQaD;
import com.xk72.proxy.rHak;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The forward proxy: accepts clients and hands each to its own handler thread.
 */
public class FHeZ {

	private static final Logger LOG = Logger.getLogger("com.xk72.proxy.ProxyServer");
	private final rHak listeners = new rHak();
	private boolean keepAlive;

	public rHak getListeners() {
		return listeners;
	}

	/**
	 * Whether the proxy's threads keep the JVM running once main returns.
	 */
	public void OhzL(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void nWIv(int port) throws IOException {
		ServerSocket serverSocket = new ServerSocket(port);
		// The accept loop runs on its own thread, so this returns once the port is bound; a bind
		// failure throws here instead.
		start(() -> {
			while (true) {
				try {
					Socket socket = serverSocket.accept();
					// A fresh handler per accepted socket, since a handler keeps per-connection
					// state such as its remote connection.
					if (nWIv(socket)) {
						GQaD handler = ZBfo();
						start(() -> {
							try {
								handler.nWIv(socket);
							} catch (IOException e) {
								LOG.log(Level.FINE, e.toString(), e);
							}
						});
					} else {
						socket.close();
					}
				} catch (IOException e) {
					// An accept failure is logged and the loop keeps accepting.
					LOG.log(Level.WARNING, e.toString(), e);
				}
			}
		});
	}

	private void start(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// Every thread, the accept loop included, reads keepAlive when it starts, so set it before
		// nWIv(int).
		thread.setDaemon(!keepAlive);
		thread.start();
	}

	/**
	 * Whether an accepted socket is handled; one that is not is closed.
	 */
	protected boolean nWIv(Socket socket) {
		return true;
	}

	protected GQaD ZBfo() {
		return new com.xk72.proxy.ssl.nqcv(this, Connection.Route.HTTP);
	}

	/**
	 * A socket for a connection to host and port, bound to a local port (and to localAddress when
	 * given) but not yet connected.
	 */
	public CMTO CCOe(String host, InetAddress localAddress, String requestURL, int port) throws IOException {
		CMTO socket = new CMTO();
		// Port 0 picks any free local port; a null localAddress binds the wildcard address.
		socket.bind(new InetSocketAddress(localAddress, 0));
		return socket;
	}

}
