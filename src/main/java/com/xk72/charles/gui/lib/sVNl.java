package com.xk72.charles.gui.lib;

/**
 * The plain table with Add and Remove buttons.
 */
public class sVNl<T> extends HmKX<T> {

	/**
	 * Adds nothing to HmKX. Rows are edited in the cells unless an editor is set.
	 */
	public sVNl(AbstractRowsTableModel<T> model) {
		super(model);
	}

}
