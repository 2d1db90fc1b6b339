/*
 * Groups rules under a name with an active flag and a list of host patterns, and decides whether a
 * proxy event's URL falls under that list. matchLocation compares host, port and path; matchHost
 * leaves the path out. Both go through match, which treats a URL that cannot be parsed as no
 * match. deepClone gives a copy whose patterns and rules can be edited apart from the original.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.LocationPattern;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.proxy.ProxyEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A named set of rules that applies to the requests its hosts match, or to all when it has none.
 */
public class RewriteSet {

	private String name;
	private boolean active;
	private LocationPatternConfiguration hosts = new LocationPatternConfiguration();
	private List<RewriteRule> rules = new ArrayList<RewriteRule>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public LocationPatternConfiguration getHosts() {
		return hosts;
	}

	public void setHosts(LocationPatternConfiguration hosts) {
		this.hosts = hosts;
	}

	public List<RewriteRule> getRules() {
		return rules;
	}

	public void setRules(List<RewriteRule> rules) {
		this.rules = rules;
	}

	/**
	 * A copy that shares no hosts or rules with this set.
	 */
	public RewriteSet deepClone() {
		RewriteSet set = new RewriteSet();
		set.name = name;
		set.active = active;
		for (LocationPattern pattern : hosts.getLocationPatterns()) {
			// Each pattern and each rule is cloned rather than shared, so edits to the copy leave
			// this set's lists and their objects as they were.
			set.hosts.getLocationPatterns().add(pattern.clone());
		}
		for (RewriteRule rule : rules) {
			set.rules.add(rule.clone());
		}
		return set;
	}

	public boolean matchLocation(ProxyEvent event) {
		return match(event, true);
	}

	/**
	 * Matches host and port only.
	 */
	public boolean matchHost(ProxyEvent event) {
		return match(event, false);
	}

	private boolean match(ProxyEvent event, boolean withPath) {
		try {
			URL url = new URL(event.getRequestURL());
			return hosts.matches(url.getHost(), url.getPort() != -1 ? url.getPort() : url.getDefaultPort(),
				withPath ? url.getPath() : null);
		} catch (MalformedURLException e) {
			// A malformed URL or an unknown protocol counts as no match rather than an error.
			return false;
		}
	}

}
