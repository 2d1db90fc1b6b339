/*
 * A menu action named after a tool and carrying the tool's accelerator key. Each time it is used,
 * it asks the tool for its settings panel and shows that panel in a settings dialog owned by the
 * active window.
 */
package com.xk72.charles.tools.lib;

import com.xk72.charles.gui.settings.SettingsDialog;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.AbstractFilterTool;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the tool's settings panel in a SettingsDialog.
 */
public class ToolSettingsPanelAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private final AbstractFilterTool tool;
	private final boolean modal;

	public ToolSettingsPanelAction(AbstractFilterTool tool, boolean modal) {
		super(tool.getName());
		this.tool = tool;
		this.modal = modal;
		putValue(ACCELERATOR_KEY, tool.getAccelerator());
	}

	public void actionPerformed(ActionEvent event) {
		SettingsPanel panel = tool.getSettingsPanel();
		SettingsDialog dialog = new SettingsDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
			panel.getTitle(), panel);
		// false turns off the application-modal default that the dialog's constructor sets; true
		// makes it modal again.
		dialog.setModal(modal);
		dialog.setVisible(true);
	}

}
