/*
 * Socket subclass that can be closed and then put back into a fresh, unconnected state for reuse.
 * It does this by reflecting on the private state flags and the setImpl method of java.net.Socket.
 * The static block looks these up once. If any lookup or setAccessible call fails, reset stays
 * unsupported for the whole class.
 */
package com.xk72.proxy;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;

public class zrzR extends Socket {

	private static boolean resetSupported;
	private static Method setImplMethod;
	private static Field createdField;
	private static Field boundField;
	private static Field connectedField;
	private static Field closedField;

	static {
		resetSupported = false;
		try {
			setImplMethod = Socket.class.getDeclaredMethod("setImpl");
			setImplMethod.setAccessible(true);
			createdField = Socket.class.getDeclaredField("created");
			createdField.setAccessible(true);
			boundField = Socket.class.getDeclaredField("bound");
			boundField.setAccessible(true);
			connectedField = Socket.class.getDeclaredField("connected");
			connectedField.setAccessible(true);
			closedField = Socket.class.getDeclaredField("closed");
			closedField.setAccessible(true);
			resetSupported = true;
		} catch (Throwable e) {
			// reset not supported on this JVM
		}
	}

	protected boolean nWIv() {
		return resetSupported;
	}

	/**
	 * Check nWIv first, because calling this without support throws IllegalStateException. Errors
	 * from close are ignored. A failure while clearing the flags or invoking setImpl becomes an
	 * IOException.
	 */
	protected void CCOe() throws IOException {
		if (!nWIv()) {
			throw new IllegalStateException("Cannot reset socket");
		}
		try {
			close();
		} catch (Throwable e) {
			// ignore
		}
		try {
			boundField.set(this, false);
			createdField.set(this, false);
			connectedField.set(this, false);
			closedField.set(this, false);
			setImplMethod.invoke(this);
		} catch (Throwable e) {
			throw new IOException("Failed to reset socket", e);
		}
	}

}
