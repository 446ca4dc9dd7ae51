/*
 * Opens one tab for each data source whose retrieveValueData gives a TimeSeries, each backed by a
 * SeriesModel that holds edited copies of the values and quality, a plot rebuilt on every edit,
 * and a modified flag. Buttons act on the model of the selected tab, found by index because tabs
 * and models are added together in the same order. Save walks the models in order, stores each
 * modified one through its data source's storeRevisedData, stops at the first failure, and clears
 * a model's flag only after its store succeeds.
 */
package hec.dataui.tx.awt;

import hec.dataui.tx.DataSource;
import hec.dataui.tx.DataSourceList;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;

/**
 * The editor of the time series of a data source list: a tab for each, with a plot of its values
 * above a table in which they (and, where the list shows quality, their quality) are changed.
 * Save stores the series that changed through their data sources; Plot and Tabulate show them in
 * the unit system given.
 */
@SuppressWarnings("serial")
public class VerifyDataDlg extends JDialog {
    /**
     * Handed unchanged to firePlot and fireTabulate.
     */
    private final int _unitSystem;
    /**
     * Same order and count as the tabs, so a tab index is a model index.
     */
    private final List<SeriesModel> _models = new ArrayList<SeriesModel>();
    private final JTabbedPane _tabs = new JTabbedPane();
    /**
     * Starts as a single space, so the label keeps its height before any message is set.
     */
    private final JLabel _status = new JLabel(" ");

    public VerifyDataDlg(DataSourceList dataSourceList, int unitSystem) {
        setTitle("Verify Data");
        _unitSystem = unitSystem;
        for (DataSource dataSource : dataSourceList.getDataSources()) {
            Serializable data = dataSource.retrieveValueData();
            // Sources whose data is not a TimeSeries, or is null, get no model and no tab.
            if (!(data instanceof TimeSeries)) continue;
            SeriesModel model = new SeriesModel(dataSource, (TimeSeries)data, dataSourceList.showsQuality());
            _models.add(model);
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, model._plot, new JScrollPane(new JTable(model)));
            // Extra height is shared evenly between the plot and the table.
            split.setResizeWeight(0.5);
            _tabs.addTab(dataSource.getName(), split);
        }
        JPanel buttons = new JPanel();
        addButton(buttons, "Save", this::save);
        // Plot and Tabulate show the series as edited, unsaved changes included.
        addButton(buttons, "Plot", () -> current()._dataSource.firePlot(current().containerList(), _unitSystem));
        addButton(buttons, "Tabulate", () -> current()._dataSource.fireTabulate(current().containerList(), _unitSystem));
        addButton(buttons, "Close", this::dispose);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.NORTH);
        south.add(_status, BorderLayout.SOUTH);
        getContentPane().add(_tabs, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(800, 700);
    }

    private static void addButton(JPanel panel, String text, Runnable action) {
        JButton button = new JButton(text);
        // The action ignores the event itself.
        button.addActionListener(e -> action.run());
        panel.add(button);
    }

    private SeriesModel current() {
        return _models.get(_tabs.getSelectedIndex());
    }

    /**
     * Stores the series that changed.
     */
    private void save() {
        int saved = 0;
        for (SeriesModel model : _models) {
            if (!model._modified) continue;
            // A failure stops the loop: series saved earlier in this pass keep their cleared flag,
            // later ones are not tried, and the failing one stays modified, so the next Save tries
            // it again.
            if (!model._dataSource.storeRevisedData(model.revised())) {
                _status.setText("Unable to save " + model._dataSource.getName());
                return;
            }
            model._modified = false;
            saved++;
        }
        // Example: two modified series stored gives "Saved 2 time series."
        _status.setText(saved == 0 ? "Nothing has changed to save." : "Saved " + saved + " time series.");
    }

    /**
     * The rows of a series: its times, values and quality, which edits change.
     */
    private static final class SeriesModel extends AbstractTableModel {
        private final DataSource _dataSource;
        /**
         * Supplies times, identifier, units and, when quality is not shown, the quality that is
         * stored.
         */
        private final TimeSeries _original;
        /**
         * A clone, so edits leave the retrieved series untouched until Save.
         */
        private final double[] _values;
        private final int[] _quality;
        private final boolean _showQuality;
        private final G2dPanel _plot = new G2dPanel();
        private boolean _modified;

        SeriesModel(DataSource dataSource, TimeSeries data, boolean showQuality) {
            _dataSource = dataSource;
            _original = data;
            _values = data.getValues().clone();
            // A series without quality gets zeros, so the quality column shows 0 for each row.
            _quality = data.getQuality() == null ? new int[_values.length] : data.getQuality().clone();
            _showQuality = showQuality;
            _plot.setPreferredSize(new Dimension(700, 300));
            replot();
        }

        /**
         * The series as edited; its quality as it came when the quality is not shown.
         */
        TimeSeries revised() {
            // When quality is not shown, the original quality, possibly null, is stored instead of
            // the zeros made for display.
            int[] quality = _showQuality ? _quality : _original.getQuality();
            // Times are shared with the original; values and quality are cloned, so later edits do
            // not change a series already handed out.
            return new TimeSeries(_original.getTimeSeriesIdentifier(), _original.getTimes(), _values.clone(),
                quality == null ? null : quality.clone(), _original.getUnits());
        }

        /**
         * A conversion failure gives an empty list, so the plot is cleared and Plot or Tabulate
         * show nothing rather than failing.
         */
        List<Serializable> containerList() {
            try {
                return Collections.singletonList(TimeSeriesContainerFactory.toTimeSeriesContainer(revised()));
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }

        /**
         * Rebuilds the whole plot from the edited series; called once at construction and again
         * after each edit.
         */
        private void replot() {
            List<Serializable> containers = containerList();
            List<TimeSeriesDataSet> dataSets = new ArrayList<TimeSeriesDataSet>();
            for (Serializable container : containers) dataSets.add(new TimeSeriesDataSet((TimeSeriesContainer)container));
            _plot.buildComponents(dataSets);
        }

        public int getRowCount() {
            return _values.length;
        }

        public int getColumnCount() {
            // Column 2 exists only when quality is shown, so the three-entry arrays below are
            // never asked for column 2 otherwise.
            return _showQuality ? 3 : 2;
        }

        @Override
        public String getColumnName(int column) {
            return new String[]{"Date / Time", "Value (" + _original.getUnits() + ")", "Quality"}[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // These classes let the table edit numbers, handing setValueAt the Double and Integer
            // it casts to.
            return new Class<?>[]{String.class, Double.class, Integer.class}[column];
        }

        public Object getValueAt(int row, int column) {
            if (column == 0) {
                HecTime time = new HecTime();
                // Each row's time is turned into text when the cell is drawn.
                time.set(_original.getTimes()[row]);
                return time.toString();
            }
            // The casts to Object keep the conditional from widening the int quality to double, so
            // the quality column gets an Integer.
            return column == 1 ? (Object)_values[row] : (Object)_quality[row];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // The time column is read-only, so setValueAt only ever receives columns 1 and 2.
            return column > 0;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Any column other than 1 can only be quality here, since column 0 is not editable.
            if (column == 1) _values[row] = (Double)value;
            else _quality[row] = (Integer)value;
            // Set even when the new value equals the old one, so Save will store that series.
            _modified = true;
            fireTableCellUpdated(row, column);
            replot();
        }
    }
}
