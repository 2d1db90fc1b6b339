/*
 * Result of testing one rule: whether it matched and, when one is attached, the regex Matcher
 * holding the groups. The shared MATCHED and NOT_MATCHED constants carry no matcher, so getMatcher
 * returns null for them.
 */
package com.xk72.charles.tools.rewrite;

import java.util.regex.Matcher;

class RuleMatch {
	
	public static RuleMatch MATCHED = new RuleMatch(true, null);
	public static RuleMatch NOT_MATCHED = new RuleMatch(false, null);

	private final boolean matched;
	private final Matcher matcher;
	
	public RuleMatch(Matcher matcher) {
		this(true, matcher);
	}

	private RuleMatch(boolean matched, Matcher matcher) {
		this.matched = matched;
		this.matcher = matcher;
	}

	public boolean isMatched() {
		return matched;
	}

	public Matcher getMatcher() {
		return matcher;
	}
	
}
