package hec.dataui.tx;

import hec.data.TimeWindowMap;
import hec.data.location.Location;
import hec.data.location.LocationGroupSet;
import hec.data.location.LocationTemplate;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.serversuite.ClientAuthenticationException;

import java.util.List;
import java.util.Map;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.VersionDate;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;

/**
 * Where a TimeSeriesDataSource gets and keeps its time series and their metadata.
 */
public interface CwmsDataSourceDao {
    /** Store rules: replace the values stored, */
    public static final int REPLACE_ALL = 101;
    /** keep every value stored, */
    public static final int DO_NOT_REPLACE = 102;
    /** or replace only values stored as missing. */
    public static final int REPLACE_MISSING_VALUES_ONLY = 103;
    /** The quality bit of a value that is protected from being replaced. */
    public static final int PROTECTED = 0x80000000;

    /**
     * Whether a retrieval may take a time series kept from an earlier one.
     */
    public enum CacheUsage {
        /**
         * NORMAL may return a series kept from an earlier retrieval; REFRESH reads the store again
         * and keeps the new result in its place.
         */
        NORMAL, REFRESH
    }

    /**
     * The location, or null when there is none.
     */
    public Location retrieveLocation(LocationTemplate locationRef)
        throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * All location groups with their assigned locations and aliases; an empty set when none are
     * stored.
     */
    public LocationGroupSet retrieveLocationAliases()
        throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * Time series groups keyed by their category, each group with its assigned series and their
     * aliases.
     */
    public Map<TimeSeriesCategoryRef, List<TimeSeriesGroup>> retrieveTimeSeriesAliases()
        throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * The values in the template's time window; without the missing values at either end when
     * trim is true.
     * @throws hec.db.DbNoDataFoundException when there is no such time series
     */
    public TimeSeries retrieveTimeSeries(TimeSeriesTemplate template, VersionDate versionDate, boolean trim,
        CacheUsage cacheUsage) throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * Stores the values by the store rule; values with the PROTECTED quality bit stay unless
     * overrideProtection.
     * @return true when stored
     */
    public boolean storeRevisedTimeSeries(TimeSeries data, int storeRule, boolean overrideProtection)
        throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * Deletes the values of the template's time series in the time window.
     */
    public void deleteValues(TimeSeriesTemplate template, TimeWindowMap timeWindowMap)
        throws DbIoException, DbConnectionException, ClientAuthenticationException;

    /**
     * Declares no checked exceptions, so an implementation must report a location it cannot read
     * through the returned text.
     */
    public String getDataSourceLocation();

    /**
     * A fuller text than getDataSourceLocation, such as who reads the data and where; it also
     * declares no checked exceptions.
     */
    public String getDataSourceLocationDetails();

    /**
     * Forgets the time series kept from earlier retrievals.
     */
    public void refreshCache();
}
