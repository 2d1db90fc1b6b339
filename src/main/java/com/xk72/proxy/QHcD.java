package com.xk72.proxy;

import java.util.Comparator;

/**
 * Orders listeners by their text, so the order does not depend on when each was added.
 */
public class QHcD implements Comparator<ProxyListener> {

	public int compare(ProxyListener a, ProxyListener b) {
		// Null listeners sort as the text "null" instead of throwing.
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

}
