/*
 * Holds one rewrite rule as bean properties and builds from them the two short texts that the
 * rules table shows. The type is a number from 1 to 11 that indexes TYPE_NAMES at one below
 * itself. clone makes a shallow copy, which is enough here because every field is a primitive or
 * an immutable String.
 */
package com.xk72.charles.tools.rewrite;

/**
 * One rewrite rule, as a JavaBean. An empty match matches anything; the matched part is replaced
 * by the new value, which for a regex may use its groups.
 */
public class RewriteRule implements Cloneable {

	/**
	 * The names of the rule types 1 to 11.
	 */
	static final String[] TYPE_NAMES = { "Add Header", "Modify Header", "Remove Header", "Host", "Path", "URL", "Body",
		"Add Query", "Modify Query", "Remove Query", "Response Status" };

	/**
	 * Starts at 1, the first entry of TYPE_NAMES; getRuleTypeDescription reads TYPE_NAMES[ruleType
	 * - 1], so a value outside 1 to 11 throws there.
	 */
	private int ruleType = 1;
	private boolean active;
	private boolean matchRequest;
	private boolean matchResponse;
	private boolean regex;
	private String matchHeader = "";
	private String matchValue = "";
	private String newHeader = "";
	private String newValue = "";

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isMatchRequest() {
		return matchRequest;
	}

	public void setMatchRequest(boolean matchRequest) {
		this.matchRequest = matchRequest;
	}

	public boolean isMatchResponse() {
		return matchResponse;
	}

	public void setMatchResponse(boolean matchResponse) {
		this.matchResponse = matchResponse;
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

	public String getMatchHeader() {
		return matchHeader;
	}

	public void setMatchHeader(String matchHeader) {
		this.matchHeader = matchHeader;
	}

	public String getMatchValue() {
		return matchValue;
	}

	public void setMatchValue(String matchValue) {
		this.matchValue = matchValue;
	}

	public String getNewHeader() {
		return newHeader;
	}

	public void setNewHeader(String newHeader) {
		this.newHeader = newHeader;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	/**
	 * The last word of the type's name, short enough for the rules table.
	 */
	public String getRuleTypeDescription() {
		String name = TYPE_NAMES[ruleType - 1];
		// lastIndexOf gives -1 when the name has no space, so adding 1 keeps the whole name:
		// "Modify Header" gives "Header", and "Host" gives "Host".
		return name.substring(name.lastIndexOf(' ') + 1);
	}

	public String getMatchAndNewDescription() {
		String match = join(matchHeader, matchValue);
		String replace = join(newHeader, newValue);
		// The add types (1 and 8) show only the new part, the remove types (3 and 10) show only
		// the match, and every other type shows both.
		switch (ruleType) {
			case 1 :
			case 8 : return "Add " + replace;
			case 3 :
			case 10 : return "Remove " + match;
			default: return "Replace \"" + match + "\" with \"" + replace + "\"";
		}
	}

	private static String join(String name, String value) {
		// An empty side leaves the other side alone: ("Accept", "") gives "Accept", ("", "x")
		// gives "x", and ("Accept", "x") gives "Accept: x".
		return name.isEmpty() ? value : value.isEmpty() ? name : name + ": " + value;
	}

	public RewriteRule clone() {
		try {
			// Cloneable is implemented, so Object.clone copies every field and this catch is not
			// reached.
			return (RewriteRule) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}
