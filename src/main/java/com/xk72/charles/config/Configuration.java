package com.xk72.charles.config;

/**
 * The settings of a tool, as a JavaBean.
 */
public class Configuration {

	/**
	 * False until set, so a new configuration leaves its tool off.
	 */
	private boolean toolEnabled;

	public boolean isToolEnabled() {
		return toolEnabled;
	}

	public void setToolEnabled(boolean toolEnabled) {
		this.toolEnabled = toolEnabled;
	}

}
