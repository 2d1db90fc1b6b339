package com.xk72.charles.gui.lib;

/**
 * Edits the rows of an HmKX table in its own way, in place of the table's.
 */
public interface xdiV {

	/**
	 * rowIndex is the table's selected row; Edit is enabled only while one is selected.
	 */
	public void editRow(int rowIndex, gkkt addEditPanel);

	/**
	 * The row is not yet in the table; the editor adds it.
	 */
	public void newRow(Object row, gkkt addEditPanel);

}
