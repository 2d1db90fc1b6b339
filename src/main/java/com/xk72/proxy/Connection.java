package com.xk72.proxy;

import java.net.Socket;

/**
 * A client's connection to the proxy, and the route its requests take.
 */
public class Connection {

	public enum Route {
		HTTP
	}

	private final Socket socket;
	private final Route route;

	public Connection(Socket socket, Route route) {
		this.socket = socket;
		this.route = route;
	}

	/**
	 * The client's socket; the handler closes it when the connection ends.
	 */
	public Socket getSocket() {
		return socket;
	}

	public Route getRoute() {
		return route;
	}

}
