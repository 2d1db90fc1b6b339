package com.xk72.charles.gui.lib;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

/**
 * A table of a model's rows with Add and Remove buttons under it, and Edit once it has a row
 * editor. Without one, Add appends a new row, whose cells are then edited in the table. The
 * buttons are enabled with the table, and Edit and Remove only while a row is selected.
 */
public abstract class HmKX<T> implements gkkt<T> {

	private final AbstractRowsTableModel<T> model;
	private final JTable table;
	/**
	 * The table's row grows with the panel; the button row keeps its own height.
	 */
	private final JPanel panel = new JPanel(new MigLayout("wrap 1,fill,ins 0", "[fill,grow]", "[fill,grow][]"));
	protected final JPanel buttons = new JPanel(new MigLayout("ins 0"));
	private final JButton editButton = new JButton("Edit");
	/**
	 * Null until nWIv(xdiV). The Edit button is only placed in the panel by that call, so its
	 * listener never sees a null editor.
	 */
	private xdiV editor;

	protected HmKX(AbstractRowsTableModel<T> model) {
		this.model = model;
		table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(300, 100));
		JButton addButton = new JButton("Add");
		JButton removeButton = new JButton("Remove");
		addButton.addActionListener(e -> add());
		editButton.addActionListener(e -> editor.editRow(table.getSelectedRow(), this));
		removeButton.addActionListener(e -> remove());
		// Run once so the buttons start right, then again on every selection change and every
		// change to the table's enabled state.
		Runnable enabling = () -> {
			boolean selected = table.isEnabled() && table.getSelectedRow() != -1;
			addButton.setEnabled(table.isEnabled());
			editButton.setEnabled(selected);
			removeButton.setEnabled(selected);
		};
		enabling.run();
		table.getSelectionModel().addListSelectionListener(e -> enabling.run());
		table.addPropertyChangeListener("enabled", e -> enabling.run());
		buttons.add(addButton);
		buttons.add(removeButton);
		panel.add(new JScrollPane(table));
		panel.add(buttons);
	}

	public JTable tMet() {
		return table;
	}

	public AbstractRowsTableModel<T> xAqv() {
		return model;
	}

	/**
	 * Add and Edit go to the editor.
	 */
	public void nWIv(xdiV editor) {
		this.editor = editor;
		// Index 1 puts Edit between Add and Remove, even when other buttons have been added since.
		buttons.add(editButton, 1);
	}

	public void nWIv(Container container, String constraints) {
		container.add(panel, constraints);
	}

	public void nWIv(JPanel container) {
		nWIv(container, "grow,push");
	}

	/**
	 * The preferred height of the table's view.
	 */
	public void nWIv(int height) {
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width, height));
	}

	/**
	 * The column that takes the spare width.
	 */
	public void CCOe(int column) {
		// Short.MAX_VALUE is far above any other column's preferred width.
		table.getColumnModel().getColumn(column).setPreferredWidth(Short.MAX_VALUE);
	}

	private void add() {
		// With an editor, the editor decides whether the row is added.
		T row = model.newRow();
		if (editor != null) {
			editor.newRow(row, this);
		} else {
			model.addRow(row);
			// Selecting the new row enables Remove, and the row can be edited at once.
			table.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
		}
	}

	private void remove() {
		// A cell still being edited is stored before any rows shift.
		TableUtils.nWIv(table);
		int[] rows = table.getSelectedRows();
		// getSelectedRows is in ascending order, so removing from the last keeps the earlier
		// indexes valid. With rows 1 and 3 selected, 3 goes first, then 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			model.removeRow(rows[i]);
		}
	}

}
