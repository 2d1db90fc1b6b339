package com.xk72.charles.gui.lib;

import java.awt.Container;

import javax.swing.JTable;

public class TableUtils {

	/**
	 * Stops the editing of a table's cell, so its value is stored.
	 */
	public static void nWIv(Container container) {
		// Does nothing for other containers, or for a table that is not being edited.
		if (container instanceof JTable && ((JTable) container).isEditing()) {
			((JTable) container).getCellEditor().stopCellEditing();
		}
	}

}
