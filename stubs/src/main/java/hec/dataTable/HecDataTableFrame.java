/*
 * Stand-in for the data-table library's window (hec.dataTable.HecDataTableFrame): a frame that
 * shows a HecDataTable.
 */
package hec.dataTable;

import hec.io.DataContainer;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HecDataTableFrame extends JFrame
{
	private final HecDataTable _table;

	public HecDataTableFrame(JFrame parent)
	{
		super("Table");
		_table = new HecDataTable(this);
		getContentPane().add(new JScrollPane(_table));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(700, 500);
		setLocationRelativeTo(parent);
	}

	public void setData(List<? extends DataContainer> containers)
	{
		_table.setData(containers);
	}
}
