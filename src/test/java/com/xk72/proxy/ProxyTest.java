/*
 * Covers two parts of the proxy core. The first is hjSr's CiFA probe, which must report whether
 * the peer is still open without losing or reordering bytes that arrive. The second is how the
 * listener lists nqcv and rHak dispatch events. CiFA is true while the peer is open and false
 * after it closes; either way, unread bytes stay readable in order through xAqv.
 */
package com.xk72.proxy;

import com.xk72.charles.tools.CharlesToolFilter;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProxyTest {

	@Test
	void remoteOpenOrClosedKeepsPendingBytes() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// This CMTO is a socket class in this package that can connect to the server's
			// address.
			CMTO socket = new CMTO();
			socket.connect(server.getLocalSocketAddress());
			Socket peer = server.accept();
			hjSr remote = new hjSr(socket, new com.xk72.proxy.io.GQaD(socket.getInputStream()),
				new com.xk72.proxy.io.nqcv(socket.getOutputStream())) {
			};
			socket.setSoTimeout(5000);
			assertTrue(remote.CiFA());
			// CiFA must leave the socket timeout at the 5000 ms set before it.
			assertEquals(5000, socket.getSoTimeout());
			peer.getOutputStream().write("ab".getBytes());
			// The sleep gives the bytes time to arrive before the probe runs.
			Thread.sleep(200);
			assertTrue(remote.CiFA());
			assertEquals("ab", new String(remote.xAqv().readNBytes(2)));
			peer.getOutputStream().write('c');
			peer.close();
			Thread.sleep(200);
			// After the peer closes, CiFA is false, yet the c written just before the close can
			// still be read.
			assertFalse(remote.CiFA());
			assertEquals("c", new String(remote.xAqv().readAllBytes()));
			remote.nWIv();
		}
	}

	@Test
	void remoteProbeKeepsByteOrderAndClosesWithoutSource() throws Exception {
		// available() counts only the first byte, as when more data arrives during the probe
		com.xk72.proxy.io.GQaD in = new com.xk72.proxy.io.GQaD(new ByteArrayInputStream("abc".getBytes()) {
			public synchronized int available() {
				return Math.min(1, super.available());
			}
		});
		// The socket is unconnected and the first and last streams are null, so the probe has only
		// the wrapped input to work with.
		hjSr remote = new hjSr(new Socket(), null, in, null) {
		};
		// True, because bytes are waiting; all three must then come back in order.
		assertTrue(remote.CiFA());
		assertEquals("abc", new String(in.readAllBytes()));
		remote.nWIv();
	}

	@Test
	void listenersCalledInListOrderSortedByName() {
		StringBuilder log = new StringBuilder();
		// nqcv calls listeners in the order they were added, and rHak calls them sorted by name:
		// bac then abc.
		nqcv plain = new nqcv();
		rHak sorted = new rHak();
		List<ProxyListener> listeners = new ArrayList<>();
		for (String name : new String[] { "b", "a", "c" }) {
			ProxyListener l = new CharlesToolFilter(name) {
				public void connectedToRemote(ProxyEvent e) {
					log.append(name);
				}
			};
			listeners.add(l);
			plain.nWIv(l);
			sorted.nWIv(l);
		}
		plain.connectedToRemote(null);
		sorted.connectedToRemote(null);
		assertEquals("bacabc", log.toString());

		// Adding a again gives rHak two copies of it; CCOe removes one a and the only c, leaving a
		// and b, so the log is ab.
		sorted.nWIv(listeners.get(1));
		sorted.CCOe(listeners.get(1));
		sorted.CCOe(listeners.get(2));
		log.setLength(0);
		sorted.connectedToRemote(null);
		assertEquals("ab", log.toString());
	}

}
