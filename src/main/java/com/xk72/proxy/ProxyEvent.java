/*
 * Carries one request and response exchange between the connection handler and the listeners. The
 * request header is fixed when the event is constructed. The URL, the bodies and the response
 * header are set as the transaction proceeds, and listeners may replace them through the setters.
 */
package com.xk72.proxy;

/**
 * One transaction on a client connection: the request as the client sent it and the listeners
 * changed it, and the response.
 */
public class ProxyEvent {

	private final Connection connection;
	private final HttpHeader requestHeader;
	/**
	 * Null until the handler has checked and set it. It holds the absolute URL, while the request
	 * line sent to the remote server carries only the path and query.
	 */
	private String requestURL;
	/**
	 * Null when the request had neither a Content-Length nor chunked framing.
	 */
	private byte[] requestBody;
	private HttpHeader responseHeader;
	/**
	 * Null when the response can carry no body, as for a HEAD request or a status of 1xx, 204 or
	 * 304.
	 */
	private byte[] responseBody;

	public ProxyEvent(Connection connection, HttpHeader requestHeader) {
		this.connection = connection;
		this.requestHeader = requestHeader;
	}

	public Connection getConnection() {
		return connection;
	}

	public HttpHeader getRequestHeader() {
		return requestHeader;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	public byte[] getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}

	public HttpHeader getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(HttpHeader responseHeader) {
		this.responseHeader = responseHeader;
	}

	public byte[] getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(byte[] responseBody) {
		this.responseBody = responseBody;
	}

}
