/*
 * Sorts the active rules of one rewrite set into separate arrays by rule type and by the request
 * and response flags, so matching code can fetch just the group it needs. The arrays are built
 * once in the constructor and not changed afterwards. The set itself is kept only to answer host
 * and location matches.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.proxy.ProxyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

class RewriteRuleIndex {
	
	private final RewriteSet set;
	private final LbCM[] requestRules;
	private final LbCM[] responseRules;
	private final LbCM[] specialRules;
	private final LbCM[] type7RequestRules; 
	private final LbCM[] type7ResponseRules;
	final IWfA filter;

	/**
	 * Each active rule is wrapped in an LbCM built with the filter. A rule whose construction
	 * throws PatternSyntaxException is dropped without notice, so the index can hold fewer rules
	 * than the set.
	 */
	public RewriteRuleIndex(IWfA filter, RewriteSet set) {
		this.filter = filter;
		this.set = set;
		List<LbCM> requestRuleList = new ArrayList<LbCM>();
		List<LbCM> responseRuleList = new ArrayList<LbCM>();
		List<LbCM> specialRuleList = new ArrayList<LbCM>();
		List<LbCM> type7RequestRuleList = new ArrayList<LbCM>();
		List<LbCM> type7ResponseRuleList = new ArrayList<LbCM>();
		for (RewriteRule rule : set.getRules()) {
			if (rule.isActive()) {
				try {
					LbCM rewriteRule = new LbCM(filter, rule);
					// Types 4, 5, 6, 8, 9 and 10 go to the special group whatever their flags, and
					// type 11 goes only to responses. Type 7 and every other type are split by the
					// flags. A rule with both flags therefore lands in two arrays, and a rule with
					// neither flag lands in none.
					switch (rule.getRuleType()) {
						case 4 :
						case 5 :
						case 6 :
						case 8 :
						case 9 :
						case 10 :
							specialRuleList.add(rewriteRule);
							break;
						case 7:
							if (rule.isMatchRequest()) {
								type7RequestRuleList.add(rewriteRule);
							}
							if (rule.isMatchResponse()) {
								type7ResponseRuleList.add(rewriteRule);
							}
							break;
						case 11:
							responseRuleList.add(rewriteRule);
							break;
						default :
							if (rule.isMatchRequest()) {
								requestRuleList.add(rewriteRule);
							}
							if (rule.isMatchResponse()) {
								responseRuleList.add(rewriteRule);
							}
					}
				} catch (PatternSyntaxException e) {
					/* ignore */
				}
			}
		}
		// The lists are copied into arrays of exact size; the getters return these same array
		// fields, so every caller shares them.
		requestRules = new LbCM[requestRuleList.size()];
		requestRuleList.toArray(requestRules);
		responseRules = new LbCM[responseRuleList.size()];
		responseRuleList.toArray(responseRules);
		specialRules = new LbCM[specialRuleList.size()];
		specialRuleList.toArray(specialRules);
		type7RequestRules = new LbCM[type7RequestRuleList.size()];
		type7RequestRuleList.toArray(type7RequestRules);
		type7ResponseRules = new LbCM[type7ResponseRuleList.size()];
		type7ResponseRuleList.toArray(type7ResponseRules);
	}
	
	public boolean matchesLocation(ProxyEvent event) {
		return set.matchLocation(event);
	}	
	
	public boolean matchesHost(ProxyEvent event) {
		return set.matchHost(event);
	}
	
	public LbCM[] getRequestRules() {
		return requestRules;
	}
	
	public LbCM[] getResponseRules() {
		return responseRules;
	}
	
	public LbCM[] getType7ResponseRules() {
		return type7ResponseRules;
	}
	
	public LbCM[] getSpecialRules() {
		return specialRules;
	}

	public LbCM[] getType7RequestRules() {
		return type7RequestRules;
	}

}
