package hec.dataui.tx;

import hec.data.TimeWindowMap;
import hec.data.location.Location;
import hec.data.location.LocationGroupSet;
import hec.data.location.LocationTemplate;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.heclib.util.HecDouble;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.VersionDate;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesException;

/**
 * Serves a time series read from a DSS file, and hands it, with the revised values in it, to the
 * list's listeners when they are stored. DSS records have no location or alias metadata, and no
 * protected values.
 */
class TsContainerDataSourceDao implements CwmsDataSourceDao {
    private final TimeSeriesContainer _tsc;
    private final DataSourceList _list;

    /**
     * The list is what stores are reported through; each store hands the edited container to its
     * listeners.
     */
    TsContainerDataSourceDao(TimeSeriesContainer tsc, DataSourceList list) {
        _tsc = tsc;
        _list = list;
    }

    public Location retrieveLocation(LocationTemplate locationRef) {
        return null;
    }

    public LocationGroupSet retrieveLocationAliases() {
        return new LocationGroupSet();
    }

    public Map<TimeSeriesCategoryRef, List<TimeSeriesGroup>> retrieveTimeSeriesAliases() {
        return new HashMap<TimeSeriesCategoryRef, List<TimeSeriesGroup>>();
    }

    public TimeSeries retrieveTimeSeries(TimeSeriesTemplate template, VersionDate versionDate, boolean trim,
        CacheUsage cacheUsage) throws DbIoException {
        int first = 0;
        int last = _tsc.numberValues;
        // Both loops assume times ascending. The result is the half-open range [first, last). With
        // times 10, 20, 30, 40 and a window of 15 to 35, first ends at 1 and last at 3, giving 20
        // and 30. With trim set, missing values at either end are dropped too, but missing values
        // inside the range stay.
        while (first < last && (_tsc.times[first] < template.getStartTime().value()
            || (trim && _tsc.values[first] == HecDouble.UNDEFINED_DOUBLE))) first++;
        while (last > first && (_tsc.times[last - 1] > template.getEndTime().value()
            || (trim && _tsc.values[last - 1] == HecDouble.UNDEFINED_DOUBLE))) last--;
        // The range is empty when no time falls in the window, or every value in it is missing.
        if (first == last) throw new DbNoDataFoundException("No values in the time window: " + _tsc.fullName);
        return new TimeSeries(template.getTimeSeriesIdentifier(), Arrays.copyOfRange(_tsc.times, first, last),
            Arrays.copyOfRange(_tsc.values, first, last),
            _tsc.quality == null ? null : Arrays.copyOfRange(_tsc.quality, first, last), _tsc.units);
    }

    /**
     * Puts the values into the series at their times, then hands the series on. A series of DSS
     * takes every value given: the store rule and protection do not apply.
     */
    public boolean storeRevisedTimeSeries(TimeSeries data, int storeRule, boolean overrideProtection) throws DbIoException {
        try {
            TimeSeriesContainer revised = TimeSeriesContainerFactory.toTimeSeriesContainer(data);
            // New quality slots start at 0, so values the revision does not reach get quality 0.
            if (revised.quality != null && _tsc.quality == null) _tsc.quality = new int[_tsc.numberValues];
            for (int i = 0; i < revised.numberValues; i++) {
                // This needs the container's times to be ascending. Times not in the container are
                // skipped, so a store never adds or removes values.
                int index = Arrays.binarySearch(_tsc.times, 0, _tsc.numberValues, revised.times[i]);
                if (index < 0) continue;
                _tsc.values[index] = revised.values[i];
                if (revised.quality != null) _tsc.quality[index] = revised.quality[i];
            }
        } catch (DataSetTimeSeriesException e) {
            throw new DbIoException(e.getMessage(), e);
        }
        // What the store returns is what the listeners return.
        return _list.fireDataEdited(_tsc);
    }

    /**
     * Sets the values in the time window missing, and hands the series on.
     */
    public void deleteValues(TimeSeriesTemplate template, TimeWindowMap timeWindowMap) {
        for (int i = 0; i < _tsc.numberValues; i++) {
            // Both ends of the window are inclusive. Quality is left as it was.
            if (_tsc.times[i] >= timeWindowMap.getStartTime().value() && _tsc.times[i] <= timeWindowMap.getEndTime().value()) {
                _tsc.values[i] = HecDouble.UNDEFINED_DOUBLE;
            }
        }
        _list.fireDataEdited(_tsc);
    }

    public String getDataSourceLocation() {
        return _tsc.fileName;
    }

    public String getDataSourceLocationDetails() {
        return _tsc.fileName + ": " + _tsc.fullName;
    }

    /**
     * Nothing is kept apart from the series itself.
     */
    public void refreshCache() {
    }
}
