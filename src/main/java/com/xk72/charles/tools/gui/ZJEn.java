package com.xk72.charles.tools.gui;

import com.xk72.charles.gui.lib.HmKX;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A tool's enable box, with a panel under it for the tool's other boxes in the given number of
 * columns.
 */
public class ZJEn {

	private final JCheckBox enableBox;
	protected final JPanel CiFA;
	private final JPanel panel = new JPanel(new MigLayout("wrap 1,ins 0"));

	public ZJEn(String title, int columns) {
		enableBox = new JCheckBox("Enable " + title);
		// columns sets the wrap count. The left inset of 20 indents the tool's boxes under the
		// enable box.
		CiFA = new JPanel(new MigLayout("wrap " + columns + ",ins 0 20 0 0"));
		panel.add(enableBox);
		panel.add(CiFA);
	}

	public void nWIv(boolean enabled) {
		// setSelected fires the item listeners only when the state changes, so listeners added
		// here see the new value too.
		enableBox.setSelected(enabled);
	}

	public boolean CCOe() {
		return enableBox.isSelected();
	}

	/**
	 * The table is enabled while the box is ticked.
	 */
	public void nWIv(HmKX table) {
		// Set now to match the box, then kept in step on every change.
		table.tMet().setEnabled(enableBox.isSelected());
		// Each call adds another listener; calling twice for one table sets it twice per change.
		enableBox.addItemListener(e -> table.tMet().setEnabled(enableBox.isSelected()));
	}

	public void nWIv(ItemListener listener) {
		enableBox.addItemListener(listener);
	}

	public JPanel nWIv() {
		return panel;
	}

}
