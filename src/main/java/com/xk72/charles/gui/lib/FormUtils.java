package com.xk72.charles.gui.lib;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The layouts and labels the settings panels share.
 */
public class FormUtils {

	/**
	 * A form: "label" cells on the left, the fields beside them taking the width.
	 */
	public static MigLayout aRUo() {
		// "wrap 2" ends a row after each label and field pair. Only the second column grows.
		return new MigLayout("wrap 2,fill", "[right][fill,grow]");
	}

	/**
	 * Components one under another, each the full width.
	 */
	public static MigLayout baSX() {
		// "ins 0" stops a nested panel adding its own margin.
		return new MigLayout("wrap 1,fill,ins 0", "[fill,grow]");
	}

	/**
	 * One component filling the panel.
	 */
	public static MigLayout CCOe() {
		return new MigLayout("fill,ins 0");
	}

	/**
	 * A text label whose lines wrap at a fixed width.
	 */
	public static JComponent tMet(String text) {
		// The text is read as HTML, so "<" and "&" in it are markup. The body width makes lines
		// wrap at 250 pixels.
		return new JLabel("<html><body style='width: 250px'>" + text);
	}

}
