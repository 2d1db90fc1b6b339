/*
 * A checked failure whose message the settings dialog shows to the user when settings can't be
 * saved.
 */
package com.xk72.charles.gui.settings;

public class SettingsException extends Exception {

	private static final long serialVersionUID = 1L;

	public SettingsException(String message) {
		super(message);
	}

}
