/*
 * Serves one client socket. For each request it reads the header and body, lets the server's
 * listeners see and change them, and forwards the request to the remote server. It then reads the
 * whole response and writes it back to the client. connect keeps a single remote connection in
 * remote, with its host:port in remoteAddress, and reuses it only while both still match. Bodies
 * are buffered whole and re-framed with a Content-Length. A 101 WebSocket upgrade hands both
 * directions to copiers and ends the loop. The IWfA callbacks pass client WebSocket messages on to
 * the listeners.
 */
package com.xk72.proxy.ssl;

import com.xk72.proxy.CMTO;
import com.xk72.proxy.Connection;
import com.xk72.proxy.GQaD;
import com.xk72.proxy.HttpHeader;
import com.xk72.proxy.NBnp;
import com.xk72.proxy.ProxyAbortException;
import com.xk72.proxy.ProxyDenyException;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;
import com.xk72.proxy.hjSr;
import com.xk72.proxy.rHak;
import com.xk72.proxy.rukR.FHeZ;
import com.xk72.proxy.rukR.IWfA;
import com.xk72.proxy.rukR.Ioet;
import com.xk72.proxy.websocket.RequestWebSocketCopier;
import com.xk72.proxy.websocket.WebSocketExtensionParser;
import com.xk72.proxy.websocket.WebSocketMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * Handles the HTTP requests on one client connection, each through the server's listeners to the
 * remote server and back. The remote connection is kept for the next request to the same host and
 * port while it stays open.
 */
public class nqcv extends GQaD implements IWfA {

	protected final FHeZ server;
	private final Connection.Route route;
	private final rHak listeners;
	/**
	 * Shared by every transaction on this client connection; null until the first successful
	 * connect.
	 */
	private hjSr remote;
	/**
	 * The "host:port" of remote, such as "a.com:80", which connect compares against the next
	 * request.
	 */
	private String remoteAddress;

	public nqcv(FHeZ server, Connection.Route route) {
		this.server = server;
		this.route = route;
		this.listeners = server.getListeners();
	}

	public void nWIv(Socket socket) throws IOException {
		Connection connection = new Connection(socket, route);
		listeners.connectionEstablished(connection);
		// Headers and bodies are all read through this one stream, so any bytes of the next
		// request stay buffered here for the next transaction.
		InputStream in = new com.xk72.proxy.io.GQaD(new BufferedInputStream(socket.getInputStream()));
		OutputStream out = new BufferedOutputStream(socket.getOutputStream());
		try {
			while (transaction(connection, in, out)) {
				// next request on the same connection
			}
		} finally {
			// Runs whether the loop returns or throws, so the remote connection and the socket are
			// closed before connectionTerminated is reported.
			if (remote != null) {
				remote.nWIv();
			}
			socket.close();
			listeners.connectionTerminated(connection);
		}
	}

	/**
	 * Sets the event's URL, which must be absolute.
	 */
	protected void nWIv(ProxyEvent event, String requestURL) throws ProxyException {
		try {
			// The URL is parsed only to check its form. A relative target such as "/index.html"
			// has no protocol and fails, which transaction turns into a 400.
			new URL(requestURL);
		} catch (MalformedURLException e) {
			throw new ProxyException("Not an absolute URL: " + requestURL);
		}
		event.setRequestURL(requestURL);
	}

	/**
	 * Returns whether the client connection stays open for another request.
	 */
	private boolean transaction(Connection connection, InputStream in, OutputStream out) throws IOException {
		HttpHeader request = HttpHeader.read(in);
		if (request == null) {
			return false;
		}
		ProxyEvent event = new ProxyEvent(connection, request);
		String[] line = request.getFirstLine().split(" ");
		try {
			if (line.length != 3) {
				throw new ProxyException("Bad request line: " + request.getFirstLine());
			}
			nWIv(event, line[1]);
		} catch (ProxyException e) {
			// Returning false closes the client connection after the 400.
			NBnp.nWIv(400, null, e, out);
			return false;
		}
		// The body is read before the listeners run, so they see all of it. Without framing
		// headers it is null, because a request is never read until the stream closes.
		event.setRequestBody(readBody(in, request, false));
		try {
			listeners.receivedRequestHeader(event);
			if (event.getRequestBody() != null) {
				listeners.receivingRequestBody(event, event.getRequestBody(), event.getRequestBody().length);
			}
			listeners.receivedRequest(event);

			// The URL is parsed again because listeners may have replaced it. A malformed
			// replacement throws MalformedURLException, an IOException, which ends in a 502.
			URL url = new URL(event.getRequestURL());
			connect(event, url);
			request.setFirstLine(line[0] + " " + (url.getFile().isEmpty() ? "/" : url.getFile()) + " " + line[2]);
			write(remote.ZBfo(), request, event.getRequestBody());

			HttpHeader response;
			int status;
			do {
				response = HttpHeader.read(remote.xAqv());
				if (response == null) {
					throw new EOFException("No response from " + remoteAddress);
				}
				status = Integer.parseInt(response.getFirstLine().split(" ")[1]);
				// a 100 Continue answers an Expect header; the body went with the request
			} while (status == 100);
			// Responses to HEAD and responses with status 1xx, 204 or 304 carry no body, so none
			// is read and the read-until-close branch is never used for them.
			boolean hasBody = !line[0].equals("HEAD") && status >= 200 && status != 204 && status != 304;
			event.setResponseHeader(response);
			// untilClose is true here because a response without framing ends only when the server
			// closes the connection.
			event.setResponseBody(hasBody ? readBody(remote.xAqv(), response, true) : null);
			listeners.receivedResponseHeader(event);
			if (hasBody) {
				listeners.receivingResponseBody(event, event.getResponseBody(), event.getResponseBody().length);
			}
			listeners.receivedResponse(event);

			// Applies only to a 101 for a request that asked to upgrade to websocket. The response
			// goes out first. The client-to-remote direction is then copied on a new thread, with
			// the response's extensions passed in, while this thread copies the remote-to-client
			// direction until it closes.
			if (status == 101 && "websocket".equalsIgnoreCase(request.get("Upgrade"))) {
				write(out, response, null);
				listeners.webSocketEstablished(event);
				new Thread(new RequestWebSocketCopier(in, remote.ZBfo(), this, event,
					WebSocketExtensionParser.parse(response.getAll("Sec-WebSocket-Extensions")))).start();
				new Ioet(remote.xAqv(), out, this, event).run();
				return false;
			}
			// The event's header and body are written, not the ones originally read, so listener
			// changes reach the client.
			write(out, event.getResponseHeader(), event.getResponseBody());
			listeners.transactionComplete(event);
			// Only the client's Connection header is consulted; the response's own Connection
			// header does not affect reuse.
			return !"close".equalsIgnoreCase(request.get("Connection"));
		} catch (ProxyDenyException e) {
			// These subclasses must be caught before ProxyException. An abort writes nothing, so
			// the client only sees the connection close.
			NBnp.nWIv(403, null, e, out);
			listeners.transactionBlocked(event);
		} catch (ProxyAbortException e) {
			listeners.cancelTransaction(event);
		} catch (ProxyException | IOException e) {
			NBnp.nWIv(502, null, e, out);
			listeners.transactionException(event);
		}
		// Every error path ends the client connection.
		return false;
	}

	/**
	 * Reuses the remote connection when it goes to the same host and port and is still open.
	 */
	private void connect(ProxyEvent event, URL url) throws IOException {
		String host = url.getHost();
		int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
		String address = host + ":" + port;
		// Reuse requires the same "host:port" and CiFA reporting the remote as open; otherwise any
		// old connection is closed first.
		if (remote != null && address.equals(remoteAddress) && remote.CiFA()) {
			return;
		}
		if (remote != null) {
			remote.nWIv();
			remote = null;
		}
		listeners.resolvingRemote(event);
		// CCOe returns a socket that is bound but not yet connected; no local address is requested
		// here.
		CMTO socket = server.CCOe(host, null, event.getRequestURL(), port);
		listeners.connectingToRemote(event);
		try {
			socket.connect(new InetSocketAddress(host, port));
		} catch (IOException e) {
			// The socket is closed before rethrowing, so a failed connect leaves no socket open,
			// and remote stays null.
			socket.close();
			throw e;
		}
		remote = new hjSr(socket, new com.xk72.proxy.io.GQaD(new BufferedInputStream(socket.getInputStream())),
			new com.xk72.proxy.io.nqcv(socket.getOutputStream())) {
		};
		// Set only after a successful connect, so it always describes the current remote.
		remoteAddress = address;
		listeners.connectedToRemote(event);
	}

	/**
	 * Reads a body framed by Content-Length or chunked encoding, else until the stream closes when
	 * untilClose is set; null when there is no body.
	 */
	private static byte[] readBody(InputStream in, HttpHeader header, boolean untilClose) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String length = header.get("Content-Length");
		if ("chunked".equalsIgnoreCase(header.get("Transfer-Encoding"))) {
			int size;
			// The chunk size line is hexadecimal, and any extensions after ";" are dropped:
			// "1a;x=y" gives 26. The loop stops at the zero-size last chunk, and line(in) consumes
			// the CRLF that follows each chunk's data.
			while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
				body.write(readFully(in, size));
				line(in);
			}
			// Reads up to the blank line that ends the chunked message.
			while (!line(in).isEmpty()) {
				// trailer fields are dropped
			}
		} else if (length != null) {
			// When both headers are present, chunked framing is used and Content-Length is
			// ignored.
			body.write(readFully(in, Integer.parseInt(length)));
		} else if (untilClose) {
			in.transferTo(body);
		} else {
			// Null, not an empty array, marks a message with no body.
			return null;
		}
		return body.toByteArray();
	}

	private static String line(InputStream in) throws IOException {
		String line = HttpHeader.readLine(in);
		if (line == null) {
			// Unlike readLine, this treats the end of the stream in the middle of a body as an
			// error.
			throw new EOFException();
		}
		return line;
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] bytes = in.readNBytes(length);
		// readNBytes stops early only at the end of the stream, so a short result means the peer
		// closed mid-body.
		if (bytes.length < length) {
			throw new EOFException();
		}
		return bytes;
	}

	/**
	 * Writes the header and the body, framed by a Content-Length that follows the body.
	 */
	private static void write(OutputStream out, HttpHeader header, byte[] body) throws IOException {
		if (body != null) {
			// The body is complete by now, so chunked framing is dropped and the real length is
			// set: a chunked body of 26 bytes goes out with Content-Length: 26. A null body leaves
			// the header as it is.
			header.remove("Transfer-Encoding");
			header.set("Content-Length", String.valueOf(body.length));
		}
		header.write(out);
		if (body != null) {
			out.write(body);
		}
		// Both the client and the remote outputs are buffered, so nothing is sent until this
		// flush.
		out.flush();
	}

	/**
	 * The request-side copier calls this for each message it parses from the client.
	 */
	public void nWIv(ProxyEvent event, WebSocketMessage message) {
		listeners.receivingRequestWebSocketMessage(event, message);
	}

	public void XDty(ProxyEvent event) {
		listeners.requestWebSocketMessageParsingAborted(event);
	}

}
