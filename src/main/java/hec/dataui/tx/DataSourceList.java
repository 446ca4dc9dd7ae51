package hec.dataui.tx;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources an editor opens over a time window, and the listeners that keep what is
 * revised.
 */
public class DataSourceList {
    private final HecTime _startTime;
    private final HecTime _endTime;
    private final List<DataSource> _dataSources = new ArrayList<DataSource>();
    private final List<DataEditorListener> _listeners = new ArrayList<DataEditorListener>();

    public DataSourceList(HecTime startTime, HecTime endTime) {
        _startTime = startTime;
        _endTime = endTime;
    }

    public HecTime getStartTime() {
        return _startTime;
    }

    public HecTime getEndTime() {
        return _endTime;
    }

    public List<DataSource> getDataSources() {
        // The live list is returned, so callers add and remove data sources through it.
        return _dataSources;
    }

    public void addDataEditorListener(DataEditorListener listener) {
        _listeners.add(listener);
    }

    /**
     * Hands a revised series to the listeners.
     * @return whether each of them kept it
     */
    protected boolean fireDataEdited(TimeSeriesContainer revisedData) {
        boolean kept = true;
        // &= does not short-circuit, so every listener gets the series even after one refuses it;
        // with no listeners the result is true.
        for (DataEditorListener listener : _listeners) kept &= listener.dataEdited(revisedData);
        return kept;
    }

    /**
     * Whether an editor shows and changes the quality of the values.
     */
    public boolean showsQuality() {
        // Subclasses override this to return true when their sources carry quality.
        return false;
    }
}
