package com.xk72.charles.gui.lib;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model with one row for each object of a list.
 */
public abstract class AbstractRowsTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	protected List<T> rows;

	public AbstractRowsTableModel(List<T> rows) {
		// The list is held, not copied. Changes made to it outside the model fire no table events.
		this.rows = rows;
	}

	public List<T> getRows() {
		return rows;
	}

	public T getRowAt(int rowIndex) {
		return rows.get(rowIndex);
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * A new object for a row to be added.
	 */
	public abstract T newRow();

	public void addRow(T row) {
		rows.add(row);
		// The new row is always the last, at index size - 1.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int rowIndex) {
		// Callers removing several rows must go from the highest index down, as HmKX does.
		rows.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

}
