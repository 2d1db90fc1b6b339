/*
 * Adds a "Debug in Error Log" checkbox into the CiFA container inherited from ZJEn. isDebugging
 * and setDebugging read and set that box, which the settings panel loads from and saves to the
 * configuration.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.tools.gui.ZJEn;

import javax.swing.JCheckBox;

class ToolEnablePanel extends ZJEn {
	
	private final JCheckBox debugCheckBox = new JCheckBox("Debug in Error Log");
	final RewriteToolSettingsPanel settingsPanel;

	public ToolEnablePanel(RewriteToolSettingsPanel settingsPanel) {
		super(settingsPanel.getTitle(), 1);
		this.settingsPanel = settingsPanel;
		CiFA.add(debugCheckBox);
	}

	public boolean isDebugging() {
		return debugCheckBox.isSelected();
	}

	public void setDebugging(boolean debugging) {
		debugCheckBox.setSelected(debugging);
	}

}
