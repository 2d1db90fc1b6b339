/*
 * Shows one RewriteRule in a form: setRule copies the rule into the controls and save copies the
 * controls back into it. The combo's selected index is the rule type minus one, and TYPE_FIELDS
 * uses the same index, so its letters decide which controls nWIv enables. An item listener on the
 * combo is added in the constructor. setRule must run before save, because save writes into the
 * rule that setRule stored.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits one rule; only the fields that the selected type uses are enabled.
 */
class RewriteRulePanel extends SettingsPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields each type uses: w where (request, response), h match name, v match value, r regex,
	 * H new name, V new value.
	 */
	private static final String[] TYPE_FIELDS = { "wHV", "whvrHV", "whvr", "vrV", "vrV", "vrV", "wvrV", "HV", "hvrHV",
		"hvr", "vrV" };

	/**
	 * The items are TYPE_NAMES in order, so the selected index plus 1 is the rule type.
	 * TYPE_FIELDS uses the same index: index 3, "Host", maps to "vrV".
	 */
	private final JComboBox<String> typeCombo = new JComboBox<>(RewriteRule.TYPE_NAMES);
	private final JCheckBox requestBox = new JCheckBox("Request");
	private final JCheckBox responseBox = new JCheckBox("Response");
	private final JTextField matchHeaderField = new JTextField(20);
	private final JTextField matchValueField = new JTextField(20);
	private final JCheckBox regexBox = new JCheckBox("Regex");
	private final JTextField newHeaderField = new JTextField(20);
	private final JTextField newValueField = new JTextField(20);
	/**
	 * The rule being edited. setRule sets it and save writes into it, so it stays null until
	 * setRule is called.
	 */
	private RewriteRule rule;

	RewriteRulePanel() {
		super("Rewrite Rule");
		setLayout(FormUtils.aRUo());
		add(new JLabel("Type:"), "label");
		add(typeCombo);
		add(new JLabel("Where:"), "label");
		add(requestBox, "split 2");
		add(responseBox);
		add(new JLabel("Match name:"), "label");
		add(matchHeaderField);
		add(new JLabel("Match value:"), "label");
		add(matchValueField);
		add(regexBox, "skip");
		add(new JLabel("New name:"), "label");
		add(newHeaderField);
		add(new JLabel("New value:"), "label");
		add(newValueField);
		typeCombo.addItemListener(new RewriteRulePanelItemListener(this));
	}

	void setRule(RewriteRule rule) {
		this.rule = rule;
		// Selecting an index may fire the combo's item listener. nWIv runs at the end anyway, so
		// the enabled state matches the type even when the index did not change.
		typeCombo.setSelectedIndex(rule.getRuleType() - 1);
		requestBox.setSelected(rule.isMatchRequest());
		responseBox.setSelected(rule.isMatchResponse());
		matchHeaderField.setText(rule.getMatchHeader());
		matchValueField.setText(rule.getMatchValue());
		regexBox.setSelected(rule.isRegex());
		newHeaderField.setText(rule.getNewHeader());
		newValueField.setText(rule.getNewValue());
		nWIv();
	}

	/**
	 * Enables the fields of the selected type.
	 */
	void nWIv() {
		String fields = TYPE_FIELDS[typeCombo.getSelectedIndex()];
		// Both checkboxes depend on the single letter 'w', so they are enabled together. "vrV"
		// (Host, Path, URL, Response Status) enables only the match value, regex and new value.
		requestBox.setEnabled(fields.indexOf('w') != -1);
		responseBox.setEnabled(fields.indexOf('w') != -1);
		matchHeaderField.setEnabled(fields.indexOf('h') != -1);
		matchValueField.setEnabled(fields.indexOf('v') != -1);
		regexBox.setEnabled(fields.indexOf('r') != -1);
		newHeaderField.setEnabled(fields.indexOf('H') != -1);
		newValueField.setEnabled(fields.indexOf('V') != -1);
	}

	public boolean save() {
		// Disabled controls are saved too, so fields that a type does not use keep whatever text
		// they hold. save always returns true.
		rule.setRuleType(typeCombo.getSelectedIndex() + 1);
		rule.setMatchRequest(requestBox.isSelected());
		rule.setMatchResponse(responseBox.isSelected());
		rule.setMatchHeader(matchHeaderField.getText());
		rule.setMatchValue(matchValueField.getText());
		rule.setRegex(regexBox.isSelected());
		rule.setNewHeader(newHeaderField.getText());
		rule.setNewValue(newValueField.getText());
		return true;
	}

}
