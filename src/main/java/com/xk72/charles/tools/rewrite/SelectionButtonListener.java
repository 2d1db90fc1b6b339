/*
 * Enables the button only while the table has a selected row.
 */
package com.xk72.charles.tools.rewrite;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionButtonListener implements ListSelectionListener {
	
	final JButton button;
	final GQaD table;

	SelectionButtonListener(GQaD table, JButton button) {			
		this.table = table;
		this.button = button;
	}
	
	public void valueChanged(ListSelectionEvent evt) {
		// Skips events fired while the selection is still being adjusted, and updates once it
		// settles.
		if (!evt.getValueIsAdjusting()) {
			button.setEnabled(table.tMet().getSelectedRow() != -1);
		}
	}
	
}
