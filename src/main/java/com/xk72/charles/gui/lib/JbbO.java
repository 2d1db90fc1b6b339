package com.xk72.charles.gui.lib;

import javax.swing.JFileChooser;

/**
 * Makes the application's file choosers.
 */
public class JbbO {

	public static JFileChooser nWIv() {
		// A new chooser each call, so no directory or filter carries over between uses.
		return new JFileChooser();
	}

}
