/*
 * Implements the General tab of the math frame: a combo box of fourteen operation names switches a
 * CardLayout between one input panel per operation, and compute applies the chosen operation to
 * the data sets picked in that panel. computeOps asks the active panel for selection positions and
 * gets the matching containers from the parent frame. It loads each container into the inherited
 * time-series or paired-data math object, runs the operation, and either writes the result back
 * over the selected data set or adds it as a new one. Each panel's isComputable both reports
 * whether a compute can run and sets the status line, and panel listeners pass that answer to
 * setComputeButtonEnabled. getSelectedIndices, getSelectedDataSets and clearSelection all dispatch
 * on the same operation string, and _computing is raised around computeOps so the paired-data
 * panel ignores selection calls during a compute.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.list.RmaListModel;

/**
 * This class encompasses functionality defined in MathFrame's General tab.
 *
 */
public class GeneralTab extends MathPanel {
    
    /**
     * Each of these strings has three roles at once: combo entry, CardLayout card name in
     * buildPanel, and the key compared in computeOps and the selection methods. Changing a
     * constant's text keeps all three in step, but any literal copy of the text elsewhere would
     * not follow.
     */
    public static final String UNITS_CONVERSION = "Units Conversion";
    public static final String SET_UNITS = "Set Units";
    public static final String SET_TYPE = "Set Type";

    /**
     * Screening, estimating missing values, merging time series and generating data pairs call the
     * inherited time-series math object directly in computeOps, not the per-container object
     * chosen at the top of its loop.
     */
    public static final String ESTIMATE_MISSING = "Estimate Missing Values";
    public static final String REPLACE_VALUES = "Replace Specific Values";
    public static final String SCREEN_MIN_MAX = "Screen using Minimum and Maximum";
    public static final String SCREEN_FORWARD_MOVING_AVE = "Screen with Forward Moving Average";
    public static final String MERGE_TIMESERIES = "Merge Time Series";
    public static final String MERGE_PAIREDDATA = "Merge Paired Data";
    /**
     * This is the only operation whose computeOps branch checks the math object's class and
     * returns false for anything but paired data.
     */
    public static final String PAIRED_DATA_OPERATIONS = "Paried Data Operations";
    public static final String GENERATE_DATA_PAIRS = "Generate Data Pairs";
    
    /**
     * Private, so only this class refers to them; they still serve as combo entries and card names
     * like the public ones.
     */
    private static final String ROUND_TO_NEAREST_WHOLE_NUMBER = "Round to Nearest Whole Number";
    private static final String TRUNCATE_TO_WHOLE_NUMBER = "Truncate to Whole Number";
    private static final String ROUND_OFF = "Round Off";
    
    /**
     * The combo lists entries in this array order, and buildPanel sets its row count to the array
     * length so all fourteen show without scrolling. The first entry, units conversion, is the
     * card shown once buildPanel finishes.
     */
    private static String[] _operators = {UNITS_CONVERSION, SET_UNITS, SET_TYPE, 
        ROUND_TO_NEAREST_WHOLE_NUMBER, TRUNCATE_TO_WHOLE_NUMBER, ROUND_OFF,
        ESTIMATE_MISSING, REPLACE_VALUES, SCREEN_MIN_MAX, SCREEN_FORWARD_MOVING_AVE,
        MERGE_TIMESERIES, MERGE_PAIREDDATA, PAIRED_DATA_OPERATIONS, GENERATE_DATA_PAIRS};
        
    /**
     * One panel per operation. buildPanel creates each and registers it under the matching
     * operation name, and the dispatch methods reach the active one through these fields.
     */
    private UnitsConversionPanel _unitsConvertPanel;
    private SetTypePanel _setTypePanel;
    private SetUnitsPanel _setUnitsPanel;
    private EstimateForMissingPanel _estimatePanel;
    private DoubleFieldPanel _replaceSpecificValuesPanel;
    private ScreenMinMaxPanel _screenMinMaxPanel;
    private ScreenForwardMovingPanel _screenForwardPanel;
    private MultipleDataSetListPanel _mergeTimeSeriesPanel;
    private MergePairedDataPanel _mergePairedDataPanel;
    private GenerateDataPairsPanel _generateDataPairsPanel;
    private PairedDataOpsPanel _pairedDataOpsPanel;
    /**
     * Rounding to the nearest whole number and truncating need no inputs besides a data set list,
     * so both use the plain list panel type; round off and replace values share DoubleFieldPanel,
     * in integer and decimal mode respectively.
     */
    private DataSetListPanel _roundToNearestWholeNumber;
    private DataSetListPanel _truncateToWholeNumberPanel;
    private DoubleFieldPanel _roundOffPanel;
    
    /**
     * indicates when compute is being done so
     * we don't respond to GUI events.
     */
    protected boolean _computing = false;
    
    /**
     * Constructor
     * @param parent
     */
    public GeneralTab(MathFrame2 parent) {
        super(parent);
    }
    
    @Override
    protected void buildPanel() {
        // Runs before this method touches _opCombo and _cardPanel, which it uses but does not
        // create.
        super.buildPanel();
        _opCombo.setModel(new RmaListModel(false,_operators));
        _opCombo.setMaximumRowCount(_operators.length);
        // The layout is fetched once and captured by the combo listener below, which swaps cards
        // by the selected operation name.
        final CardLayout cl = (CardLayout)(_cardPanel.getLayout());
        
        // Units Conversion
        _unitsConvertPanel = new UnitsConversionPanel();
        _cardPanel.add(UNITS_CONVERSION, _unitsConvertPanel);
        
        // Set Type
        _setTypePanel = new SetTypePanel();
        _cardPanel.add(SET_TYPE, _setTypePanel);
        
        // Set Units
        _setUnitsPanel = new SetUnitsPanel();
        _cardPanel.add(SET_UNITS, _setUnitsPanel);
        
        // Round To Nearest Whole Number
        _roundToNearestWholeNumber = new DataSetListPanel();
        _cardPanel.add(ROUND_TO_NEAREST_WHOLE_NUMBER, _roundToNearestWholeNumber);
        
        // Truncate To Whole Number
        _truncateToWholeNumberPanel = new DataSetListPanel();
        _cardPanel.add(TRUNCATE_TO_WHOLE_NUMBER, _truncateToWholeNumberPanel);
        
        // Round Off
        _roundOffPanel = new DoubleFieldPanel(true /*integer fields*/);
        // Integer mode: computeOps reads the first field as the number of significant digits and
        // the second as the power-of-ten place, and passes both to roundOff.
        _roundOffPanel.setLabelText("Number Significant Digits:", 'N');
        _roundOffPanel.setLabel2Text("Power of 10s Place:", 'P');
        _cardPanel.add(ROUND_OFF, _roundOffPanel);
        
        // Estimate For Missing Values
        _estimatePanel = new EstimateForMissingPanel();
        _cardPanel.add(ESTIMATE_MISSING, _estimatePanel);
        
        // Replace Specific Values
        _replaceSpecificValuesPanel = new DoubleFieldPanel(false /*integer fields*/);
        // Decimal mode: computeOps hands both fields' raw text to replaceSpecificValues, and the
        // decimal-mode isComputable accepts either field left blank.
        _replaceSpecificValuesPanel.setLabelText("Value to be replaced:", 'R');
        _replaceSpecificValuesPanel.setLabel2Text("Value to replace with:", 'W');
        _replaceSpecificValuesPanel._messageLabel.setText("Leave blank for missing values");
        _cardPanel.add(REPLACE_VALUES, _replaceSpecificValuesPanel);
        
        // Screen Min Max 
        _screenMinMaxPanel = new ScreenMinMaxPanel();
        _cardPanel.add(SCREEN_MIN_MAX, _screenMinMaxPanel);
        
        // Screen With Forward Moving Average
        _screenForwardPanel = new ScreenForwardMovingPanel();
        _cardPanel.add(SCREEN_FORWARD_MOVING_AVE, _screenForwardPanel);
        
        // Merge Time Series
        _mergeTimeSeriesPanel = new MultipleDataSetListPanel();
        _cardPanel.add(MERGE_TIMESERIES, _mergeTimeSeriesPanel);
        
        // Merge Paired Data
        _mergePairedDataPanel = new MergePairedDataPanel();
        // Configured with PairedDataContainer as both list and selected class type, matching the
        // paired-data merge performed with its chosen container in computeOps.
        _mergePairedDataPanel.setShowSelectedContainer(false);
        _mergePairedDataPanel.setListClassType(PairedDataContainer.class);
        _mergePairedDataPanel.setSelectedClassType(PairedDataContainer.class);
        _mergePairedDataPanel.setDataSetLabel("Paired Data",'P');
        _cardPanel.add(MERGE_PAIREDDATA, _mergePairedDataPanel);
        
        // Generate Data Pairs
        _generateDataPairsPanel = new GenerateDataPairsPanel();
        _cardPanel.add(GENERATE_DATA_PAIRS, _generateDataPairsPanel);
        
        // Paired Data Operations
        _pairedDataOpsPanel = new PairedDataOpsPanel();
        _cardPanel.add(PAIRED_DATA_OPERATIONS, _pairedDataOpsPanel);
        
        // The selection is cleared while no listener exists yet; selecting index 0 after the
        // listener is attached lets that listener show the first card and set the compute button.
        _opCombo.setSelectedIndex(-1);
        // setup listener for combobox changes
        _opCombo.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                // The selected item is the card name, and every operator string was registered as
                // a card above. CardLayout hides the old card and shows the new one through
                // setVisible, so each panel's setVisible override runs and refreshes the status
                // line via its isComputable.
                cl.show(_cardPanel, (String)_opCombo.getSelectedItem());
                setComputeButtonEnabled(isComputable());
            }           
        });
        _opCombo.setSelectedIndex(0);
    }
    
    @Override
    public boolean compute() {
        // The flag brackets computeOps so panels that check it, such as the paired-data operations
        // panel, skip setSelectedDataContainer calls made while the compute runs.
        _computing = true;
        boolean success = computeOps();
        _computing = false;
        return success;
    }

    /**
     * Processes the selected data sets one at a time with the same operation. Returns true when
     * the last iteration left a result, and false when an input check fails, an exception occurs
     * or there is no result. Merge paired data and generate data pairs add a new data set and
     * return after the first container.
     */
    protected boolean computeOps() {
        // Declared outside the loop, so the check after the loop sees whatever the last iteration
        // left in them.
        DataContainer outputDc = null;
        HecMath mathGuy = null;
        HecMath outputMath = null;
        String op = (String)_opCombo.getSelectedItem();
        // The loop treats containers[j] as the data set at position selection[j], and later
        // reselects that position in the parent before writing the result back.
        int[] selection = getSelectedIndices();
        
        // get data to modify
        DataContainer[] containers = _parent.getDataSets(selection);
        // An empty selection skips the loop entirely; outputMath stays null and the method returns
        // false, after refreshing the units list if that operation is chosen.
        for(int j=0; j<selection.length; j++) {
            DataContainer dc = containers[j];     
            // decide type of math guy............................................     
            if (dc instanceof TimeSeriesContainer) {
                mathGuy = _tsmath;
                outputDc = new TimeSeriesContainer();
            }
            else if (dc instanceof PairedDataContainer) {
                mathGuy = _pdmath;
                outputDc = new PairedDataContainer();
            }           
            // If the container is neither kind and no earlier iteration chose a math object, the
            // compute stops with false.
            if (mathGuy == null) {
                return false;
            }
            
            // do operation.......................................................           
            try {
                // A failure to load data ends the whole compute; data sets written back in earlier
                // iterations keep their new values.
                mathGuy.setData(dc);
            } catch (HecMathException e) {
                System.out.println("compute: Exception : "+e);
                return false;                
            }
            try {
                // units conversion .............................................
                if (UNITS_CONVERSION.equals(op)) {
                    // The data's current system picks the direction: English data is converted to
                    // metric and metric data to English. Data reported as neither gets no
                    // conversion call.
                    if (mathGuy.isEnglish()) {
                        outputMath = mathGuy.convertToMetricUnits();
                    }
                    else if (mathGuy.isMetric()) {
                        outputMath = mathGuy.convertToEnglishUnits();
                    }
                }
                
                // set type, update DataContainer
                else if (SET_TYPE.equals(op)) {
                    // Set Type edits the type fields of the container itself and flags it
                    // modified; no math is run on the values.
                    if (dc instanceof TimeSeriesContainer) {
                        ((TimeSeriesContainer)dc).type = _setTypePanel.getType();
                        dc.modified = true;
                    }
                    else if (dc instanceof PairedDataContainer) {
                        PairedDataContainer pdc = (PairedDataContainer)dc;
                        pdc.xtype = _setTypePanel.getXType();
                        pdc.ytype = _setTypePanel.getYType();
                        dc.modified = true;
                    }                    
                    // set new data into MathGuy
                    mathGuy.setData(dc);
                    // The math object reloaded with the edited container becomes the result, so
                    // the generic write-back step copies it into outputDc.
                    outputMath = mathGuy;
                }
                
                // set units ..................................................                
                else if (SET_UNITS.equals(op)) {
                    // Units text comes straight from the field; the multiplier comes from
                    // getMultiplier, which falls back to 1.0 for blank or unparsable text.
                    String units = _setUnitsPanel.getUnits();
                    double multiplier = _setUnitsPanel.getMultiplier();
                    if (dc instanceof TimeSeriesContainer) {
                        TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                        tsc.units = units;
                        // Each value is scaled in place, except entries equal to
                        // HecDouble.UNDEFINED_DOUBLE, so that sentinel is never multiplied. With
                        // multiplier 0.3048, a value of 10.0 becomes 3.048 while an undefined
                        // entry is left as it is.
                        for(int i=0; i<tsc.values.length; i++) {
                            if (tsc.values[i] != HecDouble.UNDEFINED_DOUBLE) {
                                tsc.values[i] *= multiplier;
                            }
                        }
                        dc.modified = true;
                    }
                    else if (dc instanceof PairedDataContainer) {
                        // Paired data only get new X and Y unit labels; no ordinate is multiplied,
                        // which matches the panel hiding its multiplier for paired data.
                        PairedDataContainer pdc = (PairedDataContainer)dc;
                        pdc.xunits = units;
                        pdc.yunits = _setUnitsPanel.getYUnits();
                        dc.modified = true;
                    } 
                    // set new data into MathGuy
                    mathGuy.setData(dc);
                    outputMath = mathGuy;
                }
                
                // round off ..................................................
                else if (ROUND_OFF.equals(op)) {
                    // Both integer fields are needed: the significant-digit count and the
                    // power-of-ten place are widened to double here and narrowed back to int for
                    // the roundOff call.
                    double sigDigits = _roundOffPanel.getConstantInt();
                    if (sigDigits == HecDouble.UNDEFINED_DOUBLE) {
                        return false;
                    }
                    double ppw = _roundOffPanel.get2ndConstantInt();
                    if (ppw == HecDouble.UNDEFINED_DOUBLE) {
                        return false;
                    }
                    outputMath = mathGuy.roundOff((int)sigDigits, (int)ppw);
                }
                
                // round ..........................................................
                else if (ROUND_TO_NEAREST_WHOLE_NUMBER.equals(op)) {
                    // Round and truncate take no parameters, so only the data set is needed.
                    outputMath = mathGuy.round();
                }
                
                // truncate ........................................................
                else if (TRUNCATE_TO_WHOLE_NUMBER.equals(op)) {
                    outputMath = mathGuy.truncate();
                }
                
                // estimate for missing ........................................
                else if (ESTIMATE_MISSING.equals(op)) {
                    // The estimate panel disables itself for anything but a time series. The
                    // precip estimator is used only when Interpolate Cumulative Precip is checked,
                    // which that panel allows only for types containing INST-CUM.
                    int maxMissing = _estimatePanel.getMaxMissing();
                    if (_estimatePanel.isForPrecip()) {
                        outputMath = _tsmath.estimateForMissingPrecipValues(maxMissing);
                    }
                    else {
                        outputMath = _tsmath.estimateForMissingValues(maxMissing);
                    }
                }
                
                // replace specific values......................................
                else if (REPLACE_VALUES.equals(op)) {
                    // Both values are built from the raw field text rather than parsed numbers, so
                    // a blank field reaches HecDouble as it is; the panel's message presents a
                    // blank as the way to ask for missing values.
                    HecDouble from = new HecDouble(_replaceSpecificValuesPanel.getConstantText());
                    HecDouble to = new HecDouble(_replaceSpecificValuesPanel.getConstant2Text());
                    outputMath = mathGuy.replaceSpecificValues(from,to);
                }
                
                // screen min max ..............................................
                // NOTE: this one calls _tsmath explicitly...
                else if (SCREEN_MIN_MAX.equals(op)) {
                    _screenMinMaxPanel.getQualityFlag();
                    // A limit that reads as undefined is widened to the full double range so it
                    // never triggers. For example, an undefined minimum and change limit with a
                    // maximum of 100 screen with -Double.MAX_VALUE, 100 and Double.MAX_VALUE.
                    double min = _screenMinMaxPanel.getMinValueLimit();
                    if (min == HecDouble.UNDEFINED_DOUBLE) {
                        min = -Double.MAX_VALUE;
                    }
                    double max = _screenMinMaxPanel.getMaxValueLimit();
                    if (max == HecDouble.UNDEFINED_DOUBLE) {
                        max = Double.MAX_VALUE;
                    }
                    double maxChange = _screenMinMaxPanel.getChangeValueLimit();
                    if (maxChange == HecDouble.UNDEFINED_DOUBLE) {
                        maxChange = Double.MAX_VALUE;
                    }
                    // The replace flag, the replacement value (undefined when its field reads as
                    // negative infinity) and the quality flag (empty text while the flag combo is
                    // disabled) are passed on unchanged.
                    outputMath = _tsmath.screenWithMaxMin(min,max,maxChange,
                        _screenMinMaxPanel.getReplaceValueCheckbox(),
                        _screenMinMaxPanel.getReplacementValue(),
                        _screenMinMaxPanel.getQualityFlag());
                }
                
                // screen with forward moving average ..........................
                // NOTE: this one calls _tsmath explicitly...
                else if (SCREEN_FORWARD_MOVING_AVE.equals(op)) {
                    _screenMinMaxPanel.getQualityFlag();
                    // Arguments come from the forward-moving panel: the count to average over, the
                    // change limit without widening, whether invalid values become missing, and
                    // its quality flag.
                    outputMath = _tsmath.screenWithForwardMovingAverage
                        (_screenForwardPanel.getNumberToAverageOver(),
                            _screenForwardPanel.getChangeValueLimit(),
                            _screenForwardPanel.getInvalidToMissing(),
                            _screenForwardPanel.getQualityFlag());
                }
                
                // merge time series..................................................
                /* 
                 * NOTE: Note the difference between how this one and the paired 
                 * data merge are handled.  The current container is what needs
                 * to be updated if a merge was done. ALSO NOTE: this one calls
                 * _tsmath explicitly...
                 */
                else if (MERGE_TIMESERIES.equals(op)) {
                    // The parent's selected data set is the first operand, and the loop's
                    // container held in _tsmath is merged into it. A null result falls through to
                    // the generic write-back, which then does nothing because outputMath is null.
                    HecMath tmpMath = HecMath.createInstance(_parent.getSelectedDataSet());
                    outputMath = tmpMath.mergeTimeSeries(_tsmath);
                    if (outputMath != null) {
                        TimeSeriesContainer tsc = new TimeSeriesContainer();
                        outputMath.getData(tsc);                        
                        _parent.updateSelectedDataSet(tsc);                        
                        continue;
                    }
                }
                
                // merge paired data ..................................................
                /* 
                 * NOTE: Note the difference between how this one and the time series
                 * merge are handled.
                 */
                else if (MERGE_PAIREDDATA.equals(op)) {
                    // The second operand is the container chosen in the merge panel, limited by
                    // setCurve to the index from getPairedDataCurve, where -1 means all curves.
                    // The merged result is added as a new modified data set, so only the first
                    // selected container is used before the method returns.
                    HecMath tmpMath = HecMath.createInstance(_mergePairedDataPanel.getSelectedDataContainer());
                    tmpMath.setCurve(_mergePairedDataPanel.getPairedDataCurve());
                    outputMath = _pdmath.mergePairedDataSets(tmpMath);
                    if (outputMath != null) {
                        PairedDataContainer pdc = new PairedDataContainer();
                        outputMath.getData(pdc);
                        pdc.modified = true;
                        _parent.addDataSet(pdc);
                        clearSelection();
                        return true;
                    }
                }
                
                // generate data pairs ................................................
                else if (GENERATE_DATA_PAIRS.equals(op)) {
                    // The loop's time series, held in _tsmath, is paired with the series chosen in
                    // the generate panel, with the Sorted checkbox passed along. The paired data
                    // result is added as a new data set and the method returns after this first
                    // container.
                    HecMath tmpMath = HecMath.createInstance(_generateDataPairsPanel.getSelectedDataContainer());
                    boolean sorted = _generateDataPairsPanel.isSorted();
                    outputMath = _tsmath.generateDataPairs(tmpMath, sorted);
                    if (outputMath != null) {
                        PairedDataContainer pdc = new PairedDataContainer();
                        outputMath.getData(pdc);
                        pdc.modified = true;
                        _parent.addDataSet(pdc);
                        clearSelection();
                        return true;
                    }
                }
                
                // paired data operations ......................................
                else if (PAIRED_DATA_OPERATIONS.equals(op)) {
                    // Checks the math object's class rather than the container's; a time series in
                    // the selection ends the compute with false.
                    if (!(mathGuy instanceof PairedDataMath)) {
                        return false;
                    }
                    // The panel getters reduce the controls to plain values: 0, 1 or 2 for the
                    // axis switch, 0 or the point count for resampling, and the chosen curves for
                    // deletion.
                    int switchXY = _pairedDataOpsPanel.getSwitchXY();
                    boolean reorder = _pairedDataOpsPanel.reorder();
                    int resample = _pairedDataOpsPanel.getResample();
                    boolean swapXY = _pairedDataOpsPanel.getSwap();
                    int[] deleteCurves = _pairedDataOpsPanel.getSelectedDeletions();
                    // Null means Delete Curve is checked with no curve chosen; the exception
                    // thrown here is caught below and shown to the user in the Compute Error
                    // dialog.
                    if (deleteCurves == null) {
                        throw new HecMathException(
                            "Delete Curve selected, but no curves chosen");
                    }
                    outputMath = ((PairedDataMath)mathGuy).pairedDataOps(reorder, 
                          resample, swapXY, deleteCurves, switchXY);
                }
                
                // update data set.......................................................
                if (outputMath != null) {
                    // Generic write-back: the result is copied into the fresh container for this
                    // data set's kind and flagged modified. Making selection[j] the parent's
                    // selected index first ensures updateSelectedDataSet replaces that entry and
                    // not whichever one was selected before.
                    outputMath.getData(outputDc);
                    outputDc.modified = true;
                    _parent.setSelectedIndex(selection[j]);
                    _parent.updateSelectedDataSet(outputDc);
                }
            } catch (Exception e) {
                // Any failure inside an operation is printed, shown in a modal error dialog, and
                // ends the compute with false; data sets written in earlier iterations keep their
                // results.
                System.out.println("compute: Exception "+e);
                JOptionPane.showMessageDialog(this, e.toString(), "Compute Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }                
        }
        // Converted data sets have changed system, so rebuilding the filtered list from the parent
        // drops them and leaves only those still needing conversion in the chosen direction.
        if (op.equals(UNITS_CONVERSION)) {
            // refresh the list of data sets available for conversion
            _unitsConvertPanel.updateDataList();
        }
        // Success means the last iteration produced a result. For paired data operations, that
        // last result is written to the parent's selected data set once more after the loop.
        if (outputMath != null) {
            _computing = false;
            if (PAIRED_DATA_OPERATIONS.equals(op)) {
                _parent.updateSelectedDataSet(outputDc);
            }
            return true;
        }             
        return false;
    }

    /**
     * Dispatches on the operation string to the panel holding the selection. Units conversion asks
     * the parent for its modified data sets instead, and operations with no branch here (replace
     * values, merge paired data, generate data pairs) use the inherited lookup.
     */
    @Override
    public Vector getSelectedDataSets() {
        String op = (String)_opCombo.getSelectedItem();
        if (op.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
            return _roundToNearestWholeNumber.getSelectedDataSets();
        }
        else if (op.equals(SET_TYPE)) {
            return _setTypePanel.getSelectedDataSets();
        }
        else if (op.equals(SET_UNITS)) {
            return _setUnitsPanel.getSelectedDataSets();
        }
        else if (op.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
            return _truncateToWholeNumberPanel.getSelectedDataSets();
        }
        else if (op.equals(ROUND_OFF)) {
            return _roundOffPanel.getSelectedDataSets();
        }
        else if (op.equals(ESTIMATE_MISSING)) {
            return _estimatePanel.getSelectedDataSets();
        }
        else if (op.equals(SCREEN_MIN_MAX)) {
            return _screenMinMaxPanel.getSelectedDataSets();
        }
        else if (op.equals(SCREEN_FORWARD_MOVING_AVE)) {
            return _screenForwardPanel.getSelectedDataSets();
        }
        else if (op.equals(MERGE_TIMESERIES)) {
            return _mergeTimeSeriesPanel.getSelectedDataSets();
        }
        else if (op.equals(PAIRED_DATA_OPERATIONS)) {
            return _pairedDataOpsPanel.getSelectedDataSets();
        }
        else if (op.equals(UNITS_CONVERSION)) {
            return _parent.getModifiedDataSets();
        }
        return super.getSelectedDataSets();
    }

    /**
     * Same dispatch as getSelectedDataSets, but operations with no branch first try the visible
     * card before the inherited fallback. computeOps passes these values to the parent as
     * positions in its data set list.
     */
    @Override
    public int[] getSelectedIndices() {
        String op = (String)_opCombo.getSelectedItem();
        if (op.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
            return _roundToNearestWholeNumber.getSelectedIndices();
        }
        else if (op.equals(SET_TYPE)) {
            return _setTypePanel.getSelectedIndices();
        }
        else if (op.equals(SET_UNITS)) {
            return _setUnitsPanel.getSelectedIndices();
        }
        else if (op.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
            return _truncateToWholeNumberPanel.getSelectedIndices();
        }
        else if (op.equals(ROUND_OFF)) {
            return _roundOffPanel.getSelectedIndices();
        }
        else if (op.equals(ESTIMATE_MISSING)) {
            return _estimatePanel.getSelectedIndices();
        }
        else if (op.equals(SCREEN_MIN_MAX)) {
            return _screenMinMaxPanel.getSelectedIndices();
        }
        else if (op.equals(MERGE_TIMESERIES)) {
            return _mergeTimeSeriesPanel.getSelectedIndices();
        }
        else if (op.equals(PAIRED_DATA_OPERATIONS)) {
            return _pairedDataOpsPanel.getSelectedIndices();
        }
        else if (op.equals(SCREEN_FORWARD_MOVING_AVE)) {
            return _screenForwardPanel.getSelectedIndices();
        }
        else if (op.equals(UNITS_CONVERSION)) {
            // These are positions in the parent's list of data sets.
            return _unitsConvertPanel.getSelectedIndices();
        }
        else {
            // Cards not matched by name are found by visibility, since CardLayout keeps only the
            // shown card visible.
            MathCardListPanel panel = this.getVisibleOpPanel();
            if(panel != null) {
                return panel.getSelectedIndices();
            }
        }
        // Reached when no visible card is a MathCardListPanel.
        return super.getSelectedIndices();
    }

   /**
    * Returns the first visible MathCardListPanel among the card panel's children, in the order
    * buildPanel added them, or null when the card panel is missing or hidden or the shown card is
    * of another type.
    */
   private MathCardListPanel getVisibleOpPanel() {
        MathCardListPanel panel = null;

        if(_cardPanel != null) {
            if(_cardPanel.isVisible()) {
                for (Component component : _cardPanel.getComponents()) {
                    if(component instanceof MathCardListPanel) {
                        /* will only be one visible */
                        if(component.isVisible()) {
                            panel = (MathCardListPanel) component;
                            break;
                        }
                    }
                }
            }
        }
        return (panel);
   }
   

/**
 * Clears the list selection in the panel for the current operation, chosen by the same string
 * dispatch as getSelectedIndices.
 */
public void clearSelection() {
        String op = (String)_opCombo.getSelectedItem();
        if (op.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
            _roundToNearestWholeNumber.getDataSetList().clearSelection();
        }
        else if (op.equals(SET_UNITS)) {
            _setUnitsPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(SET_TYPE)) {
            _setTypePanel.getDataSetList().clearSelection();
        }
        else if (op.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
            _truncateToWholeNumberPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(ROUND_OFF)) {
            _roundOffPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(ESTIMATE_MISSING)) {
            _estimatePanel.getDataSetList().clearSelection();
        }
        else if (op.equals(SCREEN_MIN_MAX)) {
            _screenMinMaxPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(MERGE_TIMESERIES)) {
            _mergeTimeSeriesPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(PAIRED_DATA_OPERATIONS)) {
            _pairedDataOpsPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(SCREEN_FORWARD_MOVING_AVE)) {
            _screenForwardPanel.getDataSetList().clearSelection();
        }
        else if (op.equals(REPLACE_VALUES)) {
            _replaceSpecificValuesPanel.getDataSetList().clearSelection();
        }
    }

    @Override
    public String getTabName() {
        return "General";
    }

    /**
     * Card for estimating missing values: a maximum consecutive-missing count and, for cumulative
     * series, a choice of the precip interpolation. computeOps reads getMaxMissing and isForPrecip
     * and sends them to the time-series math object.
     */
    class EstimateForMissingPanel extends MathCardListPanel {
        
        private RmaJIntegerField _maxMissingFld;
        private JLabel _maxMissingLabel;
        
        private RmaJCheckBox _isPrecipData;

        /**
         * buildPanel is called explicitly after super(), so every control exists before
         * setSelectedDataContainer or isComputable can use it.
         */
        EstimateForMissingPanel() {
            super();
            buildPanel();
        }

        @Override
        protected void buildPanel() {

            // Row 0 holds the label, the count field and a 100-pixel strut; row 1 the precip
            // checkbox; row 2 a separator; row 3 the inherited data set list, which takes the
            // remaining space.
            _maxMissingLabel = new JLabel("Maximum Consecutive Number of Missing:");
            _maxMissingLabel.setDisplayedMnemonic('M');
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_maxMissingLabel, gbc);

            _maxMissingFld = new RmaJIntegerField();
            // The field is given a minimum of 1; isComputable separately checks only that
            // something was typed.
            _maxMissingFld.setMinValue(1);
            _maxMissingLabel.setLabelFor(_maxMissingFld);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_maxMissingFld, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(Box.createHorizontalStrut(100), gbc);
            
            _isPrecipData = new RmaJCheckBox("Interpolate Cumulative Precip");
            _isPrecipData.setMnemonic('I');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 5, 0, 5);
            add(_isPrecipData, gbc);
            
            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            ComputeKeyListener kl = new ComputeKeyListener();
            _maxMissingFld.addKeyListener(kl);
        }

        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // A null container leaves the panel untouched. For a time series the precip box is
            // enabled only when the upper-cased type contains INST-CUM, so inst-cum enables it and
            // PER-CUM does not; other containers disable the panel.
            if (dc == null) {
                return;
            }
            if(dc instanceof TimeSeriesContainer) {
                setEnabled(true);
                TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                _isPrecipData.setEnabled(tsc.type.toUpperCase().indexOf("INST-CUM") > -1);
                // A box left checked from an earlier cumulative series is cleared when it is
                // disabled, so isForPrecip cannot route a non-cumulative series to the precip
                // estimator.
                if (!_isPrecipData.isEnabled()) {
                    _isPrecipData.setSelected(false);
                }
            }
            else {
                setEnabled(false);
            }
        }

        public boolean isForPrecip() {
            return _isPrecipData.isSelected();
        }

        @Override
        public void setVisible(boolean b) {
            // CardLayout calls this when the operation changes; the shared data set list is shown
            // or hidden with the card and the status line is refreshed.
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }
        

        @Override
        public boolean isComputable() {
            // Only checks that the count field holds text; the value itself is read with
            // getMaxMissing at compute time.
            boolean b = _maxMissingFld.getText().length() > 0;
            if (b) {
                clearStatusLineText();
            }
            else {
                setStatusLineText("No ", _maxMissingLabel, " entered.");
            }
            return b;
        }

        public int getMaxMissing() {
            return _maxMissingFld.getValue();
        }
    }

    /**
     * Card for relabelling units. A time series gets a units field and a multiplier applied to
     * every defined value in computeOps; paired data get X and Y unit fields with the multiplier
     * hidden. _isPairedData records which layout the last selected container asked for and decides
     * what isComputable checks.
     */
    class SetUnitsPanel extends MathCardListPanel {
        
        private JTextField _unitsField;
        private JLabel _setUnitsLabel;
        private JTextField _yUnitsField;
        private JLabel _yUnitsLabel;
        private JLabel _multiplierLabel;
        private JTextField _multiplier;
        private JLabel _noteLabel;
        private boolean _isPairedData = false;

        SetUnitsPanel() {
            super();
            buildPanel();
        }

        @Override
        protected void buildPanel() {
            // The units controls sit on a nested panel in row 0, the separator in row 2 and the
            // data set list in row 3.
            JPanel unitsPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(unitsPanel, gbc);
            _setUnitsLabel = new JLabel("Units:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            unitsPanel.add(_setUnitsLabel, gbc);

            _unitsField = new JTextField(10);
            _unitsField.setHorizontalAlignment(SwingConstants.RIGHT);
            _setUnitsLabel.setLabelFor(_unitsField);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            unitsPanel.add(_unitsField, gbc);
            
            _yUnitsLabel = new JLabel("Y Units:");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 15, 0, 5);
            unitsPanel.add(_yUnitsLabel, gbc);

            _yUnitsField = new JTextField(10);
            _yUnitsField.setHorizontalAlignment(SwingConstants.RIGHT);
            _yUnitsLabel.setLabelFor(_yUnitsField);
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            unitsPanel.add(_yUnitsField, gbc);
            
            _multiplierLabel = new JLabel("Conversion Multiplier:");
            gbc = new GridBagConstraints();
            gbc.gridx = 4;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 15, 0, 5);
            unitsPanel.add(_multiplierLabel, gbc);

            // The multiplier starts at 1.0, so leaving it alone changes only the unit label and
            // scales values by one.
            _multiplier = new JTextField("1.0", 8);
            _multiplier.setHorizontalAlignment(SwingConstants.RIGHT);
            _multiplierLabel.setLabelFor(_multiplier);
            gbc = new GridBagConstraints();
            gbc.gridx = 5;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            unitsPanel.add(_multiplier, gbc);
            
            gbc = new GridBagConstraints();
            gbc.gridx = 6;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            unitsPanel.add(new JLabel(" "), gbc); // make units panel expand to left justify
            
            
            _noteLabel = new JLabel("Note:  The units field will only be set if the multiplier is 1.0; no conversion will be done.");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 7;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(10, 5, 5, 5);
            
            // Y units start hidden; setSelectedDataContainer shows them only for paired data.
            _yUnitsLabel.setVisible(false);
            _yUnitsField.setVisible(false);
            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(7, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            
            ComputeKeyListener kl = new ComputeKeyListener();
            _unitsField.addKeyListener(kl);
            _yUnitsField.addKeyListener(kl);
            _multiplier.addKeyListener(kl);
        }

        public String getUnits() {
            return _unitsField.getText();
        }
        
        public String getYUnits() {
            return _yUnitsField.getText();
        }
        
        public boolean isPairedData() {
            return _isPairedData;
        }

        /**
         * Trimmed text is parsed as a double; blank or unparsable text yields 1.0, so " 2.5 "
         * gives 2.5 and "abc" gives 1.0. For time series, isComputable rejects the unparsable case
         * before a compute can start.
         */
        public double getMultiplier() {
            String s = _multiplier.getText().trim();
            double numb = 1.;
            if (s.length() > 0) {
                try {
                    numb = Double.parseDouble(s);
                }
                catch(Exception e) {
                    numb = 1.;
                }
            }
            return numb;
        }
        
        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Fields are filled from the container only while empty, so units the user typed
            // survive picking another data set. Time series show Units and the multiplier; paired
            // data rename the first field X Units, show Y Units and hide the multiplier; anything
            // else disables the panel.
            if (dc == null) {
                return;
            }
            if(dc instanceof TimeSeriesContainer) {
                _isPairedData = false;
                TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                if (_unitsField.getText().length() == 0) {
                    _unitsField.setText(tsc.units);
                }
                _setUnitsLabel.setText("Units:");
                _yUnitsLabel.setVisible(false);
                _yUnitsField.setVisible(false);
                _multiplierLabel.setVisible(true);
                _multiplier.setVisible(true);
                _multiplier.setEnabled(true);
                setEnabled(true);
            }
            else if (dc instanceof PairedDataContainer) {
                _isPairedData = true;
                PairedDataContainer pdc = (PairedDataContainer)dc;
                if (_unitsField.getText().length() == 0) {
                    _unitsField.setText(pdc.xunits);
                }
                if (_yUnitsField.getText().length() == 0) {
                    _yUnitsField.setText(pdc.yunits);
                }
                _setUnitsLabel.setText("X Units:");
                _yUnitsLabel.setVisible(true);
                _yUnitsField.setVisible(true);
                _multiplierLabel.setVisible(false);
                _multiplier.setVisible(false);
                setEnabled(true);
            }
            else {
                setEnabled(false);
            }
        }

        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }
        

        // NOTE:  paired data needs X and Y units; time series needs units and a numeric multiplier.
        @Override
        public boolean isComputable() {
            // Paired data need both unit fields, and a missing X unit is reported before a missing
            // Y unit. Time series need units plus a multiplier that parses: "0.3048" passes, while
            // "0.3o48" fails with the invalid-multiplier message.
            boolean hasUnits = _unitsField.getText().length() > 0;
            if (_isPairedData) {
                boolean hasYUnits = _yUnitsField.getText().length() > 0;
                if (hasUnits && hasYUnits) {
                    clearStatusLineText();
                    return true;
                }
                else {
                    if (!hasUnits) {
                        setStatusLineText("No X units entered.");
                    }
                    else {
                        setStatusLineText("No Y units entered.");
                    }
                    return false;
                }
            }
            else {
                String multiplierText = _multiplier.getText().trim(); // Get the text from the multiplier field
                boolean isValidMultiplier = isValidDouble(multiplierText); // Check if the text is a valid double
                // Check if both units and multiplier are valid
                if (hasUnits && isValidMultiplier) {
                    clearStatusLineText();
                    return true;
                } else {
                    if (!hasUnits) {
                        setStatusLineText("No units entered.");
                    } else {
                        setStatusLineText("Invalid conversion multiplier.");
                    }
                    return false;
                }

            }
        }
        
        /**
         * Null and empty text fail before parsing; anything Double.parseDouble accepts passes,
         * including exponent forms such as 1e3.
         */
        private boolean isValidDouble(String s) {
            if (s == null || s.isEmpty()) {
                return false;
            }
            try {
                Double.parseDouble(s);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
    
    /**
     * Card that sets data type fields without changing values. Time series get one of four fixed
     * type names from a combo, paired data get free-text X and Y types. Both sets of controls
     * share grid cells, and setSelectedDataContainer shows one set at a time.
     */
    class SetTypePanel extends MathCardListPanel {
        
        protected JComboBox _typeComboBox;
        private JLabel _setTypeLabel;
        private JLabel _currentType;
        private JLabel _currentTypeLabel;
        private JLabel _note;
        /**
         * Last container passed to setSelectedDataContainer, null included; isComputable tests
         * only its class.
         */
        private DataContainer _dc;
        protected String convertString = "Convert Data to this Type";
        
        private JTextField _xTypeField;
        private JLabel _xTypeLabel;
        private JTextField _yTypeField;
        private JLabel _yTypeLabel;
        private boolean _isPairedData = false;

        SetTypePanel() {
            super();
            buildPanel();
        }

        @Override
        protected void buildPanel() {
            JPanel typePanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(typePanel, gbc);
            
            _setTypeLabel = new JLabel("Type:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            typePanel.add(_setTypeLabel, gbc);
            
            // create combo box............................................
            String[] types = new String[] {"PER-AVER","PER-CUM","INST-VAL","INST-CUM"};
            // The combo offers exactly these four names, and getType returns the chosen one's text
            // as the new time-series type.
            _typeComboBox = new JComboBox<>(types);
            _setTypeLabel.setLabelFor(_typeComboBox);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            typePanel.add(_typeComboBox, gbc);
            
            // The X Type label shares cell (0,0) with the Type label and the X field shares (1,0)
            // with the combo; since only one pair is visible at a time, they never overlap on
            // screen.
            _xTypeLabel = new JLabel("X Type:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            typePanel.add(_xTypeLabel, gbc);

            _xTypeField = new JTextField(10);
            _xTypeField.setHorizontalAlignment(SwingConstants.LEFT);
            _xTypeLabel.setLabelFor(_xTypeField);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            typePanel.add(_xTypeField, gbc);
            
            
            _yTypeLabel = new JLabel("Y Type:");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 15, 0, 5);
            typePanel.add(_yTypeLabel, gbc);

            _yTypeField = new JTextField(10);
            _yTypeField.setHorizontalAlignment(SwingConstants.LEFT);
            _yTypeLabel.setLabelFor(_yTypeField);
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            typePanel.add(_yTypeField, gbc);
            
            // The paired-data controls start hidden until a paired data container is selected.
            _xTypeLabel.setVisible(false);
            _xTypeField.setVisible(false);
            _yTypeLabel.setVisible(false);
            _yTypeField.setVisible(false);
            
            _currentTypeLabel = new JLabel("Current Type:");
            gbc = new GridBagConstraints();
            gbc.gridx = 4;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 20, 0, 5);
            typePanel.add(_currentTypeLabel, gbc);
            
            _currentType = new JLabel("");
            gbc = new GridBagConstraints();
            gbc.gridx = 5;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 2, 0, 5);
            typePanel.add(_currentType, gbc);
            
            _note = new JLabel("(This funtion will not modify the data; it only sets the type field.)");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 6;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(8, 5, 0, 5);
            typePanel.add(_note, gbc);
            
            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(7, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);            
            ComputeActionListener kl = new ComputeActionListener();
            _typeComboBox.addActionListener(kl);
            ComputeKeyListener keyListener = new ComputeKeyListener();
            _xTypeField.addKeyListener(keyListener);
            _yTypeField.addKeyListener(keyListener);
        }
        
        public String getType() {
            return _typeComboBox.getSelectedItem().toString();
        }
        
        public String getXType() {
            return _xTypeField.getText();
        }
        
        public String getYType() {
            return _yTypeField.getText();
        }
        
        public boolean isPairedData() {
            return _isPairedData;
        }

        /* 
         * This panel can be used for multiple data sets, so it shows the entry
         * controls matching the data set type, both TS and PD
         */
        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Stored before the null check, so a null selection makes isComputable return false
            // afterwards.
            _dc = dc;
            if (dc == null) {
                return;
            }
            if(dc instanceof TimeSeriesContainer) {
                _isPairedData = false;
                setEnabled(true);
                _currentType.setText(((TimeSeriesContainer)dc).type);
                _setTypeLabel.setVisible(true);
                _typeComboBox.setVisible(true);
                _xTypeLabel.setVisible(false);
                _xTypeField.setVisible(false);
                _yTypeLabel.setVisible(false);
                _yTypeField.setVisible(false);
            }
            else if (dc instanceof PairedDataContainer) {
                _isPairedData = true;
                setEnabled(true);
                PairedDataContainer pdc = (PairedDataContainer)dc;
                // Shows both current types as "X: <x>, Y: <y>"; the edit fields are prefilled only
                // while empty, so typed values survive reselection.
                _currentType.setText("X: " + pdc.xtype +", Y: " + pdc.ytype);
                if (_xTypeField.getText().length() == 0) {
                    _xTypeField.setText(pdc.xtype);
                }
                if (_yTypeField.getText().length() == 0) {
                    _yTypeField.setText(pdc.ytype);
                }
                _setTypeLabel.setVisible(false);
                _typeComboBox.setVisible(false);
                _xTypeLabel.setVisible(true);
                _xTypeField.setVisible(true);
                _yTypeLabel.setVisible(true);
                _yTypeField.setVisible(true);
            }
            else {
                setEnabled(false);
            }
        }

        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }
        
        @Override
        public boolean isComputable() {
            // Any time series or paired data selection counts as ready, even with empty X or Y
            // type fields; anything else returns false without changing the status line.
            if(_dc instanceof TimeSeriesContainer) {
                clearStatusLineText();
                return true;
            }
            else if(_dc instanceof PairedDataContainer) {
                clearStatusLineText();
                return true;
            }
            else {
                return false;
            }           
        }
    }

    /**
     * Card for English/SI conversion. Its list is a filtered copy of the parent's data sets,
     * holding only those in the system opposite to the chosen radio button. The copy is rebuilt
     * when a radio is clicked, when new containers are supplied, and after each conversion;
     * getSelectedIndices maps picks back to positions in the parent's list for computeOps.
     */
    class UnitsConversionPanel extends DataSetPanel {
        
        private RmaJRadioButton _convertToSIRadio;
        private RmaJRadioButton _convertToEnglishRadio;

        UnitsConversionPanel() {
            super();
        }

        @Override
        protected void buildPanel() {
            super.buildPanel();
            // The inherited label and scroll pane are shifted down two rows to free rows 0 and 1
            // for the radio buttons. GridBagLayout.getConstraints returns a copy, which is why
            // each changed copy is written back with setConstraints.
            GridBagConstraints gbc = ((GridBagLayout)getLayout()).getConstraints(_dataSetLabel);
            gbc.gridy += 2;
            ((GridBagLayout)getLayout()).setConstraints(_dataSetLabel,gbc);
            gbc = ((GridBagLayout)getLayout()).getConstraints(_dataSetScrollPane);
            gbc.gridy += 2;
            ((GridBagLayout)getLayout()).setConstraints(_dataSetScrollPane,gbc);
            _dataSetLabel.setText("Available Data Sets to Convert ");
            _dataSetLabel.setDisplayedMnemonic('A');
            // Several data sets can be picked and converted in one compute, since computeOps loops
            // over every selected position.
            _dataSetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            
            // create convert to SI and Convert to English radio buttons
            _convertToSIRadio = new RmaJRadioButton("Convert to SI", true);
            // Convert to SI starts selected, so the first list built holds English data sets.
            _convertToSIRadio.setMnemonic('S');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_convertToSIRadio, gbc);
            
            _convertToEnglishRadio = new RmaJRadioButton("Convert to English");
            _convertToEnglishRadio.setMnemonic('C');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_convertToEnglishRadio, gbc);
            
            // Grouping makes the radios exclusive, so the single convertToSI flag in
            // updateDataList fully describes the direction; either radio's click rebuilds the
            // list.
            ButtonGroup bg = new ButtonGroup();
            bg.add(_convertToSIRadio);
            bg.add(_convertToEnglishRadio);
            
            setSelectedClassType(null); 
            setListClassType(null);
            
            ActionListener al = new ActionListener() {  
                public void actionPerformed(ActionEvent evt) {    
                    updateDataList();
                }   
            };          
            _convertToEnglishRadio.addActionListener(al);
            _convertToSIRadio.addActionListener(al);
        }
            
        /**
         * Rebuilds the filter from the parent's current data sets; computeOps calls it after a
         * conversion so converted sets drop out.
         */
        public void updateDataList() {
            Vector v =GeneralTab.this._parent.getDataSets(); 
            updateDataList(v);
        }

        /**
         * Loads each container into a local math object of its kind and keeps it when its system
         * is the one being converted from: English when SI is chosen, metric otherwise. With SI
         * chosen and sets A (English), B (metric), C (English), the list becomes A, C. A container
         * whose system check throws is skipped; one whose load throws is printed and skipped.
         */
        private void updateDataList(Vector v) {
            HecMath tsMathGuy = new TimeSeriesMath();
            HecMath pdMathGuy = new PairedDataMath();
            Vector items2Convert = new Vector<>(v.size());
            boolean convertToSI = _convertToSIRadio.isSelected();
            boolean isEnglish = false;
            boolean isMetric = false;
            HecMath mathGuy;
            for (int i=0; i<v.size(); i++) {
                DataContainer dc = (DataContainer)v.get(i);
                try {
                    // Anything that is not a time series is loaded as paired data.
                    if(dc instanceof TimeSeriesContainer) {
                        tsMathGuy.setData(dc);
                        mathGuy = tsMathGuy;
                    }
                    else {
                        pdMathGuy.setData(dc);
                        mathGuy = pdMathGuy;
                    }
                    try {
                        isEnglish = mathGuy.isEnglish();
                        isMetric = mathGuy.isMetric();
                    }
                    catch(HecMathException e) {
                        continue;
                    }
                    if(convertToSI ? isEnglish : isMetric) {
                        items2Convert.add(dc);
                    }
                }
                catch (HecMathException e) {
                    System.out.println("Exception "+e);
                }
            }
            // The model is replaced with the filtered list, and the parent's selected data set is
            // selected again when it appears in it.
            _dataSetList.setModel(new RmaListModel(false,items2Convert));
            _dataSetList.setSelectedValue(GeneralTab.this._parent.getSelectedDataSet(), true);
            return;
        }

        @Override
        public boolean isComputable() {
            // An empty filtered list and an empty selection give different status texts; any
            // selection at all makes the card computable.
            if (_dataSetList.getSelectedIndex() == -1) {
                if (_dataSetList.getModel().getSize() == 0) {                    
                    setStatusLineText("No DataSets to convert");
                    return false;
                }
                else {
                    setStatusLineText("No ", _dataSetLabel, " selected");
                    return false;
                }
            }
            clearStatusLineText();
            return true;
        }

        @Override
        public void setSelectedDataContainer(DataContainer dc) {                    
            // Selects and scrolls to dc when it is in the filtered list.
            _dataSetList.setSelectedValue(dc, true);
        }

        @Override
        public void setDataContainers(Vector v) {
            // A null vector empties the list outright; otherwise the new containers pass through
            // the same filter as any rebuild rather than being shown as given.
            if (v == null) {
                _dataSetList.setListData((Vector)null);
                return;
            }         
            updateDataList(v);
        }

        /**
         * Each selected container is located with List.indexOf in the parent's data set list,
         * which matches by equals and gives the first equal entry's position, or -1 when absent;
         * selection order is kept.
         */
        public int[] getSelectedIndices() {
            // Positions in the parent's full list, not in this filtered one
            return ((java.util.List<?>)_dataSetList.getSelectedValuesList()).stream()
                .mapToInt(dc -> GeneralTab.this._parent.getDataSets().indexOf(dc)).toArray();
        }

        @Override
        public void setStatusLineText(final String text) {
            super.setStatusLineText(text);
        }  
    }
    
    /**
     * Card for screening a time series against minimum, maximum and change limits. Invalid values
     * can be replaced, given a quality flag, or both. The getters turn a negative-infinity reading
     * into HecDouble.UNDEFINED_DOUBLE, and computeOps widens undefined limits to the full double
     * range.
     */
    class ScreenMinMaxPanel extends MathCardListPanel {
        
        private RmaJDecimalField _minValueLimitTxt;
        private RmaJDecimalField _maxValueLimitTxt;
        private RmaJDecimalField _changeValueLimitTxt;
        private RmaJCheckBox _setReplaceValuesCB;
        private RmaJDecimalField _replacementValue;
        private RmaJCheckBox _setQualityFlagCB;
        private RmaJComboBox _qualityFlagCombo;
        private JLabel _minValueLimitLabel;
        private JLabel _maxValueLimitLabel;
        private JLabel _changeValueLimitLabel;

        ScreenMinMaxPanel() {
            super();
            buildPanel();
        }

        @Override
        protected void buildPanel() {
            // Rows 0 to 2 hold the three limits, row 3 the replace checkbox and value, row 4 the
            // quality flag controls, row 5 a separator and row 6 the data set list. The blank
            // label in column 2 takes spare width so the fields keep to the left.
            _minValueLimitLabel = new JLabel("Minimum Value Limit:");
            _minValueLimitLabel.setDisplayedMnemonic('M');
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_minValueLimitLabel, gbc);

            _minValueLimitTxt = new RmaJDecimalField();
            _minValueLimitLabel.setLabelFor(_minValueLimitTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_minValueLimitTxt, gbc);

            JLabel label = new JLabel("                    ");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 5, 0, 5);
            add(label, gbc);
            
            _maxValueLimitLabel = new JLabel("Maximum Value Limit:");
            _maxValueLimitLabel.setDisplayedMnemonic('a');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_maxValueLimitLabel, gbc);

            _maxValueLimitTxt = new RmaJDecimalField();
            _maxValueLimitLabel.setLabelFor(_maxValueLimitTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_maxValueLimitTxt, gbc);
            
            _changeValueLimitLabel = new JLabel("Change Value Limit:");
            _changeValueLimitLabel.setDisplayedMnemonic('C');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_changeValueLimitLabel, gbc);

            _changeValueLimitTxt = new RmaJDecimalField();
            _changeValueLimitLabel.setLabelFor(_changeValueLimitTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_changeValueLimitTxt, gbc);
            
            _setReplaceValuesCB = new RmaJCheckBox("Set invalid values to:");
            _setReplaceValuesCB.setMnemonic('S');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_setReplaceValuesCB, gbc);
            
            _replacementValue = new RmaJDecimalField();
            _setReplaceValuesCB.setLabelFor(_replacementValue);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_replacementValue, gbc);
            
            JLabel jl = new JLabel("Leave blank for missing");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(jl, gbc);

            _setQualityFlagCB = new RmaJCheckBox("Set Quality Flag to:");
            _setQualityFlagCB.setMnemonic('Q');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_setQualityFlagCB, gbc);
            
            // The flag combo starts disabled; only the quality checkbox listener or setEnabled
            // turn it on, and getQualityFlag returns empty text while it is disabled.
            _qualityFlagCombo = new RmaJComboBox(new RmaListModel(false, getQualityFlagList()));
            _qualityFlagCombo.setEnabled(false);
            label.setLabelFor(_qualityFlagCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 4;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_qualityFlagCombo, gbc);
            // The first flag is preselected, so checking the quality box alone satisfies the flag
            // check in isComputable.
            _qualityFlagCombo.setSelectedIndex(0);
            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            // Replacing invalid values is on by default, so a fresh panel passes the either-action
            // check as soon as one limit is typed.
            _setReplaceValuesCB.setSelected(true);
            
            ComputeKeyListener kl = new ComputeKeyListener();
            _minValueLimitTxt.addKeyListener(kl);
            _maxValueLimitTxt.addKeyListener(kl);
            _changeValueLimitTxt.addKeyListener(kl);
            // Both checkboxes and the combo re-run isComputable and update the compute button; the
            // quality checkbox also enables the combo to match itself.
            _setQualityFlagCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   _qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
                   setComputeButtonEnabled(isComputable());
                }
            });
            _setReplaceValuesCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   setComputeButtonEnabled(isComputable());
                }
            });
            _qualityFlagCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setComputeButtonEnabled(isComputable());
                }
            });
        }

        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }

        @Override
        public boolean isComputable() {
            // Checks in order: at least one limit typed, at least one action checked, and a flag
            // chosen when flagging. For example, only a maximum of 100 typed, replace unchecked,
            // and quality checked with a flag selected passes.
            if (this._minValueLimitTxt.getText().length() == 0 &&
                this._maxValueLimitTxt.getText().length() == 0 &&
                this._changeValueLimitTxt.getText().length() == 0) {
                setStatusLineText("No values entered");
                return false;
            }
            if ( !this._setReplaceValuesCB.isSelected() && ! this._setQualityFlagCB.isSelected()) {
                setStatusLineText("Either '" + "Set invalid values to Missing" + "' or '" + "Set Quality Flag to" + "' needs to be selected.");
                return false;
            }
            if (this._setQualityFlagCB.isSelected() && this._qualityFlagCombo.getSelectedIndex() == -1) {
                
                    setStatusLineText("No ", this._setQualityFlagCB, " selected");
                    
                return false;
            }
            clearStatusLineText();
            return true;
        }

        /**
         * A NEGATIVE_INFINITY reading from the decimal field becomes HecDouble.UNDEFINED_DOUBLE,
         * the value computeOps treats as no limit; other readings pass through. The change-limit
         * and replacement getters below apply the same rule.
         */
        public double getMinValueLimit(){
            double value = _minValueLimitTxt.getValueUndefined();
            if(value == Double.NEGATIVE_INFINITY){
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }

        public double getMaxValueLimit(){
            double value = _maxValueLimitTxt.getValueUndefined();
            if(value == Double.NEGATIVE_INFINITY){
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }
        
        public double getChangeValueLimit(){
            double value = _changeValueLimitTxt.getValueUndefined();
            if(value == Double.NEGATIVE_INFINITY){
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }

        /**
         * An undefined replacement is passed to screenWithMaxMin as it is; the label beside the
         * field tells users a blank means missing.
         */
        public double getReplacementValue(){
            double value = _replacementValue.getValueUndefined();
            if(value == Double.NEGATIVE_INFINITY){
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }
        
        public boolean getReplaceValueCheckbox(){
            return this._setReplaceValuesCB.isSelected();
        }
        
        /**
         * A disabled combo means no flag and gives empty text; otherwise the inherited
         * getQualityFlagChar converts the selected item.
         */
        public String getQualityFlag(){
            if(!_qualityFlagCombo.isEnabled()) {
                return "";
            }
            return getQualityFlagChar((String)_qualityFlagCombo.getSelectedItem());
        }

        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Only a time series enables the panel; any other container, or null, disables it.
            setEnabled(dc instanceof TimeSeriesContainer);
        }
        
        @Override
        public void setEnabled(boolean enabled) {
            // After enabling, the flag combo is set to follow the quality checkbox, so it is
            // enabled only while that box is checked.
            super.setEnabled(enabled);
            if(enabled) {
                _qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
            }
        }
    }

    /**
     * Card for screening a time series against a forward moving average: an integer count of
     * values to average, a change limit, and the choice to set invalid values to missing, flag
     * them, or both.
     */
    class ScreenForwardMovingPanel extends MathCardListPanel {
        
        private RmaJIntegerField _numToChangeOverTxt;
        private RmaJDecimalField _changeValueLimitTxt;
        private RmaJComboBox _qualityFlagCombo;
        private RmaJCheckBox _setMissingValuesCB;
        private RmaJCheckBox _setQualityFlagCB;
        private JLabel _numToChangeOverLabel;
        private JLabel _changeValueLimitLabel;

        ScreenForwardMovingPanel() {
            super();
            buildPanel();
        }

        @Override
        protected void buildPanel() {
            // Rows: count (0), change limit (1), missing checkbox (2), quality flag (3), separator
            // (4), data set list (5).
            _numToChangeOverLabel = new JLabel("Number to Average Over:");
            _numToChangeOverLabel.setDisplayedMnemonic('N');
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_numToChangeOverLabel, gbc);

            _numToChangeOverTxt = new RmaJIntegerField();
            _numToChangeOverLabel.setLabelFor(_numToChangeOverTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_numToChangeOverTxt, gbc);

            JLabel label = new JLabel("                    ");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 5, 0, 5);
            add(label, gbc);
            
            _changeValueLimitLabel = new JLabel("Change Value Limit:");
            _changeValueLimitLabel.setDisplayedMnemonic('C');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_changeValueLimitLabel, gbc);

            _changeValueLimitTxt = new RmaJDecimalField();
            _changeValueLimitLabel.setLabelFor(_changeValueLimitTxt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_changeValueLimitTxt, gbc);
            
            _setMissingValuesCB = new RmaJCheckBox("Set invalid values to Missing");
            _setMissingValuesCB.setMnemonic('S');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_setMissingValuesCB, gbc);
            
            _setQualityFlagCB = new RmaJCheckBox("Set Quality Flag to:");
            _setQualityFlagCB.setMnemonic('Q');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_setQualityFlagCB, gbc);
            
            // Unlike the min/max card, the combo is built straight from the flag list and not
            // disabled here; setEnabled and the checkbox listener bring it in line with the
            // quality checkbox.
            _qualityFlagCombo = new RmaJComboBox(getQualityFlagList());
            label.setLabelFor(_qualityFlagCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_qualityFlagCombo, gbc);

            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            ComputeKeyListener kl = new ComputeKeyListener();
            _numToChangeOverTxt.addKeyListener(kl);
            _changeValueLimitTxt.addKeyListener(kl);
            _setQualityFlagCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   _qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
                   setComputeButtonEnabled(isComputable());
                }
            });
            _setMissingValuesCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   setComputeButtonEnabled(isComputable());
                }
            });
        }


        @Override
        public boolean isComputable() {
            // Both numeric fields must hold text, one action must be checked, and a flag must be
            // chosen when flagging. The missing box is not preselected, so a fresh panel fails the
            // action check until one box is checked.
            if(_numToChangeOverTxt.getText().length() == 0) {
                setStatusLineText("No ", _numToChangeOverLabel, " over entered.");
                return false;
            }
            if(_changeValueLimitTxt.getText().length() == 0) {
                setStatusLineText("No ", _changeValueLimitLabel, " value entered.");
                return false;
            }

            if( !_setMissingValuesCB.isSelected() && !_setQualityFlagCB.isSelected()) {
                setStatusLineText( "Either Set invalid values to Missing or Set Quality Flag to needs to be selected.");
                return false;
            }

            if(_setQualityFlagCB.isSelected() && _qualityFlagCombo.getSelectedIndex() == -1) {
                setStatusLineText("No ", _setQualityFlagCB, " selected");
                return false;
            }
            clearStatusLineText();
            return true;
        }

        public int getNumberToAverageOver(){
            return _numToChangeOverTxt.getValue();
        }

        /**
         * Same NEGATIVE_INFINITY to HecDouble.UNDEFINED_DOUBLE translation as the min/max card,
         * but computeOps passes this value on without widening it.
         */
        public double getChangeValueLimit(){
            double value = _changeValueLimitTxt.getValueUndefined();
            if(value == Double.NEGATIVE_INFINITY){
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }

        public String getQualityFlag(){
            if(!_qualityFlagCombo.isEnabled()) {
                return "";
            }
            return getQualityFlagChar((String)_qualityFlagCombo.getSelectedItem());
        }

        public boolean getInvalidToMissing(){
            return _setMissingValuesCB.isSelected();
        }
        
        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }
        
        @Override
        public void setEnabled(boolean enabled) {
            // Keeps the flag combo following the quality checkbox whenever the panel is enabled.
            super.setEnabled(enabled);
            if(enabled) {
                _qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
            }
        }

        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Enabled for time series only; any other container, or null, disables it.
            setEnabled(dc instanceof TimeSeriesContainer);
        }
    }

    
    /**
     * Card whose data set list picks the second paired data set for a merge, plus a combo of that
     * set's curves. Selecting a set fills the combo with one entry per curve and an All entry when
     * there are several; computeOps reads the picked container and getPairedDataCurve.
     */
    class MergePairedDataPanel extends DataSetPanel {
        private JLabel _pairedDataCurveLabel;
        private RmaJComboBox _pairedDataCurveCombo;

        MergePairedDataPanel() {
            super();
        }
        
        @Override
        protected void buildPanel() {
            super.buildPanel();

            _pairedDataCurveLabel = new JLabel("Select Paired Data Curve:");
            _pairedDataCurveLabel.setDisplayedMnemonic('P');
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_pairedDataCurveLabel, gbc);

            _pairedDataCurveCombo = new RmaJComboBox(new RmaListModel(false));
            // With input verification off for this combo, moving focus into it does not run the
            // verifier of the component losing focus.
            _pairedDataCurveCombo.setVerifyInputWhenFocusTarget(false);
            _pairedDataCurveLabel.setLabelFor(_pairedDataCurveCombo);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_pairedDataCurveCombo, gbc);

            // The inherited label and scroll pane are removed and re-added at rows 1 and 2 so they
            // sit below the curve combo in row 0; the scroll pane's weighty of 1.5 lets it take
            // the extra height.
            remove(_dataSetScrollPane);
            remove(_dataSetLabel);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_dataSetLabel, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.weighty = 1.5;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_dataSetScrollPane, gbc);
            
            _pairedDataCurveCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                        setComputeButtonEnabled(isComputable());
                }   
            });
        }

        @Override
        public boolean isComputable() {
            // The inherited test runs first and its status text is kept when it fails; only then
            // is a curve required.
            if (!super.isComputable()) {
                return false;
            }
            if (_pairedDataCurveCombo.getSelectedIndex() == -1) {
                setStatusLineText("No ", _pairedDataCurveLabel, " selected.");
                return false;
            }
            clearStatusLineText();
            return true;
        }

        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            super.setSelectedDataContainer(dc);
        }
        
        @Override
        public void dataSetListSelectionChanged(DataContainer dc) {
            // Each change of list selection rebuilds the curve combo from the newly picked
            // container.
            fillPairedDataCombo(dc);
        }

        /**
         * The model is cleared first, and for anything other than paired data it stays empty. Each
         * curve's entry is its label when labels are used and present, otherwise its 1-based
         * number: three unlabelled curves give 1, 2, 3, All with All selected, while one curve
         * gives just 1, selected.
         */
        private void fillPairedDataCombo(DataContainer dc) {
            boolean visible = (dc instanceof PairedDataContainer);
            PairedDataContainer pdc = null;
            RmaListModel model = (RmaListModel)_pairedDataCurveCombo.getModel();
            model.clear();
            if (visible) {
                pdc = (PairedDataContainer)dc;
                _pairedDataCurveCombo.setEnabled(pdc != null && pdc.yOrdinates != null);
                if (pdc != null && pdc.yOrdinates != null) {
                    int i;
                    for (i = 0; i < pdc.yOrdinates.length; i++) {
                        if (pdc.labelsUsed && pdc.labels != null && pdc.labels[i] != null) {
                            model.addElement(pdc.labels[i]);
                        }
                        else {
                            model.addElement(String.valueOf(i+1));
                        }
                    }
                    // After the loop i equals the curve count, so All is added only for two or
                    // more curves.
                    if (i > 1) {
                        model.addElement("All");
                    }
                    if (pdc.yOrdinates.length == 1) {
                        _pairedDataCurveCombo.setSelectedIndex(0);
                    }
                    else {
                        _pairedDataCurveCombo.setSelectedItem("All");
                    }
                    _pairedDataCurveCombo.setEnabled(model.getSize() > 0);
                }
            }
        }

        /**
         * @return -100 when no curve can be chosen, -1 for all curves,
         * otherwise the selected curve index
         */
        public int getPairedDataCurve() {
            // Example: with 1, 2, 3, All listed, picking 2 returns 1 and picking All returns -1;
            // an enabled but empty combo also returns -1, since the loop never runs.
            if (!_pairedDataCurveCombo.isEnabled()) {
                return -100;
            }
            int cnt = _pairedDataCurveCombo.getItemCount();
            for (int i = 0; i < cnt; i++) {
                String item = (String)_pairedDataCurveCombo.getSelectedItem();
                if ("All".equals(item)) {
                    return -1;
                }
                else {
                    return _pairedDataCurveCombo.getSelectedIndex();
                }
            }
            return -1;
        }
    }

    /**
     * Card for choosing the time series whose values are paired with each selected series in
     * computeOps, plus a Sorted option passed to generateDataPairs.
     */
    class GenerateDataPairsPanel extends MathPanel.DataSetPanel {
        
        private RmaJCheckBox _sortedValuesCB;
        
        GenerateDataPairsPanel() {
            super();
            setSelectedClassType(TimeSeriesContainer.class); 
            setListClassType(TimeSeriesContainer.class);
        }
        
        protected void buildPanel() {
            super.buildPanel();
            // Sorted starts checked and is placed in row 2 of the inherited layout.
            _sortedValuesCB = new RmaJCheckBox("Sorted", true);
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(5, 5, 0, 5);
            add(_sortedValuesCB, gbc);
        }
        
        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Only a time series enables the panel; any other selection disables it and explains
            // why on the status line.
            boolean b = dc instanceof TimeSeriesContainer;
            setEnabled(b);
            if (!b) {
                setStatusLineText("Selected DataSet not a Time Series");
            }
            else {
                clearStatusLineText();
            }
        }
        
        public boolean isSorted() {
            return _sortedValuesCB.isSelected();
        }
    }
    
    /**
     * Card combining several paired data edits in one compute: plot X axis, ascending reorder,
     * resampling, swapping X and Y, and deleting curves. Checkboxes enable their own sub-controls
     * through somethingSelected, and setSelectedDataContainer relabels controls from the pathname
     * and rebuilds the delete list for multi-curve data. computeOps passes all getter results to
     * pairedDataOps together.
     */
    class PairedDataOpsPanel extends MathCardListPanel {
        
        protected JCheckBox _switchXY;
        protected JRadioButton _switchX;
        protected JRadioButton _switchY;
        protected JCheckBox _ascending;
        protected JCheckBox _resample;
        protected JComboBox _resamplePoints;
        protected JCheckBox _swapXY;
        protected JCheckBox _deleteCurve;
        protected JComboBox _deleteCurveCombo;
        /**
         * True after a paired data container was selected; isComputable returns it.
         */
        protected boolean _isPD = false;
        
        
        PairedDataOpsPanel() {
            super();
            buildPanel();
        }
        
        protected void buildPanel() {
            JPanel switchPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(switchPanel, gbc);
            _switchXY = new JCheckBox("Set horizontal (X) axis for plots:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            switchPanel.add(_switchXY, gbc);
            _switchX = new JRadioButton("X (default)");
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            switchPanel.add(_switchX, gbc);
            _switchY = new JRadioButton("Y");
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            switchPanel.add(_switchY, gbc);
            
            ButtonGroup selBG = new ButtonGroup();
            selBG.add(_switchX);
            selBG.add(_switchY);
            
            _ascending = new JCheckBox("Reorder to ascending and remove duplicate independent values");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_ascending, gbc);

            JPanel panel = new JPanel(new GridBagLayout());
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(panel, gbc);
            
            _resample = new JCheckBox("Resample every");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            panel.add(_resample, gbc);
            
            // The resample combo offers 2 through 20: index i holds 2 + i, so nineteen entries end
            // at 20.
            String[] points = new String[19];
            for (int i=0; i<points.length; i++) {
                points[i] = Integer.toString(2+i);
            }
            _resamplePoints = new JComboBox(points);
            _resamplePoints.setSelectedIndex(0);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            panel.add(_resamplePoints, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(8, 5, 0, 5);
            panel.add(new JLabel(" points"), gbc);
            
            _swapXY = new JCheckBox("Swap parameters (move X data to Y, Y to X) ");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_swapXY, gbc);

            panel = new JPanel(new GridBagLayout());
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(panel, gbc);
            
            _deleteCurve = new JCheckBox("Delete Curve");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            panel.add(_deleteCurve, gbc);
            
            // Two placeholder entries, 1 and 2; setSelectedDataContainer replaces this model with
            // checkable curve entries when multi-curve paired data is selected.
            String[] curves = new String[2];
            for (int i=0; i<curves.length; i++) {
                curves[i] = Integer.toString(1+i);
            }
            _deleteCurveCombo = new JComboBox(curves);
            _deleteCurveCombo.setSelectedIndex(0);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            panel.add(_deleteCurveCombo, gbc);

            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(7, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            
            // Only the three checkboxes that own sub-controls call somethingSelected; reorder and
            // swap have none.
            _switchXY.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    somethingSelected();
                }
            });
            _resample.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    somethingSelected();
                }
            });
            _deleteCurve.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    somethingSelected();
                }
            });
        }
        
        /*
         * force GUI state to match checkbox status
         */
        protected void somethingSelected() {
            // Each sub-control's enabled state is taken directly from its checkbox, whatever it
            // was before.
            if (_switchXY.isSelected()) {
                _switchX.setEnabled(true);
                _switchY.setEnabled(true);
            }
            else {
                _switchX.setEnabled(false);
                _switchY.setEnabled(false);
            }
            if (_resample.isSelected()) {
                _resamplePoints.setEnabled(true);
            }
            else {
                _resamplePoints.setEnabled(false);
            }
            if (_deleteCurve.isSelected()) {
                _deleteCurveCombo.setEnabled(true);
            }
            else {
                _deleteCurveCombo.setEnabled(false);
            }            
        }
        
        @Override
        public void setSelectedDataContainer(DataContainer dc) {
            // Calls arriving while a compute runs are ignored, so the delete-curve entries and
            // their checked names stay as they were.
            if (_computing) {
                return;
            }
            if (dc == null) {
                return;
            }
            if(dc instanceof PairedDataContainer) {
                String independentParam = null;
                String dependentParam = null;
                PairedDataContainer pdc = (PairedDataContainer)dc;
                DSSPathname path = new DSSPathname(pdc.fullName);
                // The pathname's C part is split at its first dash into independent and dependent
                // parameter names, so STAGE-FLOW gives STAGE and FLOW, which relabel the axis
                // radios and the swap checkbox. A dash at position 0 or 1, or none at all, leaves
                // those labels unchanged.
                int idx = path.cPart().indexOf("-");
                if (idx > 1) {
                    independentParam = path.cPart().substring(0,idx);
                    if (idx < path.cPart().length()) {
                        dependentParam = path.cPart().substring(idx+1);
                        _switchX.setText(independentParam+"  (default)");
                        _switchY.setText(dependentParam);
                        String swap = "Swap parameters (move "+independentParam+" data to Y, "+dependentParam+" to X) ";
                        _swapXY.setText(swap);
                    }                    
                }
                setEnabled(true);
                // A single curve can be swapped but not deleted; with several curves, swap is
                // disabled and delete is enabled.
                if (pdc.numberCurves == 1) {
                    _swapXY.setEnabled(true);
                    _deleteCurve.setEnabled(false);
                }
                else {
                    _swapXY.setEnabled(false);
                    _deleteCurve.setEnabled(true);
                    // names[0] is a blank entry, and names 1..n hold curve labels when labels are
                    // used and there is one per curve, otherwise 1-based numbers; three unlabelled
                    // curves give blank, 1, 2, 3.
                    String[] names = new String[pdc.numberCurves+1];
                    Vector v = new Vector(names.length);
                    names[0] = " ";
                    if (pdc.labelsUsed && pdc.labels.length == pdc.numberCurves) {
                        for (int i=0; i<pdc.numberCurves; i++) {
                            names[1+i] = pdc.labels[i];
                        }
                    }
                    else {
                        for (int i=0; i<pdc.numberCurves; i++) {
                            names[1+i] = Integer.toString(1+i);
                        }                        
                    }
                    for(int i=0; i<names.length; i++) {
                        // Each entry is a checkable menu item; the blank first one is disabled.
                        JCheckBoxMenuItem cb = new JCheckBoxMenuItem(names[i]);                       
                        if (i==0) {
                            cb.setEnabled(false);
                        }
                        v.add(cb);
                    }
                    
                    DefaultComboBoxModel model = new DefaultComboBoxModel(v);
                    _deleteCurveCombo.setModel(model);
                    
                    
                    // The popup shows at most 20 rows: 25 curves give 26 names and a row count of
                    // 20.
                    int max = names.length;
                    if (max > 20) {
                        max = 20;
                    }
                    _deleteCurveCombo.setMaximumRowCount(max);
                    
                    // The renderer is built from the same names and is captured by the listener
                    // below, which records each picked name with setNameSelected.
                    final ComboBoxCellRenderer cbr = new ComboBoxCellRenderer(names);
                    _deleteCurveCombo.setRenderer(cbr);
                    
                    // The renderer tracks which curves are checked by name. Each selection in the
                    // combo updates that set; the listener of the data set chosen before goes.
                    for (ActionListener l : _deleteCurveCombo.getActionListeners()) {
                        _deleteCurveCombo.removeActionListener(l);
                    }
                    _deleteCurveCombo.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (e.getActionCommand().equals("comboBoxChanged")) {
                                if (_deleteCurveCombo.getSelectedItem() instanceof JCheckBoxMenuItem) {
                                JCheckBoxMenuItem cb = (JCheckBoxMenuItem)_deleteCurveCombo.getSelectedItem();
                                String name = cb.getText();
                                cbr.setNameSelected(name);
                                }
                            }
                        }
                    });
                }
                
                // The axis radio starts from the container's own switch flag; the axis checkbox
                // itself is left unchanged.
                if (pdc.switchXyAxis) {
                    _switchY.setSelected(true);
                }
                else {
                    _switchX.setSelected(true);
                }
                _isPD = true;
                // Brings the sub-controls in line with their checkboxes after setEnabled(true)
                // above.
                somethingSelected();
            }
            else {
                // Non-paired data disable the panel and make isComputable return false.
                _isPD = false;
                setEnabled(false);
            }            
        }
        
        /**
         * @return 0 if the axis is not switched, 1 for X, 2 for Y
         */
        public int getSwitchXY() {
            // The radios only count while the axis checkbox is checked.
            if (_switchXY.isSelected()) {
                if (_switchX.isSelected()) {
                    return 1;
                }
                else {
                    return 2;
                }
            }
            else {
                return 0;
            }
        }
        
        public boolean reorder() {
            return _ascending.isSelected();
        }
        
        public int getResample() {
            // Returns the point count parsed from the combo text when resampling is checked, so
            // "5" gives 5, and 0 when it is not.
            if (_resample.isSelected()) {
                String s = _resamplePoints.getSelectedItem().toString();
                return Integer.parseInt(s);
            }
            return 0;
        }
        
        public boolean getSwap() {
            return _swapXY.isSelected();
        }
        
        /**
         * @return the curves chosen for deletion, or null if deletion is
         * selected but no curve is chosen
         */
        public int[] getSelectedDeletions() {
            // An empty array is returned when Delete Curve is unchecked, and also while the
            // renderer is not a ComboBoxCellRenderer, which is the case until a multi-curve set
            // has been selected.
            if (_deleteCurve.isSelected()) {
                ListCellRenderer rend = _deleteCurveCombo.getRenderer();
                if (rend instanceof ComboBoxCellRenderer) {
                    int[] sel = ((ComboBoxCellRenderer)rend).getSelectedIndicies();
                    if(sel.length == 0) {
                        return null;
                    }
                    return sel;
                }
            }
            return new int[0];
        }

        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }

        @Override
        public boolean isComputable() {
            // Readiness depends only on whether the selected data were paired data, not on any
            // checkbox.
            if (_isPD) {
                clearStatusLineText();
            }
            else {
                setStatusLineText("Data is not Paired Data");
            }
            return _isPD;
        }
    }
    
    /**
     * Card with two numeric fields, used by round off in integer mode and by replace values in
     * decimal mode. Both integer and decimal fields are built, but only the pair for the chosen
     * mode is added; the text accessors and isComputable pick the pair by _intFields.
     */
    class DoubleFieldPanel extends MathCardListPanel { 
         
        private RmaJIntegerField _constantIntTxt;
        private RmaJDecimalField _constantDecimalTxt;
        private RmaJIntegerField _constantInt2Txt;
        private RmaJDecimalField _constantDecimal2Txt;
        private JLabel _constantLabel;
        private JLabel _constant2Label;
               
        /**
         * Public so the tab can put a hint under the fields, as replace values does in buildPanel.
         */
        public JLabel _messageLabel; 
        boolean _intFields;
        
        
        DoubleFieldPanel(boolean intFields) {
            super();
           // Assigned before buildPanel, which reads it to choose which field pair to add.
           _intFields = intFields;
            buildPanel();
        }

        @Override
        protected void buildPanel() {
            super.setLayout(new GridBagLayout());
            _constantLabel = new JLabel("Value1:");
            _constantLabel.setDisplayedMnemonic('V');
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_constantLabel, gbc);

            _constantIntTxt = new RmaJIntegerField();
            _constantIntTxt.setColumns(10);
            _constantLabel.setLabelFor(_constantIntTxt);
            _constantDecimalTxt = new RmaJDecimalField();
            _constantDecimalTxt.setColumns(10);
            _constantLabel.setLabelFor(_constantDecimalTxt);
            
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            // ipadx of 100 widens each field beyond its ten-column preferred size.
            gbc.ipadx = 100;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            if (_intFields) {
                add(_constantIntTxt, gbc);
            }
            else {
                add(_constantDecimalTxt, gbc);
            }
            
            _constant2Label = new JLabel("Value2:");
            _constant2Label.setDisplayedMnemonic('V');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_constant2Label, gbc);

            _constantInt2Txt = new RmaJIntegerField();
            _constantInt2Txt.setColumns(10);
            _constant2Label.setLabelFor(_constantInt2Txt);
            _constantDecimal2Txt = new RmaJDecimalField();
            _constantDecimal2Txt.setColumns(10);
            _constant2Label.setLabelFor(_constantDecimal2Txt);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.ipadx = 100;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            if (_intFields) {
                add(_constantInt2Txt, gbc);
            }
            else {
                add(_constantDecimal2Txt, gbc);
            }

            // for messages to the user, like  "Leave blank for missing" or parameter constraints...
            _messageLabel = new JLabel("");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 5, 0, 5);
            add(_messageLabel, gbc);
            
            JSeparator sep = new JSeparator();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(5, 0, 0, 0);
            add(sep, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 3;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(_dataSetListPanel, gbc);
            
            ComputeKeyListener kl = new ComputeKeyListener();
            _constantInt2Txt.addKeyListener(kl);
            _constantIntTxt.addKeyListener(kl);
            _constantDecimal2Txt.addKeyListener(kl);
            _constantDecimalTxt.addKeyListener(kl);
        }

        /**
         * A null text clears the label and a NUL mnemonic keeps the current one, so callers can
         * change just the text.
         */
        public void setLabelText(final String text, final char mnemonic) {
            if (text == null) {
                _constantLabel.setText("");
            }
            else {
                _constantLabel.setText(text);
            }
            if (mnemonic != '\0') {
                _constantLabel.setDisplayedMnemonic(mnemonic);
            }
        }

        @Override
        public void setVisible(boolean b) {
            // Showing the card clears all four fields, both modes' pairs, so values typed on an
            // earlier visit never reach a new compute.
            if (b) {
                _constantIntTxt.setText("");
                _constantInt2Txt.setText("");
                _constantDecimalTxt.setText("");
                _constantDecimal2Txt.setText("");
            }
            super.setVisible(b);
            _dataSetListPanel.setVisible(b);
            isComputable();
        }
        
        @Override
        public boolean isComputable() {
            // Integer mode needs both fields; decimal mode needs at least one. For example,
            // decimal mode with only the value to be replaced typed passes, while integer mode
            // with only the first field fails on the second.
            if (_intFields) {
                boolean b = _constantIntTxt.getText().length() != 0;
                if (!b) {
                    setStatusLineText("No ", _constantLabel, " entered.");
                    return false;
                }
                b = _constantInt2Txt.getText().length() != 0;
                if (!b) {
                    setStatusLineText("No ", _constant2Label, " entered.");
                    return false;
                }
            }
            else {
                boolean b1 = _constantDecimalTxt.getText().length() != 0;
                boolean b2 = _constantDecimal2Txt.getText().length() != 0;
                if (  !b1 && !b2) {
                    setStatusLineText("No ", _constant2Label, " entered.");
                    return false;
                }
            }
            clearStatusLineText();
            return true;
        }
        
        public int getConstantInt() {
            int value = _constantIntTxt.getValue();
            if(value == Integer.MIN_VALUE){
                return Integer.MIN_VALUE;
            }
            return value;
        }
        
        public int get2ndConstantInt(){
            int value = _constantInt2Txt.getValue();
            if(value == Integer.MIN_VALUE){
                return Integer.MIN_VALUE;
            }
            return value;
        }

        public double getConstantDouble() {
            double value = _constantDecimalTxt.getValue();
            if(value == Integer.MIN_VALUE){
                return Integer.MIN_VALUE;
            }
            return value;
        }
        
        /**
         * A NEGATIVE_INFINITY reading becomes HecDouble.UNDEFINED_DOUBLE, as in the screening
         * cards.
         */
        public double get2ndConstantDouble(){
            double value = _constantDecimal2Txt.getValue();
            if(value == Double.NEGATIVE_INFINITY) {
                return HecDouble.UNDEFINED_DOUBLE;
            }
            return value;
        }
        
        /**
         * Returns the text of whichever first field the mode added; replace values reads these raw
         * strings rather than the parsed getters.
         */
        public String getConstantText() {
            if (_intFields) {
                return this._constantIntTxt.getText();
            }
            else {
                return this._constantDecimalTxt.getText();
            }
        }
        
        public String getConstant2Text() {
            if (_intFields) {
                return this._constantInt2Txt.getText();
            }
            else {
                return this._constantDecimal2Txt.getText();
            }
        }
        
        /**
         * Same null and NUL rules as setLabelText, applied to the second label.
         */
        public void setLabel2Text(final String text, final char mnemonic) {
            if (text == null) {
                _constant2Label.setText("");
            }
            else {
                _constant2Label.setText(text);
            }
            if (mnemonic != '\0') {
                _constant2Label.setDisplayedMnemonic(mnemonic);
            }
        }

    }
}
