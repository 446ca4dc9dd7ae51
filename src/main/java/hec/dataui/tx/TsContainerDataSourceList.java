package hec.dataui.tx;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;

import mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

/**
 * The data sources of time series read from a DSS file: each serves its container over the time
 * window (or over all its times, where the window is not set), and hands what is revised to the
 * listeners.
 */
public class TsContainerDataSourceList extends DataSourceList {
    /** The office that DSS records are taken to be of. */
    static final String OFFICE = "DSS";

    public TsContainerDataSourceList(HecTime startTime, HecTime endTime, List<TimeSeriesContainer> containers) {
        super(startTime, endTime);
        for (TimeSeriesContainer tsc : containers) {
            // Each dao is given this list, so its stores and deletes reach this list's listeners.
            // newDataSource is called from within this constructor, so an override runs before its
            // own class's fields are set.
            getDataSources().add(newDataSource(template(tsc, startTime, endTime), new TsContainerDataSourceDao(tsc, this)));
        }
    }

    protected DataSource newDataSource(TimeSeriesTemplate template, CwmsDataSourceDao dao) {
        return new TimeSeriesDataSource(template, null, dao);
    }

    private static TimeSeriesTemplate template(TimeSeriesContainer tsc, HecTime startTime, HecTime endTime) {
        HecTime start = time(startTime, tsc, 0);
        // For an empty container the index is -1, but time() returns before it would be used.
        HecTime end = time(endTime, tsc, tsc.numberValues - 1);
        TimeSeriesIdentifier identifier = new TimeSeriesIdentifier(OFFICE, tsc.fullName);
        try {
            return new TimeSeriesTemplate(identifier, start, end, tsc.units);
        } catch (DataSetTimeSeriesIllegalArgumentException e) {
            // Rethrown unchecked, so the constructor does not have to declare it.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * The time given when it is defined, else the time of the container's value at the index.
     */
    private static HecTime time(HecTime time, TimeSeriesContainer tsc, int index) {
        // An empty container has no value time to use, so an undefined time is kept.
        if (time.isDateDefined() || tsc.numberValues == 0) return time;
        HecTime valueTime = new HecTime();
        valueTime.set(tsc.times[index]);
        return valueTime;
    }
}
