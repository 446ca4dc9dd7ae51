/*
 * Lets the user pick a state, fetches that state's USGS monitoring locations on a background
 * thread, turns each one into a UsgsStation and passes the list to the control panel. Pressing OK,
 * or the automatic OK that the second constructor queues when it is given a state, calls
 * retrieveStations. That method sets a busy cursor, then runs the fetch off the event thread. When
 * the fetch ends, the event thread closes the dialog, adds the stations and reports the count. An
 * API-key error opens USGSAPIKeyDialog, and any other failure shows a warning. The three state
 * arrays are read in parallel by combo index.
 */
package hec.plugins.usgs;

import com.google.common.flogger.FluentLogger;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.opendcs.usgs.waterdata.MonitoringLocation;
import org.opendcs.usgs.waterdata.StateLookup;
import org.opendcs.usgs.waterdata.UsgsApiKeyException;
import org.opendcs.usgs.waterdata.UsgsWaterDataApi;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class PopulateTableDialog extends RmaJDialog
{
	
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	/**
	 * Filled by the retrieval thread and never cleared here, so a second retrieval appends to the
	 * stations from the first.
	 */
	List _stationList = new ArrayList(300);
	protected JComboBox<String> _stateCombo;
	protected  UsgsControlPanel _parent;
	protected  JLabel _dataTypeLabel;
	/**
	 * Read as parallel arrays: the combo's selected index into _states is reused unchanged to
	 * index _stateCodes and _stateAbbrev.
	 */
	String[] _states = StateLookup.getStateNames();
	String[] _stateCodes = StateLookup.getStateCodes();
	String[] _stateAbbrev = StateLookup.getStateAbbreviations();
	private String _dataType;
	private JLabel _statusLabel;
	private JLabel _currentStatusLabel;
	/**
	 * Only the button handlers set this: false after OK, true after Cancel. The automatic OK from
	 * selectState leaves it at its default of false.
	 */
	private boolean _canceled;

	/**
	 * Replaced by the second constructor's argument and used by createStation for every location
	 * retrieved.
	 */
	private Supplier<UsgsStation> _stationFactory = UsgsStation::new;
	
	/**
	 * Builds, sizes, centres and shows the dialog with no preselected state, so nothing is fetched
	 * until OK is pressed.
	 */
	public PopulateTableDialog(Frame parent, UsgsControlPanel usgsPanel, String dataType)
	{
		super(parent);
		_parent = usgsPanel;
		_dataType = dataType;
		buildDialog();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	/**
	 * Unlike the first constructor, this one takes an explicit modal flag and a station factory,
	 * and it can start a retrieval by itself when state is non-null.
	 */
	public PopulateTableDialog(Dialog parent, UsgsControlPanel usgsPanel, String dataType, String state, boolean modal, Supplier<UsgsStation> stationFactory)
	{
		super(parent, modal);
		_parent = usgsPanel;
		_dataType = dataType;
		_stationFactory = stationFactory;
		buildDialog();
		pack();
		setLocationRelativeTo(getParent());
		if (state != null)
		{
			// Runs before setVisible so the combo already shows the state. The OK it queues is
			// handled once the dialog is up, which includes while a modal setVisible is blocking.
			selectState(state);
		}
		setVisible(true);
	}
	
	/**
	 * Tries abbreviations first, then codes, then names, each case-insensitively, and the first
	 * match wins. If nothing matches, the combo keeps its current selection, yet the queued OK
	 * still fires, so that state is retrieved instead.
	 */
	private void selectState(String state) {
		if (state == null)
		{
			return;
		}
		
		int idx = -1;
		for(int i = 0; i < _stateAbbrev.length; i++) {
			if( state.equalsIgnoreCase(_stateAbbrev[i])) {
				idx = i;
				break;
			}
		}

		
		// check to see if the input state code represents a valid combo box selection
		if( idx == -1 ) {
			// check state codes
			for(int i = 0; i < _stateCodes.length; i++) {
				if( state.equalsIgnoreCase(_stateCodes[i])) {
					idx = i;
					break;
				}
			}
		}
		
		// check to see if the input state  represents a valid combo box selection
		if( idx == -1 ) {
			// check state names
			for(int i = 0; i < _states.length; i++) {
				if( state.equalsIgnoreCase(_states[i])) {
					idx = i;
					break;
				}
			}
		}

		if( idx != -1 ) {
			_stateCombo.setSelectedIndex(idx);
		}

		// simulate OK being pressed; it is done by using the swing invoke later
		// so that it runs after the dialog has actually been displayed.
		EventQueue.invokeLater(() -> jButtonOk_actionPerformed());
	}
	
	/**
	 * Lays out a two-column grid: row 0 is the state picker, row 1 the data type, row 2 the status
	 * labels, and row 3 the OK/Cancel panel spanning both columns.
	 */
	protected void buildDialog()
	{
		setTitle("Obtain stations by state");
		
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gbc;
		JLabel label = new JLabel("Select State:");
		label.setDisplayedMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = .0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(25, 15, 0, 0);
		getContentPane().add(label, gbc);

		_stateCombo = new JComboBox<>(_states);
		label.setLabelFor(_stateCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = .0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(25, 5, 0, 5);
		getContentPane().add(_stateCombo, gbc);

		label = new JLabel("Data Type:");
		label.setDisplayedMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = .0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 15, 0, 0);
		getContentPane().add(label, gbc);

		// retrieveStations reads the data type back from this label's text to choose the retrieval
		// mode.
		_dataTypeLabel = new JLabel(_dataType );
		label.setLabelFor(_dataTypeLabel);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_dataTypeLabel, gbc);

		// A single space gives the label a text height, so pack() reserves the row before any
		// status is set.
		_statusLabel = new JLabel(" ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = .0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 15, 0, 0);
		getContentPane().add(_statusLabel, gbc);

		_currentStatusLabel = new JLabel(" ");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = .0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_currentStatusLabel, gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(20, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				switch (event.getID())
				{
					// retrieveStations returns as soon as its thread starts, so the flag is set
					// while the fetch is still running.
					case ButtonCmdPanel.OK_BUTTON:
						jButtonOk_actionPerformed();
						_canceled = false;
						break;
					case ButtonCmdPanel.CANCEL_BUTTON:
						jButtonCancel_actionPerformed();
						_canceled = true;
						break;
				}
			}
		});

	}

	public boolean wasCanceled()
	{
		return _canceled;
	}

	void jButtonOk_actionPerformed()
	{
		retrieveStations(getSelectedStateCode(), getSelectedStateAbbrev());
	}
	
	public String getSelectedState() {
		String selected = _stateCombo.getItemAt(_stateCombo.getSelectedIndex());

		return selected;
	}
	
	/**
	 * The combo index is used directly into the code array, so an empty combo (index -1) would
	 * throw.
	 */
	public String getSelectedStateCode() {
		int selected = _stateCombo.getSelectedIndex();
				
		return _stateCodes[selected];
	}

	public String getSelectedStateAbbrev() {
		int selected = _stateCombo.getSelectedIndex();
				
		return _stateAbbrev[selected];
	}

	/**
	 * Also serves as the close step queued by the retrieval thread's finally block.
	 */
	void jButtonCancel_actionPerformed()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		dispose();
	}

	/**
	 * When getRetrievalMode returns -1, nothing is fetched and the dialog stays open with no
	 * status change.
	 */
	protected void retrieveStations(String stateCode, String stateAbbrev)
	{
		String dataType = _dataTypeLabel.getText();
		int mode = UsgsControlPanel.getRetrievalMode(dataType);
		
		if( mode == -1 )
		{	
			return;
		}
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		_statusLabel.setText("Retrieved:");
		setCurrentStatus("Connecting....");
		
		// Swing components are only touched through invokeLater from this thread. The station list
		// is written here and later read on the event thread by addStations.
		new Thread(
			()->{
				try
				{
					List<MonitoringLocation> locations = UsgsWaterDataApi.getLocations(stateCode, "ST");
					for (MonitoringLocation loc : locations)
					{
						UsgsStation station = createStation();
						// Each location maps field by field onto a new station. _streamName is
						// blanked and _stationName set before applyNameSplit, so the split works
						// from the location name.
						station._versionName = UsgsStation.defaultVersionName;
						station._stateCode = stateCode;
						station._stateAbbrev = stateAbbrev;
						station._stationId = loc.monitoringLocationNumber;
						station._streamName = "";
						station._stationName = loc.monitoringLocationName;
						UsgsToTimeSeriesConverter.applyNameSplit(station);
						station._latitude = loc.y;
						station._longitude = loc.x;
						station._elevation = loc.altitude;
						station._agency = loc.agencyCode;
						station._coordDatum = loc.originalHorizontalDatum;
						station._elevationDatum = loc.verticalDatum;
						station._county = loc.countyName;
						station._huc = loc.hydrologicUnitCode;
						station._drainageArea = loc.drainageArea;
						_stationList.add(station);
					}
				}
				catch( UsgsApiKeyException ex ) {
					LOGGER.atSevere()
						  .withCause(ex)
						  .log("USGS API error: %s", ex.getReason());
					SwingUtilities.invokeLater(()->USGSAPIKeyDialog.show(PopulateTableDialog.this, ex));
					return;
				}
				catch( Exception e )
				{
					LOGGER.atSevere()
						  .withCause(e)
						  .log("Unable to access USGS web server");
					SwingUtilities.invokeLater(
						()-> 
							JOptionPane.showMessageDialog(_parent, "Unable to access USGS web server.\n" + e.getMessage(), 
							"Failed to connect",  JOptionPane.WARNING_MESSAGE)
					);
					return;
				}
				finally
				{
					// Runs on success and on both failures, so the dialog is closed and disposed
					// in every case.
					SwingUtilities.invokeLater(
						()->{ setVisible(false); jButtonCancel_actionPerformed(); }
					);	
				}

				// Queued after the close, so the stations are added once this dialog is gone. The
				// state name is read from the combo on the event thread.
				SwingUtilities.invokeLater(
					()-> _parent.addStations(_stationList, mode, _stateCombo.getItemAt(_stateCombo.getSelectedIndex()))
				);	
				// For example, 42 stations gives "42 Gage locations retrieved." with an
				// information icon. The count is the whole list, so it includes stations left from
				// any earlier retrieval.
				String msg = _stationList.size() > 0 ?
						_stationList.size() + " Gage locations retrieved." :
						"No gage locations found.\nCheck network connectivity and USGS web access availability.";
				int msgType = _stationList.size() > 0 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE;
				// Shown on the event thread, after the stations are added. An empty list gets a
				// warning instead of the count.
				SwingUtilities.invokeLater(
					()-> JOptionPane.showMessageDialog(_parent, msg,
						"USGS gages available", msgType)
				);
			}, "StationRetrievalThread").start();
	}

	/**
	 * Protected so a subclass can supply stations another way; by default it delegates to the
	 * factory.
	 */
	protected UsgsStation createStation() {
		return _stationFactory.get();
	}
	/**
	 * Posts to the event thread, so it can be called from any thread.
	 */
	private void setCurrentStatus(final String status)
	{
		SwingUtilities.invokeLater(()-> _currentStatusLabel.setText(status));
	}

	/**
	 * Returns the live list, not a copy. It fills asynchronously, so it is complete only after the
	 * retrieval thread finishes.
	 */
	public List getStationList()
	{
		return _stationList;
	}

}
