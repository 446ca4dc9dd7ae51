/*
 * Declares the table operations used on station rows: insert, cell access, row count, committing
 * edits and repainting.
 */
package hec.plugins.usgs;

public interface StationTable
{
	void insertRow();

	void setValueAt(Object aValue, int row, int column);

	Object getValueAt(int row, int column);

	int getRowCount();

	boolean commitEdit(boolean repaintOnChange);

	void repaint();
}
