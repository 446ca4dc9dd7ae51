package hec.plugins.usgs;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import rma.util.RMAFilenameFilter;

/**
 * The controls of the USGS download: the station table, whose ticked stations are the selected
 * ones, the data type (daily or real-time values) with a time window for each, the output DSS
 * file, and Retrieve.
 */
@SuppressWarnings("serial")
public class UsgsControlPanel extends JPanel
{
	/**
	 * These are the retrieval modes. setRetrievalMode() treats any value other than REAL_TIME_MODE
	 * as daily.
	 */
	static final int DAILY_MODE = 1;
	static final int REAL_TIME_MODE = 3;
	/**
	 * This interval is used until setTimeInterval() receives non-blank input.
	 */
	static final String DEFAULT_INTERVAL = "15MIN";
	private static final String DAILY = "Daily";
	private static final String REAL_TIME = "Real-Time";
	private static final String[] COLUMNS = {"Select", "Station ID", "A Part", "B Part", "F Part", "Station Name", "State"};

	private final UsgsStationList _stations = new UsgsStationList();
	private final StationModel _model = new StationModel();
	private final StationJTable _table = new StationJTable();
	private final JComboBox<String> _dataTypeCombo = new JComboBox<String>(new String[]{DAILY, REAL_TIME});
	private final JTextField _startTimeField = new JTextField(14);
	private final JTextField _endTimeField = new JTextField(14);
	private final JTextField _startTimeInstantaneousField = new JTextField(14);
	private final JTextField _endTimeInstantaneousField = new JTextField(14);
	private final JTextField _fileNameField = new JTextField(40);
	private final JLabel _statusLabel = new JLabel(" ");
	/**
	 * This is copy-on-write so observers can be added or removed while a notification loop on the
	 * event thread is iterating.
	 */
	private final List<Observer> _observers = new CopyOnWriteArrayList<Observer>();
	private UsgsDataRetrieval _dataRetrieval;
	private String _timeInterval = DEFAULT_INTERVAL;
	private boolean _scripted;
	/**
	 * This is volatile because retrieval may run on its own thread while the event thread reads
	 * the flag.
	 */
	private volatile boolean _dataRetrieved;

	/**
	 * @param startedFromDssVue true inside the program, where the output is the file open there
	 * @param parent the program's main window, or null
	 * @param frame the frame that holds this panel
	 */
	public UsgsControlPanel(boolean startedFromDssVue, Frame parent, UsgsControlFrame frame)
	{
		super(new BorderLayout(5, 5));
		// Inside the program the output is the open file, so typing a name is disabled.
		_fileNameField.setEditable(!startedFromDssVue);
		JPanel north = new JPanel(new GridLayout(0, 1));
		north.add(row(new JLabel("Data Type:"), _dataTypeCombo, new JLabel("Output DSS File:"), _fileNameField));
		north.add(row(new JLabel("Daily Start:"), _startTimeField, new JLabel("End:"), _endTimeField));
		north.add(row(new JLabel("Real-Time Start:"), _startTimeInstantaneousField, new JLabel("End:"), _endTimeInstantaneousField));
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		JButton selectAll = new JButton("Select All");
		selectAll.addActionListener(e -> selectAction(true));
		JButton unselectAll = new JButton("Unselect All");
		unselectAll.addActionListener(e -> selectAction(false));
		JButton retrieve = new JButton("Retrieve");
		// Retrieval runs off the event thread so the window stays responsive. Anything it shows
		// must go back through invokeLater.
		retrieve.addActionListener(e -> new Thread(this::retrieveData, "UsgsRetrievalThread").start());
		add(row(selectAll, unselectAll, retrieve, _statusLabel), BorderLayout.SOUTH);
	}

	private static JPanel row(java.awt.Component... components)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (java.awt.Component component : components) row.add(component);
		return row;
	}

	/**
	 * The retrieval mode of a data type: 1 for daily values, 3 for real-time values, -1 for none.
	 */
	public static int getRetrievalMode(String dataType)
	{
		// A null data type also gives -1 instead of throwing.
		return DAILY.equals(dataType) ? DAILY_MODE : REAL_TIME.equals(dataType) ? REAL_TIME_MODE : -1;
	}

	public String getDataType()
	{
		return (String)_dataTypeCombo.getSelectedItem();
	}

	public void setRetrievalMode(int mode)
	{
		_dataTypeCombo.setSelectedItem(mode == REAL_TIME_MODE ? REAL_TIME : DAILY);
	}

	/**
	 * Adds stations found in a state to the table, for the data type of the mode.
	 */
	public void addStations(List stations, int mode, String stateName)
	{
		for (Object station : stations) _stations.add((UsgsStation)station);
		_model.fireTableDataChanged();
		setRetrievalMode(mode);
		// The message reports the number just added, not the table's total.
		_statusLabel.setText(stations.size() + " stations of " + stateName + " added");
	}

	/**
	 * Lists the stations in place of those in the table.
	 */
	public void setStations(List stations)
	{
		_stations.clear();
		addStations(stations, getRetrievalMode(getDataType()), "the list");
	}

	public void clearTable()
	{
		// The open editor is stopped before rows change, so its value is not written into a row
		// that no longer exists.
		_table.commitEdit(false);
		_stations.clear();
		_model.fireTableDataChanged();
	}

	public void deleteRowsAction()
	{
		_table.commitEdit(false);
		// This removes ticked rows, not highlighted ones.
		_stations.removeIf(station -> station._selected);
		_model.fireTableDataChanged();
	}

	public void insertRowsAction()
	{
		_table.commitEdit(false);
		_table.insertRow();
	}

	/**
	 * Makes the station ID the B part of each selected station.
	 */
	public void useIDsAction()
	{
		// Column 3, the B part, shows _locationName.
		for (UsgsStation station : getSelectedStationList()) station._locationName = station._stationId;
		_model.fireTableDataChanged();
	}

	/**
	 * Ticks, or clears, every station.
	 */
	public void selectAction(boolean select)
	{
		for (UsgsStation station : _stations) station._selected = select;
		_model.fireTableDataChanged();
	}

	public UsgsStationList getSelectedStationList()
	{
		// An edit in progress is committed first, so a checkbox that was just clicked counts.
		_table.commitEdit(false);
		UsgsStationList selected = new UsgsStationList();
		for (UsgsStation station : _stations)
		{
			if (station._selected) selected.add(station);
		}
		return selected;
	}

	public boolean readFile(File file)
	{
		UsgsStationList stations = new UsgsStationList();
		// A file that fails to read leaves the table unchanged.
		if (!stations.readFile(file)) return false;
		setStations(stations);
		return true;
	}

	public boolean writeFile(File file, boolean selectedOnly)
	{
		_table.commitEdit(false);
		return (selectedOnly ? getSelectedStationList() : _stations).writeFile(file);
	}

	public void setFileName(String fileName)
	{
		_fileNameField.setText(fileName);
	}

	public String getFilename()
	{
		return _fileNameField.getText().trim();
	}

	/**
	 * Inside the program this is the file open there, which becomes the output file.
	 */
	public void setCurrentDirectory(String dssFileName)
	{
		setFileName(dssFileName);
	}

	public void pickDSSFileAction()
	{
		JFileChooser chooser = new JFileChooser(getFilename());
		chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			String name = chooser.getSelectedFile().getAbsolutePath();
			// A chosen name such as flows gets .dss appended, while flows.dss is kept as it is.
			setFileName(name.endsWith(".dss") ? name : name + ".dss");
		}
	}

	public void setStartTime(String time)
	{
		_startTimeField.setText(time);
	}

	public String getStartTime()
	{
		return _startTimeField.getText();
	}

	public void setEndTime(String time)
	{
		_endTimeField.setText(time);
	}

	public String getEndTime()
	{
		return _endTimeField.getText();
	}

	public void setStartTimeInstantaneous(String time)
	{
		_startTimeInstantaneousField.setText(time);
	}

	public String getStartTimeInstantaneous()
	{
		return _startTimeInstantaneousField.getText();
	}

	public void setEndTimeInstantaneous(String time)
	{
		_endTimeInstantaneousField.setText(time);
	}

	public String getEndTimeInstantaneous()
	{
		return _endTimeInstantaneousField.getText();
	}

	/**
	 * Sets the time window of both data types.
	 */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		setStartTime(start.toString());
		setEndTime(end.toString());
		setStartTimeInstantaneous(start.toString());
		setEndTimeInstantaneous(end.toString());
	}

	/**
	 * The interval of real-time records, their E part, such as "15MIN"; null or blank leaves it.
	 */
	public void setTimeInterval(String interval)
	{
		if (interval == null || interval.isBlank()) return;
		_timeInterval = interval.trim().toUpperCase();
		_statusLabel.setText("Real-time interval " + _timeInterval);
	}

	String getTimeInterval()
	{
		return _timeInterval;
	}

	/**
	 * A scripted panel retrieves without dialogs.
	 */
	public void setScripted(boolean scripted)
	{
		_scripted = scripted;
	}

	boolean isScripted()
	{
		return _scripted;
	}

	void setDataRetrieval(UsgsDataRetrieval dataRetrieval)
	{
		_dataRetrieval = dataRetrieval;
	}

	public boolean getDataRetrieved()
	{
		return _dataRetrieved;
	}

	/**
	 * Notes that data was written to the file, and tells the observers its name.
	 */
	void dataRetrieved(String dssFileName)
	{
		_dataRetrieved = true;
		SwingUtilities.invokeLater(() -> {
			for (Observer observer : _observers) observer.update(null, dssFileName);
		});
	}

	public void addObserver(Observer observer)
	{
		_observers.add(observer);
	}

	public void removeObserver(Observer observer)
	{
		_observers.remove(observer);
	}

	/**
	 * Retrieves the values of the data type for the selected stations, in its time window (a date
	 * alone is the start of the day, or, for the end, its end), into the output file.
	 * @return true when all were retrieved
	 */
	public boolean retrieveData()
	{
		UsgsStationList stations = getSelectedStationList();
		int mode = getRetrievalMode(getDataType());
		boolean daily = mode == DAILY_MODE;
		HecTime start = new HecTime(daily ? getStartTime() : getStartTimeInstantaneous());
		HecTime end = new HecTime(daily ? getEndTime() : getEndTimeInstantaneous());
		// A date with no time starts at 0000 and ends at 2400, so 01Jan2020 to 02Jan2020 covers
		// both days in full.
		if (!start.isTimeDefined()) start.setTime("0000");
		if (!end.isTimeDefined()) end.setTime("2400");
		// Only the first problem found is reported, checking the stations first, then the time
		// window, then the file name.
		String problem = stations.isEmpty() ? "No stations selected."
			: !start.isDateDefined() || !end.isDateDefined() || end.value() < start.value() ? "Enter a start and end time."
			: getFilename().isEmpty() ? "Pick an output DSS file." : null;
		if (problem != null)
		{
			// Scripted runs only get the false result. The dialog goes through invokeLater because
			// this method may run on the retrieval thread.
			if (!_scripted) SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, problem, "USGS Download",
				JOptionPane.WARNING_MESSAGE));
			return false;
		}
		return _dataRetrieval.retrieve(mode, start.getJavaDate(0), end.getJavaDate(0), getFilename(), stations);
	}

	/**
	 * The station table.
	 */
	private class StationJTable extends JTable implements StationTable
	{
		StationJTable()
		{
			super(_model);
		}

		/**
		 * Inserts a blank station above the selected row, or at the end.
		 */
		@Override
		public void insertRow()
		{
			// With no highlighted row, getSelectedRow() is -1 and the new station goes at the end.
			int row = getSelectedRow() < 0 ? _stations.size() : getSelectedRow();
			_stations.add(row, new UsgsStation());
			_model.fireTableRowsInserted(row, row);
		}

		/**
		 * Ends an edit in progress, keeping its value.
		 * @return true when there was one
		 */
		@Override
		public boolean commitEdit(boolean repaintOnChange)
		{
			if (!isEditing()) return false;
			getCellEditor().stopCellEditing();
			if (repaintOnChange) repaint();
			return true;
		}
	}

	private class StationModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _stations.size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return column == 0 ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Only the Select column and the four parts are editable. Station Name and State are
			// read-only, so the table never passes columns 5 and 6 to setValueAt.
			return column < 5;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			UsgsStation s = _stations.get(row);
			// The order of these values must match COLUMNS.
			Object[] values = {s._selected, s._stationId, s._streamName, s._locationName, s._versionName, s._stationName,
				s._stateAbbrev};
			return values[column];
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			UsgsStation s = _stations.get(row);
			switch (column)
			{
				case 0: s._selected = (Boolean)value; break;
				// Text cells are trimmed before they are stored.
				case 1: s._stationId = value.toString().trim(); break;
				case 2: s._streamName = value.toString().trim(); break;
				case 3: s._locationName = value.toString().trim(); break;
				case 4: s._versionName = value.toString().trim(); break;
				default: return;
			}
			fireTableCellUpdated(row, column);
		}
	}
}
