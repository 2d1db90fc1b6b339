/*
 * Wraps a settings panel in an application-modal dialog with Help, Cancel and OK buttons. OK runs
 * the panel's preSave and then save, and only when both return true is the dialog disposed and
 * each change listener called, in the order added, with one shared event. A SettingsException from
 * either step is shown as an error message, and the dialog stays open.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.FormUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A modal dialog around a SettingsPanel. OK saves the panel and, when it saved, closes and tells
 * the change listeners; Cancel closes without saving.
 */
public class SettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final SettingsPanel panel;
	private final List<ChangeListener> changeListeners = new ArrayList<>();

	public SettingsDialog(Component parent, String title, SettingsPanel panel) {
		// A null parent, or one that is itself a window, becomes the owner directly; any other
		// component gives its enclosing window, which may be null.
		super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
			title, ModalityType.APPLICATION_MODAL);
		this.panel = panel;
		JPanel content = new JPanel(new MigLayout("wrap 1,fill", "[fill,grow]", "[fill,grow][]"));
		content.add(panel);
		JPanel buttons = new JPanel(new MigLayout("ins 0,fillx", "[]push[][]"));
		JButton help = new JButton("Help");
		help.addActionListener(e -> JOptionPane.showMessageDialog(this, FormUtils.tMet(panel.getHelp())));
		// Help is hidden while the panel has no help text.
		help.setVisible(panel.getHelp() != null);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> ok());
		buttons.add(help);
		buttons.add(cancel);
		buttons.add(ok);
		content.add(buttons);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	private void ok() {
		try {
			// The && stops early, so a preSave that returns false skips save and keeps the dialog
			// open.
			if (panel.preSave() && panel.save()) {
				// The dialog is disposed before the listeners run, so by the time they are called
				// the settings are already saved.
				dispose();
				ChangeEvent event = new ChangeEvent(this);
				for (ChangeListener listener : changeListeners) {
					listener.stateChanged(event);
				}
			}
		} catch (SettingsException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The dialog of a settings panel opened from another one.
	 */
	public static class SubSettingsDialog extends SettingsDialog {

		private static final long serialVersionUID = 1L;

		public SubSettingsDialog(Component parent, String title, SettingsPanel panel) {
			super(parent, title, panel);
		}

	}

}
