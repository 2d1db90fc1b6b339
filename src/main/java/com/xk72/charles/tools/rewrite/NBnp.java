package com.xk72.charles.tools.rewrite;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Told when the rule dialog saved: a new rule (index -1) is appended to the set's rules table, an
 * edited one has its row refreshed.
 */
class NBnp implements ChangeListener {

	final RewriteSetPanel panel;
	final int ruleIndex;
	final RewriteRule rule;

	NBnp(RewriteSetPanel panel, int ruleIndex, RewriteRule rule) {
		this.panel = panel;
		this.ruleIndex = ruleIndex;
		this.rule = rule;
	}

	public void stateChanged(ChangeEvent e) {
		// -1 marks a rule not yet in the table; any other value is its row, which must still be in
		// range when this fires.
		if (ruleIndex == -1) {
			panel.rulesTableModel.addRow(rule);
		} else {
			panel.rulesTableModel.fireTableRowsUpdated(ruleIndex, ruleIndex);
		}
	}

}
