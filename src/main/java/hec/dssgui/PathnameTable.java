package hec.dssgui;

import hec.heclib.dss.DataReference;
import hec.heclib.dss.DataReferenceSet;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A class to display results of a search from DSS
 *
 * 
 */
public class PathnameTable extends JTable
{
	private DateAndMoreComparator _dateComparator = new DateAndMoreComparator();

	protected String _programName;

	public PathnameTable()
	{
		// Two pixels are added to the default row height for extra spacing between pathname rows.
		setRowHeight(getRowHeight() + 2);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void tableChanged(TableModelEvent evt)
	{
		// The superclass call comes first; a model change can replace the sorter's comparators, so
		// they are set again after every change.
		super.tableChanged(evt);
		if (getRowSorter() instanceof TableRowSorter)
		{
			// Date comparators go on columns 4 and 5 only when the model has more than five
			// columns, so narrower models keep default sorting.
			if (((TableModel)  ((TableRowSorter<TableModel>)getRowSorter()).getModel()).getColumnCount() > 5)
			{
				((TableRowSorter<TableModel>)getRowSorter()).setComparator(4, _dateComparator);
				((TableRowSorter<TableModel>)getRowSorter()).setComparator(5, _dateComparator);
			}
		}
	}

	/**
	 * Gets the data pathnames that are selected
	 * @return The DataReferenceSet object
	 */
	public DataReferenceSet getSelectedPathnames()
	{
		DataReferenceSet quickSelection = new DataReferenceSet();
		int[] rows = getSelectedRows();
		if (rows.length > 0)
		{
			BasePathnameTableModel tm = (BasePathnameTableModel)getModel();
			int row = 0;
			DataReference dataSet = null;
			for (int i=0; i<rows.length; i++)
			{
				// The selected row index is in view order; it must be mapped to the model because
				// the sorter may have reordered rows.
				row = convertRowIndexToModel(rows[i]);
				Object obj = tm.getValueAt(row, 0);
				// Column 0 holds a one-based list number, so 1 is subtracted; a value of 3 selects
				// list entry 2.
				int listRow = ((Integer)obj).intValue() - 1;
				String pathname = tm.getNominalPathname(listRow);
				String fileName = tm.getDssFileName();
				// Each selected row becomes its own reference, so two selected rows give a set of
				// two.
				dataSet = new DataReference(pathname, fileName, tm.getCondensedReference(listRow));
				quickSelection.addElement(dataSet);
			}
		}
		// With no selection the returned set is empty, never null.
		return quickSelection;
	}

	/**
	 * Gets the data pathnames that are selected
	 * with a specified file name
	 * @param fileName The name of the dss file
	 * @return The DataReferenceSet object
	 */
	public DataReferenceSet getSelectedPathnames(String fileName)
	{
		DataReferenceSet quickSelection = new DataReferenceSet();
		int[] rows = getSelectedRows();
		if (rows.length > 0)
		{
			BasePathnameTableModel tm = (BasePathnameTableModel)getModel();
			int row = 0;
			DataReference dataSet = null;
			for (int i=0; i<rows.length; i++)
			{
				row = convertRowIndexToModel(rows[i]);
				Object obj = tm.getValueAt(row, 0);
				int listRow = ((Integer)obj).intValue() - 1;
				String pathname = tm.getNominalPathname(listRow);
				// The caller's file name is used in place of the model's DSS file name.
				dataSet = new DataReference(pathname, fileName, tm.getCondensedReference(listRow));
				quickSelection.addElement(dataSet);
			}
		}
		return quickSelection;
	}

	/**
	 * Gets the first data pathnames selected
	 * @return The pathname
	 */
	public String getFirstSelectedPathname()
	{
		int[] rows = getSelectedRows();
		int row = 0;
		String pathname = "";
		if ((rows != null) && (rows.length != 0))
		{
			BasePathnameTableModel tm = (BasePathnameTableModel)getModel();
			row = convertRowIndexToModel(rows[0]);
			Object obj = tm.getValueAt(row, 0);
			int listRow = ((Integer)obj).intValue() - 1;
			// Unlike the set methods, this uses getPathname rather than getNominalPathname.
			pathname = tm.getPathname(listRow);
		}
		// An empty string is returned when nothing is selected.
		return pathname;
	}

	/**
	 * Gets the number of data pathnames that are selected
	 * @return The number of pathnames
	 */
	public int getSelectedPathnamesSize()
	{
		return getSelectedRowCount();
	}
}
