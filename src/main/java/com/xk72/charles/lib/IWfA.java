/*
 * Limits a file chooser to directories and to files whose last extension, compared in lower case,
 * is one of those added.
 */
package com.xk72.charles.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and files with one of its extensions.
 */
public class IWfA extends FileFilter {

	private final List<String> extensions = new ArrayList<>();
	private String description;

	public void nWIv(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void CCOe(String description) {
		this.description = description;
	}

	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		// Example: with "xml" added, "Sets.XML" passes, while "sets.xml.bak" and a name with no
		// dot do not.
		return file.isDirectory() || dot != -1 && extensions.contains(name.substring(dot + 1));
	}

	public String getDescription() {
		return description;
	}

}
