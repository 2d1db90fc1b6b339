package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.proxy.rHak;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A tool that changes the proxied traffic through a filter among the proxy's listeners.
 */
public abstract class AbstractFilterTool {

	protected final CharlesContext ctx = CharlesContext.getInstance();
	protected Action OhzL;
	private final String name;
	private CharlesToolFilter filter;

	public AbstractFilterTool(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Configuration getConfiguration() {
		return ctx.getConfiguration(getConfigurationClass());
	}

	public abstract Class<? extends Configuration> getConfigurationClass();

	public abstract SettingsPanel getSettingsPanel();

	public abstract KeyStroke getAccelerator();

	/**
	 * A new filter, which reads the configuration as it is now.
	 */
	protected abstract CharlesToolFilter nWIv();

	/**
	 * Takes the tool's filter out of the proxy's listeners and, while the tool is enabled, puts in
	 * a new one made from the current configuration.
	 */
	public synchronized void update() {
		// The proxy must already be set in the context.
		rHak listeners = ctx.getProxy().getListeners();
		if (filter != null) {
			// The old filter comes out first, so at most one filter of this tool is ever
			// listening.
			listeners.CCOe(filter);
		}
		// A filter reads the configuration only when it is made, so every configuration change
		// needs a call here.
		filter = getConfiguration().isToolEnabled() ? nWIv() : null;
		if (filter != null) {
			listeners.nWIv(filter);
		}
	}

}
