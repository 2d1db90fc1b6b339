package com.xk72.proxy.rukR;

import com.xk72.proxy.ProxyEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Copies one direction of a tunnel until either side closes, then closes both.
 */
public class Ioet implements Runnable {

	private final InputStream sourceIn;
	private final OutputStream destOut;

	public Ioet(InputStream sourceIn, OutputStream destOut, IWfA handler, ProxyEvent event) {
		this.sourceIn = sourceIn;
		this.destOut = destOut;
	}

	public void run() {
		// One buffer is reused, so each write must finish before the next read overwrites it.
		byte[] buffer = new byte[8192];
		int offset = 0;
		try {
			int length;
			while ((length = sourceIn.read(buffer)) != -1) {
				nWIv(buffer, length, offset);
				offset += length;
			}
		} catch (IOException | UncheckedIOException e) {
			// the other side closed
		} finally {
			// Closing both ends also ends the opposite direction's copy, whose reads or writes on
			// the same sockets then fail.
			close(sourceIn);
			close(destOut);
		}
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * Writes the bytes on; offset is the stream position of the buffer's first byte.
	 */
	protected void nWIv(byte[] buffer, int length, int offset) {
		try {
			destOut.write(buffer, 0, length);
			destOut.flush();
		} catch (IOException e) {
			// Rethrown unchecked so run() treats a write failure like a read failure and stops.
			throw new UncheckedIOException(e);
		}
	}

}
