/*
 * Compiles one rewrite rule and applies it to a proxy event's request or response. The rule type
 * picks the target: adding headers, changing or removing them, body text, the response status, or
 * the URL with its host, path and query parameters. Regex rules compile their match strings once,
 * here; plain rules instead compare names by case-insensitive equality and find values by
 * substring search. Each change is logged when the owning filter was made with debugging on.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.proxy.HttpHeader;
import com.xk72.proxy.ProxyEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule compiled and applied. Names (of headers and query parameters) match whole and without
 * regard to case; values match in part. An empty match matches anything.
 */
class LbCM {

	private final IWfA filter;
	private final RewriteRule rule;
	private final Pattern namePattern;
	private final Pattern valuePattern;

	/**
	 * @throws java.util.regex.PatternSyntaxException when the rule's regex does not compile
	 */
	LbCM(IWfA filter, RewriteRule rule) {
		this.filter = filter;
		this.rule = rule;
		boolean regex = rule.isRegex();
		// A pattern exists only for a regex rule with a non-empty match; otherwise the field is
		// null and match() compares plain text. Only the name pattern ignores case.
		namePattern = regex && !rule.getMatchHeader().isEmpty()
			? Pattern.compile(rule.getMatchHeader(), Pattern.CASE_INSENSITIVE) : null;
		valuePattern = regex && !rule.getMatchValue().isEmpty() ? Pattern.compile(rule.getMatchValue()) : null;
	}

	/**
	 * Applies the rule to the request, or to the response.
	 */
	void nWIv(ProxyEvent event, boolean response) {
		HttpHeader header = response ? event.getResponseHeader() : event.getRequestHeader();
		switch (rule.getRuleType()) {
			case 1 :
				header.add(rule.getNewHeader(), rule.getNewValue());
				log("added header", null, rule.getNewHeader() + ": " + rule.getNewValue());
				break;
			case 2 :
			case 3 :
				// Type 3 removes the matching fields, and type 2 rewrites them.
				pairs("header", header.getFields(), rule.getRuleType() == 3);
				break;
			case 7 :
				byte[] body = response ? event.getResponseBody() : event.getRequestBody();
				// A null body is left alone; otherwise the body is read as UTF-8 text and written
				// back only when the value matched.
				if (body != null) {
					String text = value("body", new String(body, StandardCharsets.UTF_8));
					if (text != null) {
						body = text.getBytes(StandardCharsets.UTF_8);
						if (response) {
							event.setResponseBody(body);
						} else {
							event.setRequestBody(body);
						}
					}
				}
				break;
			case 11 :
				// Example: the first line "HTTP/1.1 404 Not Found" splits into "HTTP/1.1" and "404
				// Not Found". With match "404" and new value "200", the line becomes "HTTP/1.1 200
				// Not Found".
				String[] line = header.getFirstLine().split(" ", 2);
				String status = value("status", line[1]);
				if (status != null) {
					header.setFirstLine(line[0] + " " + status);
				}
				break;
			default:
				url(event);
		}
	}

	/**
	 * The host, path, URL and query parameter rules.
	 */
	private void url(ProxyEvent event) {
		URL url;
		try {
			url = new URL(event.getRequestURL());
		} catch (MalformedURLException e) {
			return;
		}
		String base = url.getProtocol() + "://" + url.getAuthority();
		String query = url.getQuery() != null ? "?" + url.getQuery() : "";
		String changed = null;
		switch (rule.getRuleType()) {
			case 4 :
				String host = value("host", url.getAuthority());
				// getFile keeps the path and the query, so only the authority, host and port, is
				// replaced.
				changed = host == null ? null : url.getProtocol() + "://" + host + url.getFile();
				break;
			case 5 :
				String path = value("path", url.getPath());
				changed = path == null ? null : base + path + query;
				break;
			case 6 :
				changed = value("URL", event.getRequestURL());
				break;
			default:
				List<String[]> params = new ArrayList<String[]>();
				for (String param : url.getQuery() != null ? url.getQuery().split("&") : new String[0]) {
					int eq = param.indexOf('=');
					// Example: the query "a=1&b" gives the pairs [a,1] and [b,""]. Splitting at
					// the first '=' keeps any later '=' in the value.
					params.add(eq == -1 ? new String[] { param, "" } : new String[] { param.substring(0, eq), param.substring(eq + 1) });
				}
				if (rule.getRuleType() == 8) {
					params.add(new String[] { rule.getNewHeader(), rule.getNewValue() });
					log("added query parameter", null, rule.getNewHeader() + "=" + rule.getNewValue());
				} else if (!pairs("query parameter", params, rule.getRuleType() == 10)) {
					break;
				}
				StringBuilder sb = new StringBuilder();
				for (String[] param : params) {
					// An empty value is written without '=', so "b=" comes back as "b". The first
					// pair gets '?', and when no pairs are left the query disappears.
					sb.append(sb.length() == 0 ? "?" : "&").append(param[0]).append(param[1].isEmpty() ? "" : "=" + param[1]);
				}
				changed = base + url.getPath() + sb;
		}
		if (changed != null) {
			event.setRequestURL(changed);
			try {
				// The Host header follows the new authority, so the request agrees with the
				// changed URL.
				event.getRequestHeader().set("Host", new URL(changed).getAuthority());
			} catch (MalformedURLException e) {
				// the proxy answers the changed URL with an error
			}
		}
	}

	/**
	 * Changes, or removes, the name and value pairs that match. Empty new names and values leave
	 * the name or value as it is. Returns whether any matched.
	 */
	private boolean pairs(String what, List<String[]> pairs, boolean remove) {
		boolean matched = false;
		for (Iterator<String[]> it = pairs.iterator(); it.hasNext();) {
			String[] pair = it.next();
			RuleMatch name = match(namePattern, rule.getMatchHeader(), pair[0], true);
			RuleMatch value = name.isMatched() ? match(valuePattern, rule.getMatchValue(), pair[1], false) : name;
			if (value.isMatched()) {
				matched = true;
				String old = pair[0] + ": " + pair[1];
				if (remove) {
					it.remove();
					log("removed " + what, old, null);
				} else {
					if (!rule.getNewHeader().isEmpty()) {
						// With a regex name, the new name may use group references such as $1,
						// because replaceAll substitutes them.
						pair[0] = name.getMatcher() != null ? name.getMatcher().replaceAll(rule.getNewHeader()) : rule.getNewHeader();
					}
					if (!rule.getNewValue().isEmpty()) {
						pair[1] = replace(pair[1], value, rule.getNewValue());
					}
					log("changed " + what, old, pair[0] + ": " + pair[1]);
				}
			}
		}
		return matched;
	}

	/**
	 * The text with the matched part replaced by the new value, or null when it does not match.
	 */
	private String value(String what, String text) {
		RuleMatch match = match(valuePattern, rule.getMatchValue(), text, false);
		if (!match.isMatched()) {
			return null;
		}
		String changed = replace(text, match, rule.getNewValue());
		log("changed " + what, text, changed);
		return changed;
	}

	private String replace(String text, RuleMatch match, String replacement) {
		if (match.getMatcher() != null) {
			return match.getMatcher().replaceAll(replacement);
		}
		// Without a regex, an empty match replaces the whole text; otherwise each literal
		// occurrence is replaced. Example: "a-b-c" with match "-" and new value "+" gives "a+b+c".
		return rule.getMatchValue().isEmpty() ? replacement : text.replace(rule.getMatchValue(), replacement);
	}

	private static RuleMatch match(Pattern pattern, String matchText, String text, boolean whole) {
		if (matchText.isEmpty()) {
			// An empty match string matches anything and carries no matcher, so replace() falls
			// back to plain text.
			return RuleMatch.MATCHED;
		}
		if (pattern != null) {
			Matcher matcher = pattern.matcher(text);
			return (whole ? matcher.matches() : matcher.find()) ? new RuleMatch(matcher) : RuleMatch.NOT_MATCHED;
		}
		return (whole ? text.equalsIgnoreCase(matchText) : text.contains(matchText)) ? RuleMatch.MATCHED
			: RuleMatch.NOT_MATCHED;
	}

	private void log(String what, String from, String to) {
		if (filter.debugging) {
			RewriteTool.logger.log(Level.INFO, "Rewrite " + rule.getRuleTypeDescription() + " " + what + ": " + from + " -> " + to);
		}
	}

}
