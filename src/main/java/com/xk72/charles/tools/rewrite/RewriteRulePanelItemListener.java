/*
 * Forwards every item state change to the rule panel by calling its nWIv, ignoring the event
 * itself.
 */
package com.xk72.charles.tools.rewrite;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RewriteRulePanelItemListener implements ItemListener {
	
	final RewriteRulePanel panel;

	RewriteRulePanelItemListener(RewriteRulePanel panel) {
		this.panel = panel;
	} 
	
	public void itemStateChanged(ItemEvent e) {
		panel.nWIv();
	}
	
}
