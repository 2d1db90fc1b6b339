/*
 * Exercises three GUI-library helpers: a locations table whose Add and Remove buttons edit a
 * backing list, a file filter built from extensions, and LocationPattern matching of host, port
 * and path with wildcards.
 */
package com.xk72.charles.gui.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xk72.charles.config.LocationPattern;
import com.xk72.charles.lib.IWfA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class FrameworkTest {

	@Test
	void tableAddsAndRemovesRows() {
		List<LocationPattern> rows = new ArrayList<>();
		LocationsTableHelper table = new LocationsTableHelper(rows);
		// The buttons are found by position, with index 0 taken as Add and index 1 as Remove.
		JButton add = (JButton) table.buttons.getComponent(0);
		JButton remove = (JButton) table.buttons.getComponent(1);
		// With no rows, Remove must be disabled.
		assertFalse(remove.isEnabled());
		add.doClick();
		add.doClick();
		assertEquals(2, rows.size());
		// After two adds, the new last row, index 1, is selected.
		assertEquals(1, table.tMet().getSelectedRow());
		assertTrue(remove.isEnabled());
		remove.doClick();
		assertEquals(1, rows.size());
		// Disabling the table must also disable Add; the table is then re-enabled so the rest of
		// the test can click.
		table.tMet().setEnabled(false);
		assertFalse(add.isEnabled());
		table.tMet().setEnabled(true);

		List<Object> edited = new ArrayList<>();
		// Once a row editor is set, Add passes a new LocationPattern to newRow instead of adding
		// it to the list.
		table.nWIv(new xdiV() {
			public void editRow(int rowIndex, gkkt addEditPanel) {
				edited.add(rowIndex);
			}

			public void newRow(Object row, gkkt addEditPanel) {
				edited.add(row);
			}
		});
		add.doClick();
		assertEquals(1, rows.size(), "with a row editor, Add leaves the row to it");
		assertTrue(edited.get(0) instanceof LocationPattern);
	}

	@Test
	void fileFilterAcceptsItsExtensionsAndDirectories() {
		IWfA filter = new IWfA();
		filter.nWIv("xml");
		// Extension matching ignores case, and a directory passes whatever its name.
		assertTrue(filter.accept(new File("sets.XML")));
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertFalse(filter.accept(new File("sets.txt")));
		// A file named only xml, with no dot, is rejected.
		assertFalse(filter.accept(new File("xml")));
	}

	@Test
	void locationPatternWildcards() {
		LocationPattern pattern = new LocationPattern();
		// A pattern with no fields set matches anything.
		assertTrue(pattern.matches("any.host", 1, "/any"));
		pattern.setHost("*.Example.com");
		pattern.setPort("80?0");
		pattern.setPath("/a/*");
		assertTrue(pattern.matches("www.example.com", 8080, "/a/b"));
		assertTrue(pattern.matches("www.example.com", 8080, null));
		// ? stands for exactly one character, so 8080 fits 80?0 and 80 does not.
		assertFalse(pattern.matches("www.example.com", 80, "/a/b"));
		// The wildcard host must match the whole name, so a trailing suffix fails.
		assertFalse(pattern.matches("example.com.evil", 8080, "/a/b"));
		assertFalse(pattern.matches("www.example.com", 8080, "/b"));
		pattern.setHost("a.b");
		assertFalse(pattern.matches("axb", 8080, "/a/"), "a dot is no wildcard");
	}

}
