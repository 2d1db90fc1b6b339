/*
 * Table model over a rewrite set's rule list with three columns: an active checkbox, the rule type
 * text and the match/replace text. Only column 0 is editable, and editing it writes the rule's
 * active flag.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.util.List;

class RewriteRulesTableModel extends AbstractRowsTableModel<RewriteRule> {

	final RewriteSetPanel panel;

	public RewriteRulesTableModel(RewriteSetPanel panel, List rows) {
		super(rows);
		this.panel = panel;
	}

	public int getColumnCount() {
		return 3;
	}

	public RewriteRule getRuleAt(int rowIndex) {
		return rows.get(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		RewriteRule rule = rows.get(rowIndex);
		switch (columnIndex) {
			case 0 : return rule.isActive() ? Boolean.TRUE : Boolean.FALSE;
			case 1 : return rule.getRuleTypeDescription();
			case 2 : return rule.getMatchAndNewDescription();
			default: 
				return null;
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RewriteRule rule = rows.get(rowIndex);
		switch (columnIndex) {
			// Values set for any other column are ignored, matching isCellEditable.
			case 0 : rule.setActive((Boolean) aValue); break;
		}
	}

	public String getColumnName(int column) {
		switch (column) {
			// The check column has no header text.
			case 0 : return null;
			case 1 : return "Type";
			case 2 : return "Action";
			default: return null;
		}
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0 : return Boolean.class;
			case 1 : return String.class;
			case 2 : return String.class;
			default: return null;
		}
	}

	/**
	 * New rules start active and set to match requests; the response flag keeps RewriteRule's
	 * default.
	 */
	public RewriteRule newRow() {
		RewriteRule rule = new RewriteRule();
		rule.setActive(true);
		rule.setMatchRequest(true);
		return rule;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}

}
