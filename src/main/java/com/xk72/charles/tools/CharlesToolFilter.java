/*
 * Gives each callback of the proxy listener interface an empty body, so a tool's filter subclass
 * overrides only the events it acts on and ignores the rest. The name passed in is returned by
 * toString, which is the only place the class uses it. The Rewrite filter overrides the request
 * and response header callbacks and the received request and response callbacks.
 */
package com.xk72.charles.tools;

import com.xk72.proxy.Connection;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyListener;
import com.xk72.proxy.websocket.WebSocketMessage;

/**
 * A tool's proxy listener, named after the tool. It does nothing in each callback, so a filter
 * overrides only those it uses.
 */
public abstract class CharlesToolFilter implements ProxyListener {

	private final String name;

	/**
	 * The name is read only by toString.
	 */
	public CharlesToolFilter(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public void connectionEstablished(Connection connection) {
	}

	public void connectionTerminated(Connection connection) {
	}

	public void transactionComplete(ProxyEvent event) {
	}

	public void transactionConnect(ProxyEvent event) {
	}

	public void cancelTransaction(ProxyEvent event) {
	}

	/**
	 * The Rewrite filter overrides this and receivedResponse to apply its body rules.
	 */
	public void receivedRequest(ProxyEvent event) {
	}

	public void receivedRequestAddress(ProxyEvent event) {
	}

	public void receivedRequestHeader(ProxyEvent event) {
	}

	public void receivedRequestURL(ProxyEvent event) {
	}

	public void receivedResponse(ProxyEvent event) {
	}

	public void receivedResponseHeader(ProxyEvent event) {
	}

	public void receivingRequestBody(ProxyEvent event, byte[] buffer, int length) {
	}

	public void receivingResponseBody(ProxyEvent event, byte[] buffer, int length) {
	}

	public void webSocketEstablished(ProxyEvent event) {
	}

	public void receivingRequestWebSocketMessage(ProxyEvent event, WebSocketMessage message) {
	}

	public void receivingResponseWebSocketMessage(ProxyEvent event, WebSocketMessage message) {
	}

	public void requestWebSocketMessageParsingAborted(ProxyEvent event) {
	}

	public void responseWebSocketMessageParsingAborted(ProxyEvent event) {
	}

	public void transactionException(ProxyEvent event) {
	}

	public void transactionBlocked(ProxyEvent event) {
	}

	public void resolvingRemote(ProxyEvent event) {
	}

	public void connectingToRemote(ProxyEvent event) {
	}

	public void connectedToRemote(ProxyEvent event) {
	}

}
