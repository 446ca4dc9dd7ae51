/*
 * Stand-in for the Swing library's table (rma.swing.RmaJTable): cells read by model position,
 * a switch for editing, and a popup menu.
 */
package rma.swing;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RmaJTable extends JTable
{
	private boolean _editable = true;

	public RmaJTable(TableModel model)
	{
		super(model);
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _editable && super.isCellEditable(row, column);
	}

	public void setPopupMenu(JPopupMenu popup)
	{
		setComponentPopupMenu(popup);
	}

	/**
	 * The value of the cell selected, or null.
	 */
	public Object getSelectedCellData()
	{
		int row = getSelectedRow();
		int column = getSelectedColumn();
		return row < 0 || column < 0 ? null : getValueAt(row, column);
	}

	/**
	 * The value at the row and column of the model.
	 */
	public Object getCell(int row, int column)
	{
		return getModel().getValueAt(row, column);
	}
}
