/*
 * Routes the table's edit and add requests to the set panel's rule dialog. An existing row opens
 * with its index, and a new rule opens with index -1.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.gkkt;
import com.xk72.charles.gui.lib.xdiV;

class RuleRowEditor implements xdiV {
	
	final RewriteSetPanel panel;
	
	RuleRowEditor(RewriteSetPanel panel) {
		this.panel = panel;
	}
	
	public void editRow(int rowIndex, gkkt addEditPanel) {
		panel.editRule(panel.rulesTableModel.getRuleAt(rowIndex), rowIndex);
	}

	public void newRule(RewriteRule newRule, gkkt<RewriteRule> addEditPanel) {
		panel.editRule(newRule, -1);
	}

	/**
	 * The untyped row is cast to RewriteRule before being passed on.
	 */
	public void newRow(Object row, gkkt addEditPanel) {
		newRule((RewriteRule) row, addEditPanel);
	}

}
