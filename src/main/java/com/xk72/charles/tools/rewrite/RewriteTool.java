/*
 * Tool entry point that supplies the settings action, the menu shortcut, the settings panel, the
 * configuration class and the filter. It also provides helpers that read and write arrays of
 * rewrite sets to files. Both helpers catch any exception, log it as a warning, and report failure
 * as null or false instead of throwing.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.JbbO;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.tools.AbstractFilterTool;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.util.ojuT;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

public class RewriteTool extends AbstractFilterTool {
	
	/**
	 * Shared by the other classes in this package for logging warnings.
	 */
	static final Logger logger = Logger.getLogger("com.xk72.charles.tools.rewrite.RewriteTool");
	
	public RewriteTool() {
		super(CharlesContext.getInstance().getBundle().getString("tools.Rewrite.name"));
	}

	public Action getAction() {
		// The action is built on the first call and reused after that.
		if (OhzL == null) OhzL = new ToolSettingsPanelAction(this, true);
		return OhzL;
	}

	public KeyStroke getAccelerator() {
		// The platform's menu shortcut key plus Alt plus R.
		return KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | KeyEvent.ALT_DOWN_MASK);
	}

	public SettingsPanel getSettingsPanel() {
		return new RewriteToolSettingsPanel(this, getName());
	}

	public boolean hasSettingsPanel() {
		return true;
	}

	public Class<? extends Configuration> getConfigurationClass() {
		return RewriteConfiguration.class;
	}

	protected CharlesToolFilter nWIv() {
		// The filter is named after the tool.
		return new IWfA(getName());
	}
	
	final JFileChooser createFileChooser() {
		// Adds a filter for the "xml" extension with a description; addChoosableFileFilter keeps
		// the chooser's other filters.
		JFileChooser fc = JbbO.nWIv();
		com.xk72.charles.lib.IWfA filter = new com.xk72.charles.lib.IWfA();
		filter.nWIv("xml");
		filter.CCOe("Rewrite Set XML Files");
		fc.addChoosableFileFilter(filter);
		return fc;
	}

	final RewriteSet[] loadSets(File file) {
		try {
			// The result is cast to a RewriteSet array. A file holding anything else fails the
			// cast, which is caught and returned as null.
			return (RewriteSet[]) ojuT.nWIv(file);
		} catch (Exception error) {
			logger.log(Level.WARNING, error.toString(), error);
			return null;
		}
	}

	final boolean saveSets(RewriteSet[] sets, File file) {
		try {
			ojuT.nWIv(file, sets);
			return true;
		} catch (Exception error) {
			logger.log(Level.WARNING, error.toString(), error);
			return false;
		}
	}

}
