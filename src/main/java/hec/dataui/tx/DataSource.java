/*
 * Holds a named source's time window and leaves retrieving, storing, deleting and metadata to
 * subclasses. Plot and tabulate windows share one path: containers() keeps only the
 * TimeSeriesContainer items of a list, in order, and the result is shown in a new Swing window.
 * The start and end times are protected, so subclasses read them directly.
 */
package hec.dataui.tx;

import hec.data.TimeWindowMap;
import hec.data.location.Location;
import hec.data.location.LocationGroupRef;
import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JFrame;

/**
 * A source of data that an editor retrieves over a time window, revises and stores.
 */
public abstract class DataSource {
    /**
     * Set once at construction and never changed; VerifyDataDlg uses it as a tab title and in its
     * save messages.
     */
    private final String _name;
    /**
     * Protected and not final, so subclasses may read or reset the window after construction.
     */
    protected HecTime _startTime;
    protected HecTime _endTime;

    public DataSource(String name, HecTime startTime, HecTime endTime) {
        _name = name;
        _startTime = startTime;
        _endTime = endTime;
    }

    public String getName() {
        return _name;
    }

    /**
     * Whether retrievals leave out the missing values at either end.
     */
    protected boolean shouldTrim() {
        // Subclasses override this to keep the missing values at the ends.
        return true;
    }

    public abstract Serializable retrieveValueData();

    public abstract Serializable getRetrieveMetadata();

    public abstract boolean storeRevisedData(Serializable data);

    public abstract boolean storeRevisedDataAs(Serializable data);

    public abstract Serializable retrieveRawData();

    public abstract void deleteValues(Serializable data, TimeWindowMap timeWindowMap);

    public abstract String getDataSourceLocation();

    public abstract String getDataSourceLocationDetails();

    public abstract boolean hasQuality();

    public abstract Optional<String> getLocationAliasForAliasGroup(String aliasGroup, String officeId);

    public abstract List<LocationGroupRef> getLocationAliasGroupIds();

    public abstract Optional<Location> getLocation();

    public abstract void reloadTsContainer(HecTime startTime, HecTime endTime, boolean all);

    public abstract String tabulate();

    public abstract TimeSeriesContainer retrieveValueTsContainer();

    /**
     * Plots the time series containers of the list in a new window.
     */
    public void firePlot(List<Serializable> list, int unitSystem) {
        // Every item reaching this loop came through containers(), so the cast back to
        // TimeSeriesContainer cannot fail.
        List<TimeSeriesDataSet> dataSets = new ArrayList<TimeSeriesDataSet>();
        for (DataContainer container : containers(list)) {
            dataSets.add(new TimeSeriesDataSet((TimeSeriesContainer)container));
        }
        G2dPanel plot = new G2dPanel();
        plot.buildComponents(dataSets);
        JFrame frame = new JFrame("Plot");
        frame.getContentPane().add(plot);
        // Closing the plot window disposes only that window and leaves the rest of the application
        // running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Tabulates the time series containers of the list in a new window.
     */
    public void fireTabulate(List<Serializable> list, int unitSystem) {
        HecDataTableFrame frame = new HecDataTableFrame(null);
        // An empty or all-foreign list still opens the frame, just with no containers.
        frame.setData(containers(list));
        frame.setVisible(true);
    }

    /**
     * The order of the list is kept; null items fail instanceof and are skipped like any other
     * type, and an empty list gives an empty result.
     */
    private static List<DataContainer> containers(List<Serializable> list) {
        List<DataContainer> containers = new ArrayList<DataContainer>();
        for (Serializable item : list) {
            if (item instanceof TimeSeriesContainer) containers.add((DataContainer)item);
        }
        return containers;
    }
}
