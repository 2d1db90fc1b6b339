package com.xk72.throttle;

/**
 * A throttled socket, which answers for itself whether it is still open.
 */
public interface CMTO {

	/**
	 * Each implementation decides what counts as still open.
	 */
	public boolean tMet();

}
