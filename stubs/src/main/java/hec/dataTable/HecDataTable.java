/*
 * Stand-in for the data-table library's table (hec.dataTable.HecDataTable): a JTable of the values
 * of data containers, each giving its times (or x ordinates) and values as columns, row by row.
 */
package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class HecDataTable extends JTable
{
	public HecDataTable(JFrame parentFrame)
	{
	}

	/**
	 * Shows the containers: for a time series a "Date / Time" column and its values, for paired
	 * data an "X" column and a column for each curve.
	 */
	public void setData(List<? extends DataContainer> containers)
	{
		List<String> names = new ArrayList<String>();
		List<Object[]> columns = new ArrayList<Object[]>();
		for (DataContainer container : containers)
		{
			if (container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)container;
				Object[] times = new Object[tsc.numberValues];
				Object[] values = new Object[tsc.numberValues];
				for (int i = 0; i < tsc.numberValues; i++)
				{
					HecTime time = new HecTime();
					time.set(tsc.times[i]);
					times[i] = time.toString();
					values[i] = tsc.values[i];
				}
				names.add("Date / Time");
				columns.add(times);
				names.add(tsc.fullName + (tsc.units == null || tsc.units.isEmpty() ? "" : " (" + tsc.units + ")"));
				columns.add(values);
			}
			else if (container instanceof PairedDataContainer)
			{
				PairedDataContainer pdc = (PairedDataContainer)container;
				names.add("X" + (pdc.xunits == null ? "" : " (" + pdc.xunits + ")"));
				columns.add(box(pdc.xOrdinates, pdc.numberOrdinates));
				for (int i = 0; i < pdc.numberCurves; i++)
				{
					names.add(pdc.fullName + " #" + (i + 1) + (pdc.yunits == null ? "" : " (" + pdc.yunits + ")"));
					columns.add(box(pdc.yOrdinates[i], pdc.numberOrdinates));
				}
			}
		}
		int rows = 0;
		for (Object[] column : columns) rows = Math.max(rows, column.length);
		DefaultTableModel model = new DefaultTableModel(rows, 0);
		for (int i = 0; i < columns.size(); i++)
		{
			model.addColumn(names.get(i), columns.get(i));
		}
		setModel(model);
	}

	private static Object[] box(double[] values, int number)
	{
		Object[] boxed = new Object[number];
		for (int i = 0; i < number; i++) boxed[i] = values[i];
		return boxed;
	}
}
