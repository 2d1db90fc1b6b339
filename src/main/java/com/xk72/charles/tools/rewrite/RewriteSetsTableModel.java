/*
 * Table model listing rewrite sets, with an editable active checkbox and the set name. It holds
 * deep clones of the given sets, so edits stay apart from the configuration until the settings
 * panel writes the rows back.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.util.ArrayList;
import java.util.List;

class RewriteSetsTableModel extends AbstractRowsTableModel<RewriteSet> {

	private static final long serialVersionUID = 1L;
	final RewriteToolSettingsPanel settingsPanel;

	public RewriteSetsTableModel(RewriteToolSettingsPanel settingsPanel, List<RewriteSet> rows) {
		// The list is sized to the input and filled below with clones rather than the originals.
		super(new ArrayList<RewriteSet>(rows.size()));
		this.settingsPanel = settingsPanel;
		for (RewriteSet set : rows) {
			// clone immediately
			this.rows.add(set.deepClone());
		}
	}

	public int getColumnCount() {
		return 2;
	}

	public RewriteSet getSetAt(int rowIndex) {
		return rows.get(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		RewriteSet set = rows.get(rowIndex);
		switch (columnIndex) {
			case 0 : return set.isActive() ? Boolean.TRUE : Boolean.FALSE;
			case 1 : return set.getName();
			default: 
				return null;
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RewriteSet set = rows.get(rowIndex);
		switch (columnIndex) {
			case 0 : set.setActive((Boolean) aValue); break;
		}
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0 : return Boolean.class;
			case 1 : return String.class;
			default: return null;
		}
	}

	/**
	 * Sets added from the table start active and named "Untitled Set".
	 */
	public RewriteSet newRow() {
		RewriteSet set = new RewriteSet();
		set.setActive(true);
		set.setName("Untitled Set");
		return set;
	}

	/**
	 * Only the check column edits in place; other fields change through the set panel.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0; 
	}

}
