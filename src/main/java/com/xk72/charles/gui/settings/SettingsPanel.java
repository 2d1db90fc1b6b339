package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;

import javax.swing.JPanel;

/**
 * A panel of settings, shown in a SettingsDialog: OK runs preSave and then save.
 */
public abstract class SettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The shared application context, so subclasses read and write the same configurations as the
	 * tools.
	 */
	protected final CharlesContext ctx = CharlesContext.getInstance();
	private final String title;
	private String help;

	public SettingsPanel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	/**
	 * Throws when the settings can't be saved, before anything is saved.
	 */
	public boolean preSave() throws SettingsException {
		// By default every panel can be saved.
		return true;
	}

	/**
	 * Returns false when the dialog should stay open.
	 */
	public abstract boolean save();

	/**
	 * Shows the panel on its own in a dialog.
	 */
	public void test() {
		// With no parent, the dialog is centered on the screen. It is modal, so this call returns
		// once the dialog closes.
		new SettingsDialog(null, title, this).setVisible(true);
	}

}
