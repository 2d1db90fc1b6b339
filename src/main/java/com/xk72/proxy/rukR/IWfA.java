package com.xk72.proxy.rukR;

import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;
import com.xk72.proxy.websocket.WebSocketMessage;

/**
 * Where a WebSocket copier reports its parsed messages.
 */
public interface IWfA {

	/**
	 * Called for each message parsed from the event's connection.
	 */
	public void nWIv(ProxyEvent event, WebSocketMessage message) throws ProxyException;

	/**
	 * Parsing stopped on an error; no more messages follow.
	 */
	public void XDty(ProxyEvent event) throws ProxyException;

}
