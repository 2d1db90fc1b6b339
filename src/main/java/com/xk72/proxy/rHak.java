package com.xk72.proxy;

import java.util.Collections;

/**
 * Keeps its listeners sorted using QHcD
 */
public class rHak extends nqcv {

	private final QHcD comparator = new QHcD();

	/**
	 * Sorting happens after the copy is swapped in but while still holding the lock, so the shared
	 * list is never seen unsorted by adders.
	 */
	@Override
	public synchronized void nWIv(ProxyListener listener) {
		super.nWIv(listener);
		Collections.sort(nWIv, comparator);
	}

}
