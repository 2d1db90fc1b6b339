/*
 * Writes the rewrite sets selected in the table to a file the user picks. Edits still open in the
 * right-hand panel are saved first, so the export includes them. The selected rows are then
 * gathered and passed to the tool's saveSets, and an error dialog is shown if that call returns
 * false.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.settings.SettingsException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class ExportSetsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	final GQaD table;

	ExportSetsAction(GQaD table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			// A failure to flush the open editor is only logged, and the export goes on.
			table.aRUo.saveRightPanel();
		} catch (SettingsException error) {
			RewriteTool.logger.log(Level.WARNING, error.toString(), error);
		}
		int[] rows = table.tMet().getSelectedRows();
		// With no selected rows nothing happens, and the file dialog is not shown.
		if (rows.length > 0) {
			JFileChooser fc = table.aRUo.tool.createFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fc.showSaveDialog(table.aRUo) == JFileChooser.APPROVE_OPTION) {
				RewriteSet[] sets = new RewriteSet[rows.length];
				for (int i = 0; i < rows.length; i++) {
					sets[i] = table.xAqv().getRowAt(rows[i]);
				}
				File file = fc.getSelectedFile();
				// A missing extension is appended in the same folder, so "rules" becomes
				// "rules.xml"; a name already ending in ".xml" is kept.
				if (!file.getName().endsWith(".xml")) {
					file = new File(file.getParentFile(), file.getName() + ".xml");
				}
				if (!table.aRUo.tool.saveSets(sets, file)) {
					JOptionPane.showMessageDialog(table.aRUo, "Could not export to " + file, "Export", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

}
