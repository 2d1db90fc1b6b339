package com.xk72.proxy;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the proxy's own error responses.
 */
public class NBnp {

	/**
	 * Writes a whole response that closes the connection; the body is the message, or the
	 * exception's text when the message is null.
	 */
	public static void nWIv(int status, String message, Exception e, OutputStream out) throws IOException {
		// Content-Length counts UTF-8 bytes, not chars, so "é" counts 2. A null message falls back
		// to the exception's text.
		byte[] body = String.valueOf(message != null ? message : e).getBytes(StandardCharsets.UTF_8);
		HttpHeader header = new HttpHeader("HTTP/1.1 " + status + " " + reason(status));
		header.add("Content-Type", "text/plain; charset=utf-8");
		header.add("Content-Length", String.valueOf(body.length));
		header.add("Connection", "close");
		header.write(out);
		out.write(body);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
			case 400 : return "Bad Request";
			case 403 : return "Forbidden";
			case 502 : return "Bad Gateway";
			default : return "Error";
		}
	}

}
