/*
 * Lets the proxy report each stage of a connection and a transaction to listeners, which may
 * change the event as it passes. The handler in this document calls them in this order:
 * receivedRequestHeader, then receivingRequestBody when there is a body, then receivedRequest.
 * When a new remote connection is needed, the resolving, connecting and connected methods follow.
 * Then come receivedResponseHeader, receivingResponseBody and receivedResponse, and last
 * transactionComplete or one of the error methods.
 */
package com.xk72.proxy;

import com.xk72.proxy.websocket.WebSocketMessage;

/**
 * Told of each step of the proxy's connections and transactions; a listener may change the
 * event's request and response as they pass.
 */
public interface ProxyListener {

	public void connectionEstablished(Connection connection);

	public void connectionTerminated(Connection connection);

	public void transactionComplete(ProxyEvent event);

	public void transactionConnect(ProxyEvent event);

	public void cancelTransaction(ProxyEvent event);

	/**
	 * Throwing here ends the transaction; the handler's reply depends on which subclass was
	 * thrown.
	 */
	public void receivedRequest(ProxyEvent event) throws ProxyException;

	public void receivedRequestAddress(ProxyEvent event) throws ProxyException;

	/**
	 * Only abort and deny may be thrown here: a deny gets a 403, and an abort is cancelled with no
	 * reply.
	 */
	public void receivedRequestHeader(ProxyEvent event) throws ProxyAbortException, ProxyDenyException;

	public void receivedRequestURL(ProxyEvent event) throws ProxyException;

	public void receivedResponse(ProxyEvent event) throws ProxyException;

	public void receivedResponseHeader(ProxyEvent event);

	/**
	 * The handler passes the whole buffered body in one call, with length equal to the array's
	 * length.
	 */
	public void receivingRequestBody(ProxyEvent event, byte[] buffer, int length);

	public void receivingResponseBody(ProxyEvent event, byte[] buffer, int length);

	public void webSocketEstablished(ProxyEvent event);

	public void receivingRequestWebSocketMessage(ProxyEvent event, WebSocketMessage message);

	public void receivingResponseWebSocketMessage(ProxyEvent event, WebSocketMessage message);

	public void requestWebSocketMessageParsingAborted(ProxyEvent event);

	public void responseWebSocketMessageParsingAborted(ProxyEvent event);

	public void transactionException(ProxyEvent event);

	public void transactionBlocked(ProxyEvent event);

	public void resolvingRemote(ProxyEvent event);

	public void connectingToRemote(ProxyEvent event);

	public void connectedToRemote(ProxyEvent event);

}
