package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.HmKX;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the selected set's editor on the right of the settings panel, or an empty panel.
 */
class LOlo implements ListSelectionListener {

	final RewriteToolSettingsPanel settingsPanel;
	final HmKX setsTable;

	LOlo(RewriteToolSettingsPanel settingsPanel, RewriteTool tool, HmKX setsTable) {
		this.settingsPanel = settingsPanel;
		this.setsTable = setsTable;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still moving are skipped, so an editor is made once
		// per selection.
		if (!e.getValueIsAdjusting()) {
			int row = setsTable.tMet().getSelectedRow();
			// A new editor is made on every selection; with no row selected (-1), an empty panel
			// is shown instead.
			settingsPanel.setRightPanel(row == -1 ? new JPanel(FormUtils.CCOe())
				: new RewriteSetPanel(settingsPanel.setsTableModel.getSetAt(row)));
			// the saved editor may have renamed its set
			setsTable.tMet().repaint();
		}
	}

}
