/*
 * Stand-in for the data-entry library's paired data panel
 * (hec.dataui.dataentry.PairedDataEntryPanel): the pathname and units of a paired data record
 * above a table of its x and y values, one curve.
 */
package hec.dataui.dataentry;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class PairedDataEntryPanel extends JPanel
{
	private static final int ROWS = 100;

	protected PairedDataContainer _pairedDataContainer = new PairedDataContainer();
	protected DSSPathname _path = new DSSPathname();
	private final JTextField _pathnameField = new JTextField(40);
	private final JTextField _xUnitsField = new JTextField(8);
	private final JTextField _yUnitsField = new JTextField(8);
	private final DefaultTableModel _model = new DefaultTableModel(new Object[]{"X", "Y"}, ROWS)
	{
		@Override
		public Class<?> getColumnClass(int column)
		{
			return Double.class;
		}
	};

	public PairedDataEntryPanel()
	{
		build();
	}

	protected void build()
	{
		setLayout(new BorderLayout(5, 5));
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 2));
		fields.add(new JLabel("Pathname:"));
		fields.add(_pathnameField);
		fields.add(new JLabel("X Units:"));
		fields.add(_xUnitsField);
		fields.add(new JLabel("Y Units:"));
		fields.add(_yUnitsField);
		add(fields, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
	}

	/**
	 * Shows the data of the container, its first curve in the table.
	 */
	public void setData(PairedDataContainer pairedDataContainer)
	{
		_pairedDataContainer = pairedDataContainer;
		setPathname(pairedDataContainer.fullName);
		_xUnitsField.setText(pairedDataContainer.xunits);
		_yUnitsField.setText(pairedDataContainer.yunits);
		_model.setRowCount(0);
		for (int i = 0; i < pairedDataContainer.numberOrdinates; i++)
		{
			_model.addRow(new Object[]{pairedDataContainer.xOrdinates[i], pairedDataContainer.yOrdinates[0][i]});
		}
		_model.setRowCount(Math.max(ROWS, _model.getRowCount() + 10));
	}

	public void setPathname(String pathname)
	{
		_pathnameField.setText(pathname);
		_path = new DSSPathname(pathname);
	}

	/**
	 * Puts the pathname, units and the rows of the table with both values into the container.
	 */
	public void updateContainers()
	{
		setPathname(_pathnameField.getText().trim());
		List<double[]> rows = new ArrayList<double[]>();
		for (int i = 0; i < _model.getRowCount(); i++)
		{
			Object x = _model.getValueAt(i, 0);
			Object y = _model.getValueAt(i, 1);
			if (x instanceof Double && y instanceof Double) rows.add(new double[]{(Double)x, (Double)y});
		}
		_pairedDataContainer.fullName = _path.pathname();
		_pairedDataContainer.xunits = _xUnitsField.getText().trim();
		_pairedDataContainer.yunits = _yUnitsField.getText().trim();
		_pairedDataContainer.numberOrdinates = rows.size();
		_pairedDataContainer.numberCurves = rows.isEmpty() ? 0 : 1;
		_pairedDataContainer.xOrdinates = new double[rows.size()];
		_pairedDataContainer.yOrdinates = new double[1][rows.size()];
		for (int i = 0; i < rows.size(); i++)
		{
			_pairedDataContainer.xOrdinates[i] = rows.get(i)[0];
			_pairedDataContainer.yOrdinates[0][i] = rows.get(i)[1];
		}
	}

	/**
	 * Plots the curve of the table in a new window.
	 */
	public void plotData()
	{
		updateContainers();
		G2dPanel plot = new G2dPanel();
		plot.buildComponents(Collections.singletonList(new PairedDataSet(_pairedDataContainer)));
		JFrame frame = new JFrame("Plot");
		frame.getContentPane().add(plot);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
	}
}
