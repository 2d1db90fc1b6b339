/*
 * Drives the rewrite filter on hand-built events and, in one test, on live traffic through a proxy
 * to a local HTTP server. Between them the tests cover header, host and URL, query, body and
 * status rules. Each test stores its sets in the shared rewrite configuration before the filter is
 * built. Rules apply in list order, each one seeing the output of the rules before it, as
 * headerRules shows.
 */
package com.xk72.charles.tools.rewrite;

import static com.xk72.charles.tools.rewrite.RewriteToolTest.event;
import static com.xk72.charles.tools.rewrite.RewriteToolTest.rule;
import static com.xk72.charles.tools.rewrite.RewriteToolTest.set;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.proxy.HttpHeader;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.rukR.FHeZ;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RewriteFilterTest {

	/**
	 * Replaces the configured sets with the given ones, then builds a filter named Rewrite.
	 */
	static IWfA filter(RewriteSet... sets) {
		RewriteConfiguration config = CharlesContext.getInstance().getConfiguration(RewriteConfiguration.class);
		config.setSets(new ArrayList<>(List.of(sets)));
		return new IWfA("Rewrite");
	}

	/**
	 * Rules made by rule() match requests only; this switches a rule to match responses only.
	 */
	static RewriteRule response(RewriteRule rule) {
		rule.setMatchRequest(false);
		rule.setMatchResponse(true);
		return rule;
	}

	static RewriteRule regex(RewriteRule rule) {
		rule.setRegex(true);
		return rule;
	}

	@Test
	void rewritesTrafficThroughTheProxy() throws Exception {
		// Port 0 lets the system pick any free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> seen = new ArrayList<>();
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Added"));
			byte[] body = "hello world".getBytes();
			exchange.getResponseHeaders().add("Server-Name", "origin");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		int port;
		// The port is free when chosen and is closed again at once, so the proxy can bind it next.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		FHeZ proxy = new FHeZ();
		proxy.nWIv(port);
		CharlesContext.getInstance().setProxy(proxy);
		RewriteTool tool = new RewriteTool();
		RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
		// Together these rules must send X-Added: yes to the origin, turn /old into /new, append
		// added=1 to the query, change the Server-Name value origin to rewritten, change hello to
		// goodbye in the body and replace the status with 404 Not Found.
		config.setSets(new ArrayList<>(List.of(set("local", "127.0.0.1", rule(1, "", "", "X-Added", "yes"),
			response(rule(2, "Server-Name", "origin", "", "rewritten")), response(rule(7, "", "hello", "", "goodbye")),
			rule(5, "", "/old", "", "/new"), rule(8, "", "", "added", "1"), rule(11, "", "", "", "404 Not Found")))));
		config.setToolEnabled(true);
		tool.update();
		try (Socket socket = new Socket("127.0.0.1", port)) {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/old/path?q=1";
			// The request is routed by the absolute URL in the request line, not by the Host
			// header.
			socket.getOutputStream().write(("GET " + url + " HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n").getBytes());
			// ISO-8859-1 maps each byte to one char, so the text length equals the byte count.
			String response = new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
			assertTrue(response.startsWith("HTTP/1.1 404 Not Found\r\n"), response);
			// The header name comes back as Server-name, with only its first letter in capitals.
			assertTrue(response.contains("Server-name: rewritten\r\n"), response);
			// goodbye world is 13 bytes against 11 for hello world, so Content-Length has to be
			// updated after the body changes.
			assertTrue(response.toLowerCase().contains("content-length: 13\r\n"), response);
			assertTrue(response.endsWith("\r\n\r\ngoodbye world"), response);
		} finally {
			server.stop(0);
		}
		// The origin saw one request, with the rewritten path, the added query parameter and the
		// added header.
		assertEquals(List.of("/new/path?q=1&added=1 yes"), seen);
	}

	@Test
	void headerRules() {
		// Trace: rule 1 adds X-New: 1. Regex rule 2 renames each header matching x-(.*) to Y- plus
		// the captured part, and wraps each run of digits in the value in angle brackets, so
		// X-Old: a 7 b 8 becomes Y-Old: a <7> b <8> and X-New becomes Y-New: <1>. Rule 3 removes
		// Cookie. The response rule leaves the request alone.
		IWfA filter = filter(set("s", null, rule(1, "", "", "X-New", "1"),
			regex(rule(2, "x-(.*)", "(\\d+)", "Y-$1", "<$1>")), rule(3, "cookie", "", "", ""),
			response(rule(1, "", "", "X-Response", "1"))));
		ProxyEvent event = event("http://host/");
		HttpHeader header = event.getRequestHeader();
		header.add("X-Old", "a 7 b 8");
		header.add("Cookie", "c=1");
		header.add("Accept", "*/*");
		filter.receivedRequestHeader(event);
		// The renamed header keeps its place and the added one comes last.
		assertEquals("[Y-Old: a <7> b <8>, Accept: */*, Y-New: <1>]",
			header.getFields().stream().map(f -> f[0] + ": " + f[1]).toList().toString());
	}

	@Test
	void urlRules() {
		ProxyEvent event = event("http://a.example.com:8080/p/one?x=1");
		// a.example.com:8080 is replaced, host and port together, by b.example.com, so the port is
		// dropped. The regex then turns /p/one into /q/one and the query is kept.
		filter(set("s", null, rule(4, "", "a.example.com:8080", "", "b.example.com"),
			regex(rule(5, "", "^/p/(\\w+)", "", "/q/$1")))).receivedRequestHeader(event);
		assertEquals("http://b.example.com/q/one?x=1", event.getRequestURL());
		assertEquals("b.example.com", event.getRequestHeader().getHost());

		// A rule with only a new value replaces the whole URL.
		filter(set("s", null, rule(6, "", "", "", "http://c/"))).receivedRequestHeader(event);
		assertEquals("http://c/", event.getRequestURL());
	}

	@Test
	void queryRules() {
		ProxyEvent event = event("http://host/p?a=1&b=2&flag&c=3");
		// Trace: d=4 is appended, the regex doubles the single digit of a and b, c is removed, and
		// flag stays because its missing value does not equal nothing.
		filter(set("s", null, rule(8, "", "", "d", "4"), regex(rule(9, "[ab]", "(\\d)", "", "$1$1")),
			rule(10, "c", "", "", ""), rule(10, "flag", "nothing", "", ""))).receivedRequestHeader(event);
		assertEquals("http://host/p?a=11&b=22&flag&d=4", event.getRequestURL());
	}

	@Test
	void bodyRules() {
		ProxyEvent event = event("http://host/");
		event.setRequestBody("one two one".getBytes());
		event.setResponseBody("response".getBytes());
		// A match value of one replaces each occurrence in the request body; an empty match value
		// on the response replaces the whole body.
		IWfA filter = filter(set("s", null, rule(7, "", "one", "", "1"), response(rule(7, "", "", "", "whole"))));
		filter.receivedRequest(event);
		filter.receivedResponse(event);
		// Both occurrences of one were replaced, not only the first.
		assertArrayEquals("1 two 1".getBytes(), event.getRequestBody());
		assertArrayEquals("whole".getBytes(), event.getResponseBody());
	}

	@Test
	void statusRule() {
		ProxyEvent event = event("http://host/");
		event.setResponseHeader(new HttpHeader("HTTP/1.1 200 OK"));
		// The regex sees the status without the protocol, 200 OK, so the captured reason OK is
		// carried into 500 OK.
		filter(set("s", null, regex(rule(11, "", "^200 (.*)", "", "500 $1")))).receivedResponseHeader(event);
		assertEquals("HTTP/1.1 500 OK", event.getResponseHeader().getFirstLine());
	}

	@Test
	void inactiveRulesAndSetsAndOtherHostsChangeNothing() {
		RewriteRule inactiveRule = rule(1, "", "", "X-Rule", "1");
		inactiveRule.setActive(false);
		RewriteSet inactiveSet = set("inactive", null, rule(1, "", "", "X-Set", "1"));
		inactiveSet.setActive(false);
		ProxyEvent event = event("http://host/");
		// None of these sets may change anything: an inactive rule, an inactive set, a set for
		// another host, and a regex ( that does not compile. The last shows a bad pattern is
		// passed over without an exception.
		filter(set("s", null, inactiveRule), inactiveSet, set("other", "other.host", rule(1, "", "", "X-Other", "1")),
			set("bad", null, regex(rule(1, "(", "", "X-Bad", "1")))).receivedRequestHeader(event);
		assertTrue(event.getRequestHeader().getFields().isEmpty());
	}

}
