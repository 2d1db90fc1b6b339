/*
 * Keeps two buttons in step with a boolean property. When the new value is true, the first button
 * is enabled and the second is enabled only if the table has a selected row. When it is false,
 * both buttons are disabled.
 */
package com.xk72.charles.tools.rewrite;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

class EditingStateListener implements PropertyChangeListener {
	
	final GQaD table;
	final JButton enableButton;
	final JButton selectionButton;		

	EditingStateListener(GQaD table, JButton enableButton, JButton selectionButton) {
		this.table = table;
		this.enableButton = enableButton;
		this.selectionButton = selectionButton;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// The cast assumes the event's new value is a non-null Boolean; a null would throw when
		// unboxed.
		if ((Boolean) evt.getNewValue()) {
			enableButton.setEnabled(true);
			selectionButton.setEnabled(table.tMet().getSelectedRow() != -1);
		} else {
			enableButton.setEnabled(false);
			selectionButton.setEnabled(false);
		}
	}
	
}
