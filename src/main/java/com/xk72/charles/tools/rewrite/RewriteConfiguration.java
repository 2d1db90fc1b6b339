package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The Rewrite tool's settings: its sets, and whether each change is logged.
 */
public class RewriteConfiguration extends Configuration {

	private boolean debugging;
	private List<RewriteSet> sets = new ArrayList<RewriteSet>();

	public boolean isDebugging() {
		return debugging;
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	/**
	 * Returns the live list, not a copy, so changes to it change the configuration.
	 */
	public List<RewriteSet> getSets() {
		return sets;
	}

	public void setSets(List<RewriteSet> sets) {
		this.sets = sets;
	}

}
