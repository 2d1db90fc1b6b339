/*
 * Settings page for the tool. The left side holds the enable and debug controls along with the
 * sets table; the right side shows whichever panel is swapped in for the selected set. Edits go to
 * the cloned rows held in the table model. Only save copies those rows, the enable flag and the
 * debug flag into the configuration and calls the tool's update. The right panel is saved before
 * each swap and before saving, so edits to the open set are not lost.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.HmKX;
import com.xk72.charles.gui.settings.SettingsException;
import com.xk72.charles.gui.settings.SettingsPanel;

import java.util.logging.Level;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class RewriteToolSettingsPanel extends SettingsPanel {

	private static final long serialVersionUID = 1L;
	ToolEnablePanel enablePanel;
	private JPanel rightPanel;
	RewriteSetsTableModel setsTableModel;
	final RewriteTool tool;
	
	public RewriteToolSettingsPanel(RewriteTool tool, String title) {
		super(title);
		this.tool = tool;
		setHelp(ctx.getBundle().getString("tools.Rewrite.help"));
		RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
		enablePanel = new ToolEnablePanel(this);
		enablePanel.nWIv(config.isToolEnabled());
		enablePanel.setDebugging(config.isDebugging());
		setsTableModel = new RewriteSetsTableModel(this, config.getSets());
		HmKX setsTable = new GQaD(this, setsTableModel, tool);
		setsTable.nWIv(234);
		setsTable.tMet().setTableHeader(null);
		setsTable.tMet().setRowSelectionAllowed(true);
		setsTable.tMet().setShowGrid(false);
		setsTable.tMet().getColumnModel().getColumn(0).setMaxWidth(30); // check
		setsTable.CCOe(1);
		enablePanel.nWIv(setsTable);
		JPanel leftPanel = new JPanel(FormUtils.baSX());
		leftPanel.add(FormUtils.tMet(ctx.getBundle().getString("tools.Rewrite.blurb")));
		leftPanel.add(enablePanel.nWIv());
		setsTable.nWIv(leftPanel);
		rightPanel = new JPanel(FormUtils.CCOe());
		// Two columns separated by an unrelated gap: the list side prefers 200 logical pixels and
		// the editor side 400, and both grow to fill.
		setLayout(new MigLayout("wrap,fill,ins 0", "[200lp,fill,grow]u[400lp,fill,grow]", "[fill,grow]"));
		add(leftPanel);
		add(rightPanel);
		// Selection changes in the sets table go to LOlo, which holds this panel, the tool and the
		// table.
		setsTable.tMet().getSelectionModel().addListSelectionListener(new LOlo(this, tool, setsTable));
		enablePanel.nWIv(new CMTO(this, tool));
	}

	/**
	 * Only a RewriteSetPanel is saved; any other right panel counts as success.
	 */
	final boolean saveRightPanel() throws SettingsException {
		if (rightPanel instanceof RewriteSetPanel) {
			((RewriteSetPanel) rightPanel).preSave();
			return ((RewriteSetPanel) rightPanel).save();
		} else {
			return true;
		}
	}

	/**
	 * A failed save of the old panel is logged, and the swap still goes ahead. validate and
	 * repaint lay out and redraw the changed children.
	 */
	final void setRightPanel(JPanel newRightPanel) {
		try {
			saveRightPanel();
		} catch (SettingsException error) {
			RewriteTool.logger.log(Level.WARNING, error.toString(), error);
		}
		remove(rightPanel);
		rightPanel = newRightPanel;
		add(rightPanel);
		validate();
		repaint();
	}

	public boolean preSave() throws SettingsException {
		saveRightPanel();
		return super.preSave();
	}

	public boolean save() {
		try {
			if (!saveRightPanel()) return false;
		} catch (SettingsException ex) {
			// This save declares no checked exception, so a SettingsException is rethrown wrapped
			// in IllegalStateException.
			throw new IllegalStateException("Save editor should not have thrown an exception", ex);
		}
		RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
		config.setToolEnabled(enablePanel.CCOe());
		config.setDebugging(enablePanel.isDebugging());
		// Hands over the table model's rows, which are the clones edited in this page.
		config.setSets(setsTableModel.getRows());
		tool.update();
		return true;
	}
	
}
