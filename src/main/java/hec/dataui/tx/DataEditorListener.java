package hec.dataui.tx;

import hec.io.TimeSeriesContainer;

/**
 * Keeps the time series that an editor revised.
 */
public interface DataEditorListener {
    /**
     * @param revisedData the whole series, with the revised values in it
     * @return whether it was kept
     */
    public boolean dataEdited(TimeSeriesContainer revisedData);
}
