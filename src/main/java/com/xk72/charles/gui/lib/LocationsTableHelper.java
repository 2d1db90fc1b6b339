/*
 * Shows a list of location patterns as a three-column table of host, port and path, with Add and
 * Remove buttons. No row editor is set, so Add appends a blank pattern whose cells are then typed
 * into directly.
 */
package com.xk72.charles.gui.lib;

import com.xk72.charles.config.LocationPattern;

import java.util.List;

/**
 * A table of location patterns, edited in its cells.
 */
public class LocationsTableHelper extends HmKX<LocationPattern> {

	public LocationsTableHelper(List<LocationPattern> rows) {
		super(new LocationsTableModel(rows));
	}

	/**
	 * Each row is the pattern object held in the list, so an edit in a cell changes that pattern
	 * in place.
	 */
	private static class LocationsTableModel extends AbstractRowsTableModel<LocationPattern> {

		private static final long serialVersionUID = 1L;
		private static final String[] COLUMNS = { "Host", "Port", "Path" };

		LocationsTableModel(List<LocationPattern> rows) {
			super(rows);
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			LocationPattern pattern = rows.get(rowIndex);
			switch (columnIndex) {
				case 0 : return pattern.getHost();
				case 1 : return pattern.getPort();
				// Any column index past 1 reads the path, which is column 2.
				default: return pattern.getPath();
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			LocationPattern pattern = rows.get(rowIndex);
			switch (columnIndex) {
				case 0 : pattern.setHost((String) aValue); break;
				case 1 : pattern.setPort((String) aValue); break;
				default: pattern.setPath((String) aValue);
			}
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		/**
		 * A new pattern has an empty host, port and path, so it matches every location until it is
		 * edited.
		 */
		public LocationPattern newRow() {
			return new LocationPattern();
		}

	}

}
