package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.proxy.ProxyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The Rewrite tool's filter: applies the rules of each active set, as the configuration was when
 * the filter was made, to the transactions whose location the set matches.
 */
public class IWfA extends CharlesToolFilter {

	private final List<RewriteRuleIndex> indexes = new ArrayList<RewriteRuleIndex>();
	final boolean debugging;

	public IWfA(String name) {
		super(name);
		// The configuration is read once, here. Later edits take effect only through a new filter
		// made by AbstractFilterTool.update.
		RewriteConfiguration config = CharlesContext.getInstance().getConfiguration(RewriteConfiguration.class);
		debugging = config.isDebugging();
		for (RewriteSet set : config.getSets()) {
			// Inactive sets are left out now, so activating a set also needs a new filter.
			if (set.isActive()) {
				indexes.add(new RewriteRuleIndex(this, set));
			}
		}
	}

	/**
	 * Request header rules, then the URL rules, so the proxy connects to the changed URL.
	 */
	public void receivedRequestHeader(ProxyEvent event) {
		// Within each set, all of its request rules run before its special rules.
		apply(event, false, RewriteRuleIndex::getRequestRules, RewriteRuleIndex::getSpecialRules);
	}

	public void receivedRequest(ProxyEvent event) {
		// Body rules run only once the whole request has been received.
		apply(event, false, RewriteRuleIndex::getType7RequestRules);
	}

	public void receivedResponseHeader(ProxyEvent event) {
		apply(event, true, RewriteRuleIndex::getResponseRules);
	}

	public void receivedResponse(ProxyEvent event) {
		apply(event, true, RewriteRuleIndex::getType7ResponseRules);
	}

	@SafeVarargs
	private final void apply(ProxyEvent event, boolean response, Function<RewriteRuleIndex, LbCM[]>... lists) {
		// Sets apply in configuration order, and each set's location is checked when its turn
		// comes. A URL changed by one set can therefore change whether a later set matches.
		for (RewriteRuleIndex index : indexes) {
			if (index.matchesLocation(event)) {
				for (Function<RewriteRuleIndex, LbCM[]> list : lists) {
					for (LbCM rule : list.apply(index)) {
						rule.nWIv(event, response);
					}
				}
			}
		}
	}

}
