/*
 * Editor for one rewrite set, made of a name field, a hosts table and a rules table. The name is
 * written to the set live by a document listener. Rules are edited in a separate non-modal dialog
 * reached through RuleRowEditor and editRule. The hosts table is written back only when save runs.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.HmKX;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.gui.lib.TableUtils;
import com.xk72.charles.gui.lib.sVNl;
import com.xk72.charles.gui.settings.SettingsDialog.SubSettingsDialog;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.JLabel;
import javax.swing.JTextField;

class RewriteSetPanel extends SettingsPanel {
	
	private final RewriteSet set;
	final JTextField nameField = new JTextField();
	private final LocationsTableHelper hostsTable;
	final RewriteRulesTableModel rulesTableModel;

	/**
	 * Shows the panel on an empty set through test, for viewing it by hand.
	 */
	public static void main(String[] args) {
		new RewriteSetPanel(new RewriteSet()).test();
	}

	public RewriteSetPanel(RewriteSet set) {
		super("Rewrite Set");
		this.set = set;
		nameField.setText(set.getName());
		nameField.getDocument().addDocumentListener(new RewriteSetNameListener(this, set));
		// The rules model is built over the set's own rule list.
		rulesTableModel = new RewriteRulesTableModel(this, set.getRules());
		HmKX rulesTable = new sVNl<>(rulesTableModel);
		rulesTable.tMet().setShowGrid(false);
		rulesTable.tMet().setRowSelectionAllowed(true);
		rulesTable.tMet().getColumnModel().getColumn(0).setMaxWidth(30); // check
		rulesTable.tMet().getColumnModel().getColumn(1).setMaxWidth(60); // type
		rulesTable.nWIv(new RuleRowEditor(this));
		setLayout(FormUtils.aRUo());
		add(new JLabel("Name:"), "label");
		add(nameField);
		hostsTable = new LocationsTableHelper(set.getHosts().getLocationPatterns());
		hostsTable.nWIv(this, "span,grow");
		rulesTable.nWIv(this, "span,grow");
	}

	/**
	 * ruleIndex is -1 for a new rule, as RuleRowEditor passes it, and the row index for an
	 * existing one. Both go to the NBnp change listener together with the rule.
	 */
	final void editRule(RewriteRule rule, int ruleIndex) {
		final RewriteRulePanel panel = new RewriteRulePanel();
		panel.setRule(rule);
		SubSettingsDialog dialog = new SubSettingsDialog(this, "Rewrite Rule", panel); 
		dialog.addChangeListener(new NBnp(this, ruleIndex, rule));
		// Because the dialog is non-modal, setVisible returns while the dialog is still open, and
		// changes reach the set later through the listener.
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	/**
	 * Runs TableUtils.nWIv on the hosts table before reading its rows. It then replaces the set's
	 * host configuration with a new one built from those rows, and always returns true.
	 */
	public boolean save() {
		TableUtils.nWIv(hostsTable.tMet());
		set.setName(nameField.getText());
		set.setHosts(new LocationPatternConfiguration(hostsTable.xAqv().getRows()));
		return true;
	}

}
