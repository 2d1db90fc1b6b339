package com.xk72.charles.config;

import java.util.regex.Pattern;

/**
 * A host, port and path, each of which may hold the wildcards * and ?; an empty field matches
 * anything.
 */
public class LocationPattern implements Cloneable {

	/**
	 * Empty rather than null, so a new pattern matches every location.
	 */
	private String host = "";
	private String port = "";
	private String path = "";

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * A null path is left out of the match.
	 */
	public boolean matches(String host, int port, String path) {
		// The port is compared as decimal text, so "80*" matches both 80 and 8080.
		return matches(this.host, host) && matches(this.port, String.valueOf(port))
			&& (path == null || matches(this.path, path));
	}

	private static boolean matches(String pattern, String text) {
		if (pattern == null || pattern.isEmpty()) {
			return true;
		}
		StringBuilder regex = new StringBuilder();
		// Every character except * and ? is quoted, so a "." in a host matches only a dot.
		for (char c : pattern.toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		// The whole text must match, without regard to case: "*.local" matches "a.LOCAL" but not
		// "local". The regex is compiled anew on each call.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(text).matches();
	}

	public LocationPattern clone() {
		try {
			// A shallow copy is enough because the fields are immutable strings, so the copy and
			// the original change apart.
			return (LocationPattern) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}
