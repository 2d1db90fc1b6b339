package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.FormUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * Told when the enable box changes: with the tool disabled, the set editor is closed, its edits
 * kept.
 */
class CMTO implements ItemListener {

	final RewriteToolSettingsPanel settingsPanel;

	CMTO(RewriteToolSettingsPanel settingsPanel, RewriteTool tool) {
		this.settingsPanel = settingsPanel;
	}

	public void itemStateChanged(ItemEvent e) {
		// Only unticking the box matters here; ticking it again does not reopen the editor.
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			// An empty panel takes the editor's place on the right.
			settingsPanel.setRightPanel(new JPanel(FormUtils.CCOe()));
		}
	}

}
