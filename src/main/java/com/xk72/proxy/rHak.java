package com.xk72.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its listeners sorted using QHcD
 */
public class rHak extends nqcv {

	private final QHcD comparator = new QHcD();

	/**
	 * The copy is sorted before it is swapped in, while holding the lock, so the shared list is
	 * never seen unsorted and never changes while a dispatch iterates it.
	 */
	@Override
	public synchronized void nWIv(ProxyListener listener) {
		List<ProxyListener> clone = new ArrayList<>(nWIv);
		clone.add(listener);
		Collections.sort(clone, comparator);
		nWIv = clone;
	}

}
