package com.xk72.proxy;

import com.xk72.proxy.websocket.WebSocketMessage;

// does nothing in each callback, so a test overrides only what it checks
public abstract class BaseListener implements ProxyListener {
	public void connectionEstablished(Connection c) {}
	public void connectionTerminated(Connection c) {}
	public void transactionComplete(ProxyEvent e) {}
	public void transactionConnect(ProxyEvent e) {}
	public void cancelTransaction(ProxyEvent e) {}
	public void receivedRequest(ProxyEvent e) {}
	public void receivedRequestAddress(ProxyEvent e) {}
	public void receivedRequestHeader(ProxyEvent e) {}
	public void receivedRequestURL(ProxyEvent e) {}
	public void receivedResponse(ProxyEvent e) {}
	public void receivedResponseHeader(ProxyEvent e) {}
	public void receivingRequestBody(ProxyEvent e, byte[] b, int n) {}
	public void receivingResponseBody(ProxyEvent e, byte[] b, int n) {}
	public void webSocketEstablished(ProxyEvent e) {}
	public void receivingRequestWebSocketMessage(ProxyEvent e, WebSocketMessage m) {}
	public void receivingResponseWebSocketMessage(ProxyEvent e, WebSocketMessage m) {}
	public void requestWebSocketMessageParsingAborted(ProxyEvent e) {}
	public void responseWebSocketMessageParsingAborted(ProxyEvent e) {}
	public void transactionException(ProxyEvent e) {}
	public void transactionBlocked(ProxyEvent e) {}
	public void resolvingRemote(ProxyEvent e) {}
	public void connectingToRemote(ProxyEvent e) {}
	public void connectedToRemote(ProxyEvent e) {}
}
