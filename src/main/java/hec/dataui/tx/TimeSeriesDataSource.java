/*
 * Presents one time series, named by a template, as a data source backed by a CwmsDataSourceDao.
 * Construction starts a background load of the location, the location alias groups and the time
 * series alias groups, which the alias and location lookups later read; until that load succeeds
 * those lookups return empty results. Each retrieval first rebuilds the template from the current
 * start and end times, then asks the DAO for the series. Stores and deletes also go through the
 * DAO, and stores use the rule and protection flag set by the setters. Database and conversion
 * failures are logged and turned into null, false, empty or dropped results rather than thrown.
 */
package hec.dataui.tx;

import com.google.common.flogger.FluentLogger;

import hec.data.TimeWindowMap;
import hec.data.Units;
import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupRef;
import hec.data.location.LocationGroupSet;
import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.data.tx.TimeSeriesGroupRef;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerFactory;
import hec.lang.Const;
import hec.serversuite.ClientAuthenticationException;
import hec.serversuite.data.CwmsAuthenticationSource;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.VersionDate;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.welsatra.hec.metadata.DataSetIllegalArgumentException;
import mil.army.welsatra.hec.metadata.UnitUtil;
import mil.army.welsatra.hec.metadata.UnitsConversionException;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

import rma.services.ServiceLookup;
import rma.util.RMAIO;

public class TimeSeriesDataSource extends DataSource {

    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * Passed to every retrieval; the two-argument constructor leaves it null, and getVersionDate
     * wraps it in an Optional.
     */
    private final VersionDate _versionDate;
    /**
     * init replaces this on each retrieval with a template built from _startTime and _endTime,
     * keeping the identifier and units.
     */
    protected TimeSeriesTemplate _valueTemplate;
    /**
     * Passed to the DAO on each store; setStoreRule changes it.
     */
    protected int _storeRule = CwmsDataSourceDao.REPLACE_ALL;
    protected boolean _blocking = true;
    /**
     * Passed to the DAO on each store as its protection-override flag.
     */
    protected boolean _overrideProtection = false;
    /**
     * Written by the background metadata load and read from caller threads, hence volatile; stays
     * null until that load succeeds.
     */
    private volatile Location _location;
    private volatile LocationGroupSet _locationAliases;
    /**
     * A concurrent map because the loader thread clears and refills it while callers may read it;
     * between the clear and the putAll a reader can see it empty.
     */
    private final Map<TimeSeriesCategoryRef, List<TimeSeriesGroup>> _timeSeriesAliases
            = new ConcurrentHashMap<>();
    private final CwmsDataSourceDao _cwmsDataSourceDao;

    /**
     * Uses no version date and builds a default DAO from the authentication source.
     */
    public TimeSeriesDataSource(TimeSeriesTemplate template, CwmsAuthenticationSource cwmsAuthenticationSource) {
        this(template, null, new DefaultCwmsDataSourceDao(cwmsAuthenticationSource));
    }

    public TimeSeriesDataSource(TimeSeriesTemplate template, VersionDate versionDate,
        CwmsDataSourceDao provider) {
        super(template.getTimeSeriesIdentifier().toString(), template.getStartTime(), template.getEndTime());
        _cwmsDataSourceDao = provider;
        // Copies the template's window into the fields that init later reads to rebuild the
        // template.
        _startTime = template.getStartTime();
        _endTime = template.getEndTime();
        _valueTemplate = template;
        _versionDate = versionDate;

        // The metadata load runs on its own single-thread executor, so the constructor returns
        // without waiting on the database.
        ExecutorService bgLoadService = Executors.newSingleThreadExecutor();

        CompletableFuture.runAsync(this::frontLoadMetaData, bgLoadService)
                .whenComplete((idc, ex) -> {
                    // Checked database errors are caught inside frontLoadMetaData, so this branch
                    // sees only unchecked exceptions.
                    if (ex != null) {
                        LOGGER.atSevere()
                                .withCause(ex)
                                .log("An exception occurred while retrieving metadata for "
                                        + _valueTemplate.getTimeSeriesIdentifier().getTimeSeriesId() + ".");
                    }
                    // Shuts the executor down whether or not the load failed, so its thread can
                    // end once the task is done.
                    bgLoadService.shutdown();
                });

    }

    /**
     * Gives subclasses the same DAO that this class uses for retrieval, storing and deleting.
     */
    protected final CwmsDataSourceDao getDataProvider() {
        return _cwmsDataSourceDao;
    }

    /**
     * Loads the location first, then the location aliases, then the time series aliases. A failure
     * at any step skips the steps after it, so earlier fields keep their new values and later ones
     * keep their old values. clear followed by putAll replaces the map's contents instead of
     * merging into them.
     */
    private void frontLoadMetaData() {
        try {
            _location = _cwmsDataSourceDao.retrieveLocation(_valueTemplate.getTimeSeriesIdentifier().getLocationRef());
            _locationAliases = _cwmsDataSourceDao.retrieveLocationAliases();
            _timeSeriesAliases.clear();
            _timeSeriesAliases.putAll(_cwmsDataSourceDao.retrieveTimeSeriesAliases());
        } catch (DbIoException e) {
            LOGGER.atWarning()
                    .withCause(e)
                    .log("Error retrieving metadata for time series: " + _valueTemplate.getTimeSeriesIdentifier());
        } catch (DbConnectionException | ClientAuthenticationException e) {
            LOGGER.atWarning()
                    .withCause(e)
                    .log("Error connecting to the database to retrieve metadata for time series: "
                            + _valueTemplate.getTimeSeriesIdentifier());
        }
    }

    @Override
    public Serializable retrieveValueData() {
        return retrieveValueTx();
    }

    /**
     * Keeps the identifier and units and takes the window from _startTime and _endTime. If the
     * constructor rejects that window, false is returned and the previous template stays in place.
     */
    protected boolean init() {
        try {
            _valueTemplate = new TimeSeriesTemplate(
                    _valueTemplate.getTimeSeriesIdentifier(),
                    _startTime,
                    _endTime,
                    _valueTemplate.getUnits());
            return true;
        } catch (DataSetTimeSeriesIllegalArgumentException e) {
            LOGGER.atWarning()
                    .withCause(e)
                    .log("Unable to initialize time window for template: " + _valueTemplate);
            return false;
        }
    }

    @Override
    public Serializable getRetrieveMetadata() {
        return getValueTemplate();
    }

    public TimeSeriesTemplate getValueTemplate() {
        return _valueTemplate;
    }

    /**
     * Takes the trim flag from shouldTrim and passes no parent component, so error messages are
     * posted with a null ui.
     */
    public TimeSeries retrieveValueTx() {
        return retrieveValueTx(null, shouldTrim());
    }

    public TimeSeries retrieveValueTx(boolean bTrim) {
        return retrieveValueTx(null, bTrim);
    }

    public TimeSeries retrieveValueTx(Component ui, boolean trim) {
        // The template is rebuilt from the current start and end times first, so a changed time
        // window takes effect on this retrieval; a window that cannot be built retrieves nothing.
        if (!init()) {
            return null;
        }
        TimeSeries dstx = null;
        // The DAO is asked only when both ends of the rebuilt window are defined according to
        // Const.isDefined; otherwise null is returned.
        if (Const.isDefined(_valueTemplate.getStartTime()) && Const.isDefined(_valueTemplate.getEndTime())) {
            try {
                dstx = _cwmsDataSourceDao.retrieveTimeSeries(_valueTemplate, _versionDate, trim, CwmsDataSourceDao.CacheUsage.NORMAL);
            } catch (DbNoDataFoundException e) {
                LOGGER.atFine()
                        .withCause(e)
                        .log("No data for time series: " + _valueTemplate.getTimeSeriesIdentifier());
            } catch (DbIoException e) {
                LOGGER.atWarning()
                        .withCause(e)
                        .log("Error retrieving time series: " + _valueTemplate.getTimeSeriesIdentifier());
                // I/O and connection failures are also shown to the user relative to ui, and null
                // is still returned.
                RMAIO.postError(ui, e.getMessage());
            } catch (DbConnectionException | ClientAuthenticationException e) {
                LOGGER.atWarning()
                        .withCause(e)
                        .log("Error connecting to the database to retrieve time series: "
                                + _valueTemplate.getTimeSeriesIdentifier());
                RMAIO.postError(ui, e.getMessage());
            }
        }
        return dstx;
    }

    public void setStoreRule(int storeRule) {
        _storeRule = storeRule;
    }

    public void setBlocking(boolean tf) {
        _blocking = tf;
    }

    public void setOverrideProtection(boolean tf) {
        _overrideProtection = tf;
    }

    /**
     * Only TimeSeries payloads are stored; anything else, null included, returns false without
     * contacting the DAO.
     */
    @Override
    public boolean storeRevisedData(Serializable data) {
        if (data instanceof TimeSeries) {
            return storeRevisedTimeSeries((TimeSeries) data);
        }
        return false;
    }

    /**
     * Storing under another name is not supported here and always reports failure.
     */
    @Override
    public boolean storeRevisedDataAs(Serializable data) {
        return false;
    }

    /**
     * Returns whatever the DAO reports; connection, I/O and authentication failures are logged and
     * give false.
     */
    public boolean storeRevisedTimeSeries(TimeSeries data) {
        try {
            return _cwmsDataSourceDao.storeRevisedTimeSeries(data, _storeRule, _overrideProtection);
        } catch (DbConnectionException | DbIoException | ClientAuthenticationException e) {
            LOGGER.atWarning()
                    .withCause(e)
                    .log("Error storing rev time series: " + data);
        }
        return false;
    }

    @Override
    public String toString() {
        return "PRIMARY=" + _valueTemplate.getTimeSeriesIdentifier().toString() + "\n";
    }

    /**
     * This source has no separate raw form, so null is returned.
     */
    @Override
    public Serializable retrieveRawData() {
        return null;
    }

    /**
     * The data argument is not used: the current template and the given window map decide what is
     * deleted. Failures are only logged, so the caller gets no indication of them.
     */
    @Override
    public void deleteValues(Serializable data, TimeWindowMap timeWindowMap) {
        try {
            _cwmsDataSourceDao.deleteValues(_valueTemplate, timeWindowMap);
        } catch (DbConnectionException | DbIoException | ClientAuthenticationException e) {
            LOGGER.atWarning()
                    .withCause(e)
                    .log("Error during delete values.");
        }
    }

    @Override
    public String getDataSourceLocation() {
        return _cwmsDataSourceDao.getDataSourceLocation();
    }

    @Override
    public String getDataSourceLocationDetails() {
        return _cwmsDataSourceDao.getDataSourceLocationDetails();
    }

    @Override
    public boolean hasQuality() {
        return true;
    }

    /**
     * Gives an empty result until both metadata fields have loaded. The first alias group matching
     * the office and group id, compared case-insensitively, is used. Within it, the alias of the
     * entry whose location ref equals the loaded location's template wins; otherwise the group's
     * shared alias is used. For example, a group that has no entry for this location but has
     * shared alias X gives Optional of X.
     */
    @Override
    public Optional<String> getLocationAliasForAliasGroup(String aliasGroup, String officeId) {
        Optional<String> output = Optional.empty();
        if (_locationAliases != null && _location != null) {
            Optional<LocationGroup> locGroup = _locationAliases.getLocationGroups()
                    .stream()
                    .filter(group -> group.getDbOfficeId().equalsIgnoreCase(officeId))
                    .filter(group -> group.getId().equalsIgnoreCase(aliasGroup))
                    .findFirst();
            output = locGroup
                    .stream()
                    .map(LocationGroup::getAssignedLocations)
                    .flatMap(Collection::stream)
                    .filter(loc -> loc.getLocRef().equals(_location.getLocationTemplate()))
                    .findFirst()
                    .map(AssignedLocation::getAliasId)
                    .or(() -> locGroup.map(LocationGroup::getSharedLocAliasId));
        }
        return output;
    }

    /**
     * An unknown category falls back to an empty list, and so gives an empty result; this is also
     * the case before the background load fills the map. The first group matching the id and
     * office, compared case-insensitively, is used. Inside it, the entry whose id equals the
     * template's time series id supplies the alias; otherwise the group's shared alias is used.
     */
    public Optional<String> getTimeSeriesAliasForAliasGroup(String aliasCategory, String aliasCategoryOfficeId,
                                                            String aliasGroup, String aliasGroupOfficeId) {
        TimeSeriesCategoryRef catRef = new TimeSeriesCategoryRef(aliasCategoryOfficeId, aliasCategory);
        List<TimeSeriesGroup> groups = _timeSeriesAliases.getOrDefault(catRef, new ArrayList<>());
        Optional<TimeSeriesGroup> tsGroup = groups.stream()
                .filter(group -> group.getId().equalsIgnoreCase(aliasGroup))
                .filter(group -> group.getDbOfficeId().equalsIgnoreCase(aliasGroupOfficeId))
                .findFirst();
        return tsGroup
                .stream()
                .map(TimeSeriesGroup::getAssignedTimeSeries)
                .flatMap(Collection::stream)
                .filter(ts -> ts.getId()
                        .equalsIgnoreCase(_valueTemplate.getTimeSeriesIdentifier().getTimeSeriesId()))
                .findFirst()
                .map(AssignedTimeSeries::getAliasId)
                .or(() -> tsGroup.map(TimeSeriesGroup::getSharedTsAliasId));
    }

    /**
     * Flattens the groups of every category into their refs; the list is empty until the
     * background load fills the map.
     */
    public List<TimeSeriesGroupRef> getTimeSeriesAliasGroupIds() {
        return _timeSeriesAliases.values()
                .stream()
                .flatMap(Collection::stream)
                .map(TimeSeriesGroup::getTimeSeriesGroupRef)
                .collect(Collectors.toList());
    }

    /**
     * Returns a new list, so callers may change it; it is empty if the location aliases never
     * loaded.
     */
    @Override
    public List<LocationGroupRef> getLocationAliasGroupIds() {
        List<LocationGroupRef> output = new ArrayList<>();
        if (_locationAliases != null) {
            output.addAll(_locationAliases.getLocationGroupRefs());
        }
        return output;
    }

    @Override
    public Optional<Location> getLocation() {
        return Optional.ofNullable(_location);
    }

    /**
     * The time arguments and bAll are ignored; only the DAO's cache refresh is triggered, and
     * nothing is retrieved here.
     */
    @Override
    public void reloadTsContainer(HecTime startTime, HecTime endTime, boolean bAll) {
        _cwmsDataSourceDao.refreshCache();
    }

    public Optional<VersionDate> getVersionDate() {
        return Optional.ofNullable(_versionDate);
    }

    /**
     * Each TimeSeries becomes a container, converted to unitSystem when UnitUtil accepts that
     * system and left in its own units otherwise. A series that throws DataSetTimeSeriesException
     * is logged and dropped from the list. Other entries pass through unchanged, and the order is
     * kept.
     */
    @Override
    public void firePlot(List<Serializable> list, int unitSystem) {
        List<Serializable> temp = new ArrayList<>();
        for (Serializable obj : list) {
            if (obj instanceof TimeSeries) {
                try {
                    TimeSeriesContainer tsContainer = TimeSeriesContainerFactory.toTimeSeriesContainer((TimeSeries) obj);
                    if (UnitUtil.isValidUnitsSystem(unitSystem)) {
                        Units.convertUnits(tsContainer, unitSystem);
                    }
                    temp.add(tsContainer);
                } catch (DataSetTimeSeriesException e) {
                    LOGGER.atSevere()
                            .withCause(e)
                            .log("Unable to plot " + ((TimeSeries) obj).getTimeSeriesIdentifier());
                }
            } else {
                temp.add(obj);
            }
        }
        super.firePlot(temp, unitSystem);
    }

    /**
     * Does the same conversion and dropping as firePlot, then hands the list to the base
     * tabulation.
     */
    @Override
    public void fireTabulate(List<Serializable> list, int unitSystem) {
        List<Serializable> temp = new ArrayList<>();
        for (Serializable obj : list) {
            if (obj instanceof TimeSeries) {
                try {
                    TimeSeriesContainer tsContainer = TimeSeriesContainerFactory.toTimeSeriesContainer((TimeSeries) obj);
                    if (UnitUtil.isValidUnitsSystem(unitSystem)) {
                        Units.convertUnits(tsContainer, unitSystem);
                    }
                    temp.add(tsContainer);
                } catch (DataSetTimeSeriesException e) {
                    LOGGER.atSevere()
                            .withCause(e)
                            .log("Unable to tabulate " + ((TimeSeries) obj).getTimeSeriesIdentifier());
                }
            } else {
                temp.add(obj);
            }
        }
        super.fireTabulate(temp, unitSystem);
    }

    /**
     * Lists only the value series identifier, because this source wraps a single series.
     */
    @Override
    public String tabulate() {
        StringBuilder sb = new StringBuilder();
        sb.append("Value:  ").append(_valueTemplate.getTimeSeriesIdentifier().toString()).append("\n");
        return sb.toString();
    }

    /**
     * Retrieves anew on each call instead of caching. The unit system comes from the display units
     * service, and the series is changed in place before it is converted. With no data or any
     * caught failure, the caller gets the empty container made here rather than null.
     */
    public TimeSeriesContainer getTimeSeriesContainer() {
        TimeSeriesContainer retval = new TimeSeriesContainer();
        TimeSeries timeSeries = retrieveValueTx();
        if (timeSeries != null) {
            int unitSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
            try {
                if (UnitUtil.isValidUnitsSystem(unitSystem)) {
                    timeSeries.changeUnitSystem(unitSystem);
                }
                retval = TimeSeriesContainerFactory.toTimeSeriesContainer(timeSeries);
            } catch (DataSetIllegalArgumentException | DataSetTimeSeriesException | UnitsConversionException e) {
                LOGGER.atWarning()
                        .withCause(e)
                        .log("Error changing unit system and transforming into time series container.");
            }
        }
        return retval;
    }

    @Override
    public TimeSeriesContainer retrieveValueTsContainer() {
        return getTimeSeriesContainer();
    }

}
