package com.xk72.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP request or response header: the first line, then the fields in the order they came.
 * Each field is a two element array of name and value, so a listener can change it in place.
 * Names are compared without regard to case.
 */
public class HttpHeader {

	private String firstLine;
	private final List<String[]> fields = new ArrayList<>();

	public HttpHeader(String firstLine) {
		this.firstLine = firstLine;
	}

	/**
	 * Returns null when the stream ends before the first line.
	 */
	public static HttpHeader read(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null) {
			return null;
		}
		HttpHeader header = new HttpHeader(line);
		// Stops at the blank line ending the header, or at end of stream; lines without a colon,
		// or starting with one, are dropped.
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				// Both parts are trimmed, so "Host :  a" gives name "Host" and value "a".
				header.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		return header;
	}

	/**
	 * Reads up to LF and drops the CR before it; null at the end of the stream.
	 */
	public static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// ISO-8859-1 maps each byte to one char, so no input fails to decode.
		while ((b = in.read()) != '\n') {
			if (b == -1) {
				// A last line without LF is still returned; only an empty remainder means end of
				// stream.
				return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
			}
			line.write(b);
		}
		String s = line.toString(StandardCharsets.ISO_8859_1);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	public void write(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder(firstLine).append("\r\n");
		for (String[] field : fields) {
			sb.append(field[0]).append(": ").append(field[1]).append("\r\n");
		}
		// The blank line ending the header is written here; any body is the caller's to write
		// after it.
		out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public List<String[]> getFields() {
		return fields;
	}

	/**
	 * The first value of the field, or null.
	 */
	public String get(String name) {
		// Case-insensitive, so "content-length" finds "Content-Length".
		for (String[] field : fields) {
			if (field[0].equalsIgnoreCase(name)) {
				return field[1];
			}
		}
		return null;
	}

	public String[] getAll(String name) {
		List<String> values = new ArrayList<>();
		for (String[] field : fields) {
			if (field[0].equalsIgnoreCase(name)) {
				values.add(field[1]);
			}
		}
		return values.toArray(new String[0]);
	}

	public void add(String name, String value) {
		fields.add(new String[] { name, value });
	}

	/**
	 * Replaces every field of the name with one at the place of the first, or adds it at the end.
	 */
	public void set(String name, String value) {
		for (String[] field : fields) {
			if (field[0].equalsIgnoreCase(name)) {
				field[1] = value;
				// The list changes mid-loop, so the method must return at once; iterating on would
				// throw ConcurrentModificationException.
				fields.removeIf(f -> f != field && f[0].equalsIgnoreCase(name));
				return;
			}
		}
		add(name, value);
	}

	public void remove(String name) {
		fields.removeIf(f -> f[0].equalsIgnoreCase(name));
	}

	public String getHost() {
		return get("Host");
	}

}
