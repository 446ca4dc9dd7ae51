/*
 * A dialog shows DSS record details, notes, coordinates, vertical datum shifts and time zone for
 * one data container at a time, chosen in a combo that fillForm(List) loads. When the combo
 * selection changes, saveDataContainer copies the form into the container being left, and then
 * fillForm fills the form from the new holder. Each DataContainerHolder keeps a modified flag. OK
 * flushes the current form and hands every flagged container to the parent ListSelection in one
 * save call. The cached _verticalDatum is shared by filling, the shift fields and saving, and
 * display units follow the parent's unit system.
 */
package hec.dssgui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import mil.army.welsatra.hec.metadata.VerticalDatumContainer;
import mil.army.welsatra.hec.metadata.VerticalDatumException;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextArea;
import rma.swing.list.RmaListModel;

public class SupplementalInfo7 extends RmaJDialog
{
	private static final Logger logger = Logger.getLogger(SupplementalInfo7.class.getName());
	/**
	 * Items are DataContainerHolder wrappers, and the item listener added in buildControls saves
	 * and fills the form from these.
	 */
	private RmaJComboBox<DataContainerHolder> _pathCombo;
	private JTextArea _supplementalInfo;

	private RmaJDecimalField _xOrdinateFld;
	private RmaJDecimalField _yOrdinateFld;
	private RmaJDecimalField _zOrdinateFld;
	/**
	 * The selected index is stored as the container's coordinateSystem code, so position in the
	 * list is the code.
	 */
	private RmaJComboBox _coordinateSystemCombo;
	private RmaJIntegerField _coordinateIDFld;
	private RmaJComboBox _horizontalUnitsCombo;
	private RmaJComboBox _horizontalDatumCombo;
	

	private JTextField _typeField;
	private JTextField _recTypeField;
	private JTextField _lastWrittenField;
	private JTextField _programNameField;
	private JTextField _versionField;
	private JTextField _precisionField;
	private JTextField _displayPrecisionField;
	private JTextField _passwordProtectedField;
	private JTextField _numberValues;
	private JTextField _units;
	private JTextField _spaceAllocated;
	private JTextField _sizeEachValue;
	private JTextField _quality;
	private JTextField _sizeEachQuality;
	private JTextField _sizeIntegerNotes;
	private JTextField _lengthCharacterNotes;

	private RmaJDecimalField _shiftNGVD29Field;
	private RmaJDecimalField _shiftNAVD88Field;
	private JTextField _verticalDatumField;
	/**
	 * Extracted once per fillForm and written back unchanged by saveDataContainer; null when
	 * extraction failed.
	 */
	private VerticalDatumContainer _verticalDatum;

	private ButtonCmdPanel _cmdPanel;
	/**
	 * Holder whose container the form currently shows; null after fillForm(null), which makes
	 * saveDataContainer do nothing.
	 */
	private DataContainerHolder _dc;
	private ListSelection _listSelection;
	/**
	 * Base title; setModified appends "*" to it.
	 */
	private String _title;

	private JLabel _timeZoneIdLabel;
	private JTextField _timeZoneIdFld;
	private JLabel _labelNAVD88;
	private JLabel _labelNGVD29;

	public SupplementalInfo7(ListSelection parent)
	{
		super(parent,false);
		_listSelection = parent;
		buildControls();
        pack();
		setLocationRelativeTo(_listSelection);
		Help.setHelp(this, Help.supplementalInformationDialogHelp);
	}

	protected void buildControls()
	{
		_title = "Location and Supplemental Information";
		setTitle(_title);

		getContentPane().setLayout(new GridBagLayout());

		SupplementalInfoControlBuilder cb =
			new SupplementalInfoControlBuilder(getContentPane());

		_pathCombo = cb.addComboBox("Data Set:", null, null, 0, true);

		_recTypeField = cb.addTextField("Record Type:", 0);
		_lastWrittenField = cb.addTextField("Last Written:", 1);
		_programNameField = cb.addTextField("By Program:", 0);
		_versionField = cb.addTextField("Version:", 1);
		_displayPrecisionField = cb.addTextField("Display Precision:", 0);
		_typeField = cb.addTextField("Type:", 1);
		_passwordProtectedField = cb.addTextField("Password Protected:", 0);
		_numberValues = cb.addTextField("Number Values:", 1);
		_spaceAllocated = cb.addTextField("Space Allocated:", 0);
		_precisionField = cb.addTextField("Precision:",1);
		_sizeEachValue = cb.addTextField("Size of Each Value:", 0);
		_quality = cb.addTextField("Quality:",1);
		_sizeEachQuality = cb.addTextField("Size of Each Quality:", 0);
		_sizeIntegerNotes = cb.addTextField("Size of Integer Notes:", 1);
		_lengthCharacterNotes = cb.addTextField("Number Bytes Character Notes:", 0);
		_units = cb.addTextField("Units:", 1);

		cb.addLabel(new JLabel(""),0);
		cb.addSeparator();
		JLabel labelNotes = cb.addLabel("Notes:");
		labelNotes.setDisplayedMnemonic('S');
		setupSupplementalTextArea(labelNotes);

		cb.addSeparator();

		// The order of these entries is the stored code: saveDataContainer writes getSelectedIndex
		// and fillForm selects by the stored number, so "UTM" is code 4.
		_coordinateSystemCombo = cb.addComboBox("Coordinate System:",'C', 
			new String[]
		{
			"No Coordinates set",
			"Lat/long",
			"State Plane, FIPS",
			"State Plane, ADS",
			"UTM",
			"Local (other)",
		}, 1, false);

		_coordinateIDFld = cb.addIntegerField("Coordinate ID:",'o',0);
		
		// Same position-as-code rule for horizontalDatum, so "WGS84" is 3.
		_horizontalDatumCombo = cb.addComboBox("Horizontal Datum:",'H', 
			new String[]
		{
			"unset",
			"NAD83",
			"NAD27",
			"WGS84",
			"WGS72",
			"Local (other)",
		}, 1, false);
		// Same rule for horizontalUnits, so "SI" is 2.
		_horizontalUnitsCombo = cb.addComboBox("Datum Units:",'D', 
			new String[]
		{
			"Not Specified",
			"English",
			"SI",
			"Decimal Degrees",
			"Degrees Minutes Seconds",
		}, 0, false);

		_xOrdinateFld = cb.addDoubleField("X Coordinate:",Character.valueOf('X'),1,false);
		_yOrdinateFld = cb.addDoubleField("Y Coordinate:",Character.valueOf('Y'),0,false);

		cb.addSeparator();
		
		// Filled only from _verticalDatum; saveDataContainer writes back the cached object, not
		// this text.
		_verticalDatumField = cb.addTextField("Vertical Datum:", Character.valueOf('V'), 1);

		cb.addLabel(new JLabel(""),0);
		// The labels are placed by the builder, so fillVerticalDatum updates their units.
		_labelNAVD88 = new JLabel(getNAVD88Label());
		_shiftNAVD88Field = cb.addDoubleField(_labelNAVD88,Character.valueOf('8'),1,true);
		_labelNGVD29 = new JLabel(getNGVD29Label());
		_shiftNGVD29Field = cb.addDoubleField(_labelNGVD29,Character.valueOf('2'),0,true);


		cb.addSeparator();
		_timeZoneIdLabel = new JLabel("Time Zone ID:");
		_timeZoneIdFld = cb.addTextField(_timeZoneIdLabel, Character.valueOf('T'), 1);
		
		cb.addLabel(new JLabel(""),0);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		
		cb.addPanel(_cmdPanel,0,RmaInsets.INSETS5555);
		
		_cmdPanel.addCmdPanelListener( e ->
		{
			switch(e.getID())
			{
				// OK saves and closes, and Cancel closes and discards unsaved form edits.
				case ButtonCmdPanel.OK_BUTTON: // save and close
					// Saving comes before hiding so the edits of the container on screen are
					// included.
					saveForm();
					setVisible(false);
				break;

				case ButtonCmdPanel.CANCEL_BUTTON: // close without saving
					setVisible(false);
				break;

				default:
				break;
			}
		});

		// Swing fires DESELECTED for the old item before SELECTED for the new one, so the leaving
		// container is saved while _dc and the fields still hold it, and only then does fillForm
		// replace both.
		_pathCombo.addItemListener(e ->
		{
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				saveDataContainer();
			}
			else
			{
				// A null selection goes to fillForm, which clears the form and resets the modified
				// state.
				DataContainerHolder dch = (DataContainerHolder)_pathCombo.getSelectedItem();
				fillForm(dch);
			}
		});
	}

	private void setupSupplementalTextArea(JLabel label)
	{
		String toolTip =
				"<html>"
				+ "Supplemental Info is any additional information that describes this data or location<br>"
				+ "It <b>MUST</b> be in a <i>Keyword:Item;</i> format.  The keyword is separated from the item<br>"
				+ "by a colon <b>:</b>, and the item is terminated by a simi-colon <b>;</b><br>"
				+ "Items may or may not be a number.<br>"
				+ "Keyword1:Item1;Keyword2:Item2;Keyword3:Item3;<br>"
				+ "Examples:<br>"
				+ "Offset:1.2;Shift:3.4;Datum:5.6;Transform:LogLog;"
				+ "</html>";
		// Both overrides return the fixed HTML text whatever the mouse position, so the hint is
		// the same anywhere over the area.
		_supplementalInfo = new RmaJTextArea(5, 40){
			@Override
			public String getToolTipText(MouseEvent e)
			{
				return toolTip;
			}

			@Override
			public String getToolTipText()
			{
				return toolTip;
			}
		};

		_supplementalInfo.setToolTipText(" "); // trigger the custom JTextArea.getToolTipText()
		// Notes are edited here and saved back with the form.
		_supplementalInfo.setEditable(true);

		label.setLabelFor(_supplementalInfo);

		// REMAINDER spans the row, and the weights with BOTH fill let the notes area take the
		// dialog's extra space when it is resized.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;	gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;						gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets     = RmaInsets.INSETS5505;

		getContentPane().add(new JScrollPane(_supplementalInfo), gbc);
	}

	/**
	 * Copies every form value into _dc's container only when the dialog reports edits. Otherwise,
	 * for a time series it still takes a changed time zone ID. Both paths set the holder's flag
	 * that saveForm collects.
	 */
	protected void saveDataContainer()
	{
		if (isModified() && _dc!=null)
		{
			_dc.dataContainer.supplementalInfo = _supplementalInfo.getText();
			_dc.dataContainer.coordinateSystem = _coordinateSystemCombo.getSelectedIndex();
			_dc.dataContainer.coordinateID = _coordinateIDFld.getValue();
			_dc.dataContainer.horizontalDatum = _horizontalDatumCombo.getSelectedIndex();
			_dc.dataContainer.horizontalUnits = _horizontalUnitsCombo.getSelectedIndex();
			_dc.dataContainer.xOrdinate = _xOrdinateFld.getValue();
			_dc.dataContainer.yOrdinate = _yOrdinateFld.getValue();
			if (_dc.dataContainer instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)_dc.dataContainer;
				tsc.timeZoneID = _timeZoneIdFld.getText();
				// The raw offset is zeroed together with each new ID, here and in the
				// time-zone-only branch below.
				tsc.timeZoneRawOffset = 0;
			}
			else
			{
				_dc.dataContainer.locationTimezone = _timeZoneIdFld.getText();
			}

			// With no cached datum, the container's existing vertical datum entries are left as
			// they were.
			if (_verticalDatum != null)
			{
				try
				{
					_dc.dataContainer.insertVerticalDatum(_verticalDatum);
				}
				catch (IOException | VerticalDatumException e)
				{
					logger.log(Level.WARNING, "Failed to insert Vertical Datum", e);
				}
			}

			_dc.modified = true;
		}
		else if (_dc != null && _dc.dataContainer instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_dc.dataContainer;
			String timeZoneId = _timeZoneIdFld.getText();
			if (tsc.timeZoneID != null && !timeZoneId.equals(tsc.timeZoneID))
			{
				tsc.timeZoneID = timeZoneId;
				tsc.timeZoneRawOffset = 0;
				_dc.modified = true;
			}
		}
	}

	/**
	 * Flushes the current container, then gathers every holder flagged modified, including
	 * containers edited earlier and left via the combo. ListSelection.save is called only when at
	 * least one changed.
	 */
	protected void saveForm()
	{
		saveDataContainer();

		// The model is the RmaListModel installed by fillForm(List); any other model would fail
		// this cast.
		RmaListModel model = (RmaListModel)_pathCombo.getModel();
		Vector modifiedDataContainers = new Vector();
		for (int i=0; i<model.getSize(); i++)
		{
			DataContainerHolder dch = (DataContainerHolder)model.get(i);
			if (dch.modified)
				modifiedDataContainers.add(dch.dataContainer);
		}

		if (modifiedDataContainers.size() > 0)
		{
			_listSelection.save(modifiedDataContainers);
		}
	}

	/**
	 * Wraps each container in a new holder with its flag cleared and replaces the combo model.
	 * Selecting index 0 then fires the item listener that fills the form, so the list is expected
	 * to be non-empty.
	 */
	public void fillForm(List dataContainers)
	{
		clearForm();

		RmaListModel model = new RmaListModel(false);

		for (int i=0; i<dataContainers.size(); i++)
			model.addElement(new DataContainerHolder((DataContainer)dataContainers.get(i)));

		_pathCombo.setModel(model);
		_pathCombo.setSelectedIndex(0);
	}

	/**
	 * _dc is set before the null check, so a null holder also leaves nothing for saveDataContainer
	 * to write.
	 */
	public void fillForm(DataContainerHolder dc)
	{
		_dc = dc;

		if (dc == null)
		{
			clearForm();
			setModified(false);
			return;
		}
		// Nothing of the data set shown before stays in the form.
		clearForm();
		
		try
		{
			// Cached for the whole form. saveDataContainer writes this same object back; a
			// container whose extract failed has none.
			_verticalDatum = dc.dataContainer.extractVerticalDatum();
		}
		catch (Exception e)
		{
			_verticalDatum = null;
			logger.log(Level.WARNING, "Failed to extract Vertical Datum", e);
		}
		
		// Record details are filled only when otherInfo is HecDSSRecordInfo; otherwise those
		// fields keep what clearForm left.
		if (dc.dataContainer.otherInfo instanceof HecDSSRecordInfo)
		{
			HecDSSRecordInfo ri = (HecDSSRecordInfo)dc.dataContainer.otherInfo;
			String type = Integer.toString(ri.recordType) + ":  " + ri.recordTypeDescription;
			_recTypeField.setText(type);
			if (dc.dataContainer instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)dc.dataContainer;
				if (tsc.type != null) _typeField.setText(tsc.type);
			}
			HecTime hTime = new HecTime(HecTime.MILLISECOND_GRANULARITY);
			hTime.setTimeInMillis(dc.dataContainer.lastWriteTimeMillis);
			_lastWrittenField.setText(hTime.toString(8));
			_programNameField.setText(ri.programName);
			_versionField.setText(Integer.toString(ri.version));
			if (ri.doubles) _precisionField.setText("Double");
			else _precisionField.setText("Regular");
			// Paired-style record types get two digits split out; see getDisplayPrecision.
			String dp = getDisplayPrecision(ri.precision, ri.recordType);
			_displayPrecisionField.setText(dp);
			if (ri.passwordProtected) _passwordProtectedField.setText("Yes");
			else _passwordProtectedField.setText("No");
			_numberValues.setText(Integer.toString(ri.numberData));
			_spaceAllocated.setText(Integer.toString(ri.spaceAllocated));
			_sizeEachValue.setText(Integer.toString(ri.sizeEachValue));
			if (ri.sizeEachQuality > 0) _quality.setText("Yes");
			else _quality.setText("No");
			_sizeEachQuality.setText(Integer.toString(ri.sizeEachQuality));
			_sizeIntegerNotes.setText(Integer.toString(ri.sizeEachInote));
			_lengthCharacterNotes.setText(Integer.toString(ri.lengthCnotes));
			if (dc.dataContainer instanceof TimeSeriesContainer)
			{
				_units.setText(((TimeSeriesContainer)dc.dataContainer).units);
			}
			else if (dc.dataContainer instanceof PairedDataContainer)
			{
				_units.setText(((PairedDataContainer)dc.dataContainer).getYUnits());
			}
		}
		// Fallback when no record info filled the time: milliseconds are cut to whole seconds, so
		// 1500 ms becomes second 1.
		if (_lastWrittenField.getText().trim().isEmpty())
		{
			double dval = dc.dataContainer.lastWriteTimeMillis/1000.;
			int val = (int)dval;
			HecTime time = new HecTime(val, HecTime.SECOND_GRANULARITY);
			_lastWrittenField.setText(time.toString(8));
		}

		// Shows the notes without the vertical datum entries: the datum is taken out of
		// supplementalInfo, the text is copied, and then the datum is put back. If extraction
		// fails, nothing is reinserted.
		if(dc.dataContainer.supplementalInfo != null)
		{
			VerticalDatumContainer vdc = null;
			try
			{
				vdc = dc.dataContainer.extractVerticalDatum();
				dc.dataContainer.insertVerticalDatum(null);
			}
			catch (Exception e)
			{
				logger.log(Level.WARNING, "Failed to remove Vertical Datum from supplemental info", e);
			}
			
			_supplementalInfo.setText(dc.dataContainer.supplementalInfo);
			
			if(vdc != null)
			{
				try
				{
					dc.dataContainer.insertVerticalDatum(vdc);
				}
				catch (IOException | VerticalDatumException e)
				{
					logger.log(Level.WARNING, "Failed to insert Vertical Datum", e);
				}
			}
		}

		// Stored codes select combo entries by position, matching the order built in
		// buildControls.
		_coordinateSystemCombo.setSelectedIndex(_dc.dataContainer.coordinateSystem);
		_coordinateIDFld.setValue(_dc.dataContainer.coordinateID);
		_horizontalDatumCombo.setSelectedIndex(_dc.dataContainer.horizontalDatum);
		_horizontalUnitsCombo.setSelectedIndex(_dc.dataContainer.horizontalUnits);
		_xOrdinateFld.setValue(_dc.dataContainer.xOrdinate);
		_yOrdinateFld.setValue(_dc.dataContainer.yOrdinate);

		// With no cached datum, the shift fields and their label units are not refreshed here.
		if(_verticalDatum != null)
		{
			fillVerticalDatum();
		}

		// Time series keep the zone in timeZoneID and other containers in locationTimezone, the
		// same split saveDataContainer writes back.
		if (_dc.dataContainer instanceof TimeSeriesContainer)
		{
			_timeZoneIdFld.setEnabled(true);
			_timeZoneIdLabel.setEnabled(true);
			TimeSeriesContainer tsc = (TimeSeriesContainer)dc.dataContainer;
			_timeZoneIdFld.setText(tsc.timeZoneID);
		}
		else
		{
			_timeZoneIdFld.setText(_dc.dataContainer.locationTimezone);
		}
		// Restores the holder's flag, so a container edited before switching still shows "*" when
		// selected again.
		setModified(_dc.modified);
	}

	/**
	 * The NAVD88 field shows the NAVD88 offset, and the NGVD29 field shows NAVD88 minus NGVD29,
	 * both converted from the datum's unit to the display unit. Example: unit ft, offsets 1.0 and
	 * -0.5, display m give 0.3048 and 0.4572. Each field is blanked on its own if its value or
	 * conversion fails.
	 */
	private void fillVerticalDatumValues()
	{
		try
		{
			double navd88 = Units.convertUnits(_verticalDatum.getNAVD88Offset(), _verticalDatum.unit, getVerticalDisplayUnit());
			_shiftNAVD88Field.setValue(navd88);
		}
		catch (VerticalDatumException | UnitsConversionException ex)
		{
			_shiftNAVD88Field.setText("");
		}

		try
		{
			double ngvd29 = Units.convertUnits(_verticalDatum.getNAVD88Offset() - _verticalDatum.getNGVD29Offset(), _verticalDatum.unit, getVerticalDisplayUnit());
			_shiftNGVD29Field.setValue(ngvd29);
		}
		catch (VerticalDatumException | UnitsConversionException ex)
		{
			_shiftNGVD29Field.setText("");
		}
	}

	/**
	 * If reading the current datum fails, the shift values and labels are skipped as well and only
	 * a warning is logged.
	 */
	private void fillVerticalDatum()
	{
		try
		{
			_verticalDatumField.setText(_verticalDatum.getCurrentVerticalDatum());
			fillVerticalDatumValues();
			_labelNAVD88.setText(getNAVD88Label());
			_labelNGVD29.setText(getNGVD29Label());
		}
		catch (VerticalDatumException e)
		{
			logger.log(Level.WARNING, "Failed to get Vertical Datum", e);
		}
	}

	/**
	 * Keeps the title in step with the flag, for example "Location and Supplemental Information*"
	 * while edits are pending.
	 */
	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		setTitle(_title + (modified ? "*" : ""));
	}


	/**
	 * Values below 1 mean unset. For record types 200 to 299 the tens digit is the x precision and
	 * the units digit is the y precision, so 23 gives patterns for 2 and 3 joined by ", ", and 5
	 * gives 0 and 5. Other types format the whole value.
	 */
	public static String getDisplayPrecision(int precision, int recordType)
	{
		if (precision < 1) return "Not Specified";

		if (recordType >= 200 && recordType < 300)
		{
			int xprecision = precision/10;
			int yprecision = precision - xprecision*10;
			return (HecDouble.formatPattern(xprecision) + ", " + HecDouble.formatPattern(yprecision));
		}
		else
		{
			return HecDouble.formatPattern(precision);
		}
	}

	/**
	 * Pairs a container with the flag that saveDataContainer sets and saveForm reads; toString
	 * supplies the pathname shown in the combo.
	 */
	private class DataContainerHolder
	{
		DataContainer dataContainer;
		boolean modified;
	
		public DataContainerHolder(DataContainer dc)
		{
			dataContainer = dc;
		}

		@Override
		public String toString()
		{
			return dataContainer.fullName;
		}

	}
	
	/**
	 * Uses the datum's own unit unless the parent's unit system is valid, in which case the unit
	 * is the one the "Elev" parameter has in that system. With neither, the result is "".
	 */
	private String getVerticalDisplayUnit()
	{
		String unitStr = _verticalDatum != null ?
				_verticalDatum.unit
				: "";
		if(Units.isValidUnitsSystem(_listSelection.getUnitSystem()))
		{
			try
			{
				Parameter elev = new Parameter("Elev");
				unitStr = elev.getUnitsStringForSystem(_listSelection.getUnitSystem());
			}
			catch (DataSetIllegalArgumentException ex)
			{
				logger.log(Level.WARNING, "Failed to get parameter for Elev", ex);
			}
		}
		
		return unitStr;
	}
	
	/**
	 * Recomputed on each call, so fillVerticalDatum can refresh the label after the unit source
	 * changes.
	 */
	private String getNAVD88Label()
	{
		String unitStr = "(" + getVerticalDisplayUnit() + ")";
		return "Shift to NAVD88 " + unitStr + ":";
	}
	
	/**
	 * Labels the NGVD29 field, which holds the NAVD88 offset minus the NGVD29 offset.
	 */
	private String getNGVD29Label()
	{
		String unitStr = "(" + getVerticalDisplayUnit() + ")";
		return "Shift to NAVD88 from NGVD29 " + unitStr + ":";
	}
}
