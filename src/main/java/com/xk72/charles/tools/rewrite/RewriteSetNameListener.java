/*
 * Copies the panel's name field into the set's name on every document event (change, insert and
 * removal alike), so the name follows each keystroke before any save.
 */
package com.xk72.charles.tools.rewrite;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RewriteSetNameListener implements DocumentListener {
	
	final RewriteSet set;
	final RewriteSetPanel panel;
	
	RewriteSetNameListener(RewriteSetPanel panel, RewriteSet set) {
		this.panel = panel;
		this.set = set;
	}
	
	public void changedUpdate(DocumentEvent e) {
		set.setName(panel.nameField.getText());
	}
	
	public void insertUpdate(DocumentEvent e) {
		set.setName(panel.nameField.getText());
	}
	
	public void removeUpdate(DocumentEvent e) {
		set.setName(panel.nameField.getText());
	}
	
}
