package com.xk72.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class hjSr implements UpFz {

	private static final Logger LOG = Logger.getLogger("com.xk72.proxy.SocketRemoteConnection");
	protected Socket tMet;
	protected CMTO OhzL;
	protected com.xk72.proxy.io.GQaD baSX;
	protected com.xk72.proxy.io.nqcv CiFA;
	public InputStream xAqv;
	protected OutputStream ZBfo;

	protected hjSr() {
	}

	public hjSr(CMTO socket, com.xk72.proxy.io.GQaD input, com.xk72.proxy.io.nqcv channel) throws IOException {
		this(socket, socket, input, channel);
	}

	/**
	 * The socket and source may differ, for example when the source wraps the socket; streams come
	 * from the source and are null when it is null.
	 */
	public hjSr(Socket socket, CMTO source, com.xk72.proxy.io.GQaD input, com.xk72.proxy.io.nqcv channel) throws IOException {
		this.tMet = socket;
		this.OhzL = source;
		this.baSX = input;
		this.CiFA = channel;
		xAqv = source != null ? source.getInputStream() : null;
		ZBfo = source != null ? source.getOutputStream() : null;
	}

	public boolean XDty() {
		return true;
	}

	/**
	 * Closes input, channel, socket and source in that order; each is attempted even if an earlier
	 * close fails, and only the first IOException is kept. The source is closed separately only
	 * when it is set and is a different object from the socket.
	 */
	public void nWIv() {
		IOException ioe = null;
		if (baSX != null) {
			try {
				baSX.close();
			} catch (IOException e) {
				if (ioe == null)
					ioe = e;
			}
			baSX = null;
		}
		if (CiFA != null) {
			try {
				CiFA.close();
			} catch (IOException ioce) {
				if (ioe == null)
					ioe = ioce;
			}
			CiFA = null;
		}
		if (tMet != null) {
			if (LOG.isLoggable(Level.FINE)) {
				LOG.fine("Disconnecting from " + tMet.getRemoteSocketAddress());
			}
			try {
				tMet.close();
			} catch (IOException e) {
				if (ioe == null)
					ioe = e;
			}
			if (OhzL != null && OhzL != tMet) {
				try {
					OhzL.close();
				} catch (IOException e) {
					if (ioe == null)
						ioe = e;
				}
			}
			tMet = null;
		}
	}

	public Socket aRUo() {
		return tMet;
	}

	public com.xk72.proxy.io.GQaD xAqv() {
		return baSX;
	}

	public com.xk72.proxy.io.nqcv ZBfo() {
		return CiFA;
	}

	/**
	 * Probes whether the remote side is still open by reading with a 1 ms timeout and pushing any
	 * bytes read back via unread, so callers see the stream unchanged. More than 8192 available
	 * bytes counts as alive without reading; a read of -1 or a SocketException means closed.
	 */
	public boolean CiFA() throws IOException {
		if (tMet == null) {
			return false;
		}
		// Throttled sources answer for themselves, since a timed read on the raw socket would
		// bypass them.
		if (OhzL instanceof com.xk72.throttle.CMTO) {
			return ((com.xk72.throttle.CMTO) OhzL).tMet();
		}
		int initialTimeout;
		try {
			initialTimeout = tMet.getSoTimeout();
		} catch (SocketException e) {
			return false;
		}
		try {
			// The original timeout is restored in the finally block on every path, including early
			// returns.
			tMet.setSoTimeout(1);
			int avAv = baSX.available();
			byte[] bufferedAvail = null;

			if (avAv > 8192) {
				// too large to buffer
				if (LOG.isLoggable(Level.FINER)) {
					LOG.finer("Available too large to buffer " + avAv);
				}
				return true;
			}
			// read any immediately available data
			if (avAv > 0) {
				if (LOG.isLoggable(Level.FINER)) {
					LOG.finer("Buffering available " + avAv);
				}
				bufferedAvail = new byte[avAv];
				try {
					// Pending bytes are drained first so the single-byte read below tests for end
					// of stream rather than returning buffered data.
					bufferedAvail = Arrays.copyOf(bufferedAvail, baSX.read(bufferedAvail));
				} catch (SocketTimeoutException e) {
					if (LOG.isLoggable(Level.FINER)) {
						LOG.finer("Timeout during available buffering");
					}
					return true;
				}
			}
			// attempt to read a single byte
			int b;
			try {
				b = baSX.read();
			} catch (SocketTimeoutException e) {
				// nothing to read
				if (bufferedAvail != null) {
					baSX.unread(bufferedAvail);
				}
				return true;
			}
			if (b != -1) {
				// detected some data
				// The probe byte is unread before the buffered bytes so the original order is kept.
				baSX.unread(b);
				if (bufferedAvail != null) {
					baSX.unread(bufferedAvail);
				}
				return true;
			}
			// otherwise stream is closed
			if (bufferedAvail != null) {
				baSX.unread(bufferedAvail);
			}
			return false;
		} catch (SocketException e) {
			return false;
		} finally {
			try {
				tMet.setSoTimeout(initialTimeout);
			} catch (SocketException e) {
				// ignore
			}
		}
	}

	public void c_() {
	}

	public String toString() {
		// Reports the source address, and DISCONNECTED once the source is null.
		Socket sock = OhzL;
		if (sock == null) {
			return "Remote connection - DISCONNECTED";
		}
		return "Remote connection " + sock.getRemoteSocketAddress();
	}

}
