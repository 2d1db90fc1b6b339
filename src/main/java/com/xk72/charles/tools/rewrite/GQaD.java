/*
 * Adds two buttons to the rewrite sets table. Import loads sets from a chosen file and appends
 * each one to the model. Export starts disabled and is then driven by a selection listener and an
 * enabled-state listener.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.HmKX;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * The table of rewrite sets, with Import and Export buttons beside Add and Remove.
 */
class GQaD extends HmKX<RewriteSet> {

	final RewriteToolSettingsPanel aRUo;

	GQaD(RewriteToolSettingsPanel settingsPanel, RewriteSetsTableModel setsTableModel, RewriteTool tool) {
		super(setsTableModel);
		this.aRUo = settingsPanel;
		JButton importButton = new JButton("Import");
		importButton.addActionListener(e -> {
			JFileChooser fc = tool.createFileChooser();
			if (fc.showOpenDialog(aRUo) == JFileChooser.APPROVE_OPTION) {
				RewriteSet[] sets = tool.loadSets(fc.getSelectedFile());
				// A null result from loadSets adds nothing, and a set is appended even if an equal
				// one is already listed.
				if (sets != null) {
					for (RewriteSet set : sets) {
						setsTableModel.addRow(set);
					}
				}
			}
		});
		JButton exportButton = new JButton(new ExportSetsAction(this));
		exportButton.setText("Export");
		exportButton.setEnabled(false);
		buttons.add(importButton);
		buttons.add(exportButton);
		tMet().getSelectionModel().addListSelectionListener(new SelectionButtonListener(this, exportButton));
		tMet().addPropertyChangeListener("enabled", new EditingStateListener(this, importButton, exportButton));
	}

	public RewriteSetsTableModel xAqv() {
		// The cast holds because the constructor accepts only a RewriteSetsTableModel as the
		// model.
		return (RewriteSetsTableModel) super.xAqv();
	}

}
