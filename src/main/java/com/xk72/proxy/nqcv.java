/*
 * Forwards each ProxyListener callback it implements to every registered listener, in list order,
 * so callers can treat a group of listeners as one. Adding and removing are synchronized and copy
 * the list before swapping the copy in. The dispatch loops therefore iterate without a lock over a
 * list that the shown code never changes after publishing it. A listener added or removed during a
 * dispatch only affects later events. An exception thrown by any listener ends that loop and
 * propagates, so the listeners after it miss that event.
 */
package com.xk72.proxy;

import com.xk72.proxy.websocket.WebSocketMessage;

import java.util.ArrayList;
import java.util.List;

public class nqcv implements ProxyListener {

	/**
	 * Replaced as a whole rather than changed in place, so a loop already iterating an older list
	 * finishes over that snapshot.
	 */
	protected List<ProxyListener> nWIv = new ArrayList<>();

	/**
	 * Duplicates are kept: adding the same listener twice makes it receive each event twice.
	 */
	public synchronized void nWIv(ProxyListener listener) {
		final List<ProxyListener> clone = new ArrayList<>(nWIv);       // clone the list so calls already in progress can go through safely
		clone.add(listener);
		nWIv = clone;
	}

	/**
	 * ArrayList.remove drops only the first equal entry. Removing a listener that is not
	 * registered still swaps in an identical copy.
	 */
	public synchronized void CCOe(ProxyListener listener) {
		List<ProxyListener> clone = new ArrayList<>(nWIv);
		clone.remove(listener);
		nWIv = clone;
	}

	/**
	 * Reads the current snapshot without taking the lock, and matches by equals.
	 */
	public boolean tMet(ProxyListener listener) {
		return nWIv.contains(listener);
	}

	public void connectionEstablished(Connection connection) {
		for (ProxyListener l : nWIv) {
			l.connectionEstablished(connection);
		}
	}

	public void connectionTerminated(Connection connection) {
		for (ProxyListener l : nWIv) {
			l.connectionTerminated(connection);
		}
	}

	public void transactionComplete(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.transactionComplete(event);
		}
	}

	public void transactionConnect(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.transactionConnect(event);
		}
	}

	public void cancelTransaction(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.cancelTransaction(event);
		}
	}

	/**
	 * The first listener that throws ProxyException stops the loop, and the exception reaches the
	 * caller.
	 */
	public void receivedRequest(ProxyEvent event) throws ProxyException {
		for (ProxyListener l : nWIv) {
			l.receivedRequest(event);
		}
	}

	public void receivedRequestAddress(ProxyEvent event) throws ProxyException {
		for (ProxyListener l : nWIv) {
			l.receivedRequestAddress(event);
		}
	}

	/**
	 * Either abort or deny from one listener skips the rest for this header.
	 */
	public void receivedRequestHeader(ProxyEvent event) throws ProxyAbortException, ProxyDenyException {
		for (ProxyListener l : nWIv) {
			l.receivedRequestHeader(event);
		}
	}

	public void receivedRequestURL(ProxyEvent event) throws ProxyException {
		for (ProxyListener l : nWIv) {
			l.receivedRequestURL(event);
		}
	}

	public void receivedResponse(ProxyEvent event) throws ProxyException {
		for (ProxyListener l : nWIv) {
			l.receivedResponse(event);
		}
	}

	public void receivedResponseHeader(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.receivedResponseHeader(event);
		}
	}

	/**
	 * The same array goes to each listener in turn, so bytes changed by one listener are what the
	 * next one sees.
	 */
	public void receivingRequestBody(ProxyEvent event, byte[] buffer, int length) {
		for (ProxyListener l : nWIv) {
			l.receivingRequestBody(event, buffer, length);
		}
	}

	public void receivingResponseBody(ProxyEvent event, byte[] buffer, int length) {
		for (ProxyListener l : nWIv) {
			l.receivingResponseBody(event, buffer, length);
		}
	}

	public void webSocketEstablished(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.webSocketEstablished(event);
		}
	}

	public void receivingRequestWebSocketMessage(ProxyEvent event, WebSocketMessage message) {
		for (ProxyListener l : nWIv) {
			l.receivingRequestWebSocketMessage(event, message);
		}
	}

	public void receivingResponseWebSocketMessage(ProxyEvent event, WebSocketMessage message) {
		for (ProxyListener l : nWIv) {
			l.receivingResponseWebSocketMessage(event, message);
		}
	}

	@Override
	public void requestWebSocketMessageParsingAborted(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.requestWebSocketMessageParsingAborted(event);
		}
	}

	@Override
	public void responseWebSocketMessageParsingAborted(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.responseWebSocketMessageParsingAborted(event);
		}
	}

	public void transactionException(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.transactionException(event);
		}
	}

	public void transactionBlocked(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.transactionBlocked(event);
		}
	}

	public void resolvingRemote(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.resolvingRemote(event);
		}
	}

	public void connectingToRemote(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.connectingToRemote(event);
		}
	}

	public void connectedToRemote(ProxyEvent event) {
		for (ProxyListener l : nWIv) {
			l.connectedToRemote(event);
		}
	}

}
