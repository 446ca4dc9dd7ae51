/*
 * Serves time series and their alias metadata from a JDBC database whose URL, user name and
 * password come from the authentication source. Every database call goes through query, which
 * opens a new connection, runs the bundled schema script, then runs the given lambda, turning SQL
 * and I/O failures into DbIoException. Retrieved series are kept in a map keyed by identifier,
 * window and trim flag; callers always get copies, and each store or delete clears the whole map.
 * Alias retrieval reads the group rows first, then attaches assignment rows to the groups found by
 * an "office/group" key.
 */
package hec.dataui.tx;

import hec.data.TimeWindowMap;
import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.data.location.LocationGroup;
import hec.data.location.LocationGroupSet;
import hec.data.location.LocationTemplate;
import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.TimeSeriesCategoryRef;
import hec.data.tx.TimeSeriesGroup;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.heclib.util.HecDouble;
import hec.serversuite.ClientAuthenticationException;
import hec.serversuite.data.CwmsAuthenticationSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier;
import mil.army.welsatra.hec.data.timeseries.VersionDate;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;

/**
 * Time series and their metadata in the database that the sign-in names, over JDBC. The tables,
 * which cwms_schema.sql makes where they are missing, hold one version of each series.
 */
public class DefaultCwmsDataSourceDao implements CwmsDataSourceDao {
    /**
     * Read again on each connection, and by getDataSourceLocation and
     * getDataSourceLocationDetails.
     */
    private final CwmsAuthenticationSource _authentication;
    /**
     * Keyed as built in retrieveTimeSeries; entries are the series as read, and only copies leave
     * it, so a caller's edits cannot change a later cached answer.
     */
    private final Map<String, TimeSeries> _cache = new HashMap<String, TimeSeries>();

    public DefaultCwmsDataSourceDao(CwmsAuthenticationSource authentication) {
        _authentication = authentication;
    }

    /**
     * Lets a lambda throw SQLException, which query wraps as DbIoException, or DbIoException,
     * which query passes out unchanged since its catch does not cover it.
     */
    private interface Query<T> {
        T run(Connection connection) throws SQLException, DbIoException;
    }

    /**
     * Runs the query on a new connection to the database, its tables made if need be.
     */
    private <T> T query(Query<T> query) throws DbIoException, DbConnectionException, ClientAuthenticationException {
        // A ClientAuthenticationException from the URL lookup propagates to the caller before any
        // connection is tried.
        String url = _authentication.getDatabaseUrl();
        Connection connection;
        try {
            connection = DriverManager.getConnection(url, _authentication.getUserName(), _authentication.getPassword());
        } catch (SQLException e) {
            // A failed connect is reported as DbConnectionException, apart from DbIoException, so
            // callers can tell an unreachable database from a failing statement.
            throw new DbConnectionException("Unable to connect to " + url + ": " + e.getMessage(), e);
        }
        // Try-with-resources closes the schema stream, statement and connection even when the
        // lambda throws.
        try (Connection c = connection; Statement statement = c.createStatement();
            InputStream schema = DefaultCwmsDataSourceDao.class.getResourceAsStream("cwms_schema.sql")) {
            // Text from "--" to the end of each line is removed, then the script is split on ";";
            // for example "CREATE TABLE a(x INT); -- note" gives "CREATE TABLE a(x INT)" and a
            // blank piece.
            for (String sql : new String(schema.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--.*", "").split(";")) {
                // Blank pieces, such as the text after the last ";", are skipped.
                if (!sql.isBlank()) statement.execute(sql);
            }
            // The lambda runs on the same connection after the schema, inside the try, so its
            // SQLException becomes a DbIoException too.
            return query.run(c);
        } catch (SQLException | IOException e) {
            throw new DbIoException("Database error at " + url + ": " + e.getMessage(), e);
        }
    }

    public Location retrieveLocation(LocationTemplate locationRef)
        throws DbIoException, DbConnectionException, ClientAuthenticationException {
        // Office and location are matched without regard to case; only the existence of a row is
        // checked, and the Location is built from the template, not from the row.
        return query(c -> {
            PreparedStatement statement = c.prepareStatement(
                "SELECT location_id FROM location WHERE UPPER(office_id) = UPPER(?) AND UPPER(location_id) = UPPER(?)");
            statement.setString(1, locationRef.getOfficeId());
            statement.setString(2, locationRef.getLocationId());
            return statement.executeQuery().next() ? new Location(locationRef) : null;
        });
    }

    public LocationGroupSet retrieveLocationAliases()
        throws DbIoException, DbConnectionException, ClientAuthenticationException {
        return query(c -> {
            LocationGroupSet groups = new LocationGroupSet();
            Map<String, LocationGroup> byId = new HashMap<String, LocationGroup>();
            ResultSet rows = c.createStatement().executeQuery("SELECT office_id, group_id, shared_alias_id FROM location_group");
            // First pass: one group per row, indexed by "office/group" for the assignment pass.
            while (rows.next()) {
                LocationGroup group = new LocationGroup(rows.getString(1), rows.getString(2), rows.getString(3));
                groups.getLocationGroups().add(group);
                // A repeated key replaces the earlier map entry, so later assignments go only to
                // the last such group, though both stay in the set.
                byId.put(rows.getString(1) + "/" + rows.getString(2), group);
            }
            rows = c.createStatement().executeQuery(
                "SELECT office_id, group_id, location_office_id, location_id, alias_id FROM location_group_assignment");
            while (rows.next()) {
                LocationGroup group = byId.get(rows.getString(1) + "/" + rows.getString(2));
                // Assignments whose group was not read are dropped.
                if (group != null) {
                    group.getAssignedLocations().add(new AssignedLocation(
                        new LocationTemplate(rows.getString(3), rows.getString(4)), rows.getString(5)));
                }
            }
            return groups;
        });
    }

    public Map<TimeSeriesCategoryRef, List<TimeSeriesGroup>> retrieveTimeSeriesAliases()
        throws DbIoException, DbConnectionException, ClientAuthenticationException {
        return query(c -> {
            // Categories keep the order in which their first row arrives.
            Map<TimeSeriesCategoryRef, List<TimeSeriesGroup>> aliases = new LinkedHashMap<TimeSeriesCategoryRef, List<TimeSeriesGroup>>();
            Map<String, TimeSeriesGroup> byId = new HashMap<String, TimeSeriesGroup>();
            ResultSet rows = c.createStatement().executeQuery(
                "SELECT category_office_id, category_id, office_id, group_id, shared_alias_id FROM ts_group");
            while (rows.next()) {
                TimeSeriesGroup group = new TimeSeriesGroup(rows.getString(3), rows.getString(4), rows.getString(5));
                // The list for a category is made the first time its key is seen; each later group
                // under an equal key is appended.
                aliases.computeIfAbsent(new TimeSeriesCategoryRef(rows.getString(1), rows.getString(2)),
                    k -> new ArrayList<TimeSeriesGroup>()).add(group);
                // The key uses the group's own office and id, not the category's, matching how
                // ts_group_assignment rows are looked up.
                byId.put(rows.getString(3) + "/" + rows.getString(4), group);
            }
            rows = c.createStatement().executeQuery("SELECT office_id, group_id, ts_id, alias_id FROM ts_group_assignment");
            while (rows.next()) {
                TimeSeriesGroup group = byId.get(rows.getString(1) + "/" + rows.getString(2));
                if (group != null) group.getAssignedTimeSeries().add(new AssignedTimeSeries(rows.getString(3), rows.getString(4)));
            }
            return aliases;
        });
    }

    public TimeSeries retrieveTimeSeries(TimeSeriesTemplate template, VersionDate versionDate, boolean trim,
        CacheUsage cacheUsage) throws DbIoException, DbConnectionException, ClientAuthenticationException {
        TimeSeriesIdentifier identifier = template.getTimeSeriesIdentifier();
        // For example an identifier printed as "X", times 100 and 200 and trim true give the key
        // "X 100 200 true".
        String key = identifier + " " + template.getStartTime().value() + " " + template.getEndTime().value() + " " + trim;
        // A NORMAL hit answers without connecting; REFRESH always reads and then replaces the
        // entry.
        if (cacheUsage == CacheUsage.NORMAL && _cache.containsKey(key)) return copy(_cache.get(key));
        TimeSeries timeSeries = query(c -> {
            PreparedStatement statement = c.prepareStatement("SELECT units FROM ts WHERE office_id = ? AND ts_id = ?");
            statement.setString(1, identifier.getOfficeId());
            statement.setString(2, identifier.getTimeSeriesId());
            ResultSet units = statement.executeQuery();
            // An unknown series throws; a known series with no values in the window instead yields
            // empty arrays.
            if (!units.next()) throw new DbNoDataFoundException("No time series " + identifier);
            // BETWEEN includes both ends, and ORDER BY puts rows in time order, which the trimming
            // and the arrays depend on.
            statement = c.prepareStatement("SELECT date_time, data_value, quality FROM ts_value"
                + " WHERE office_id = ? AND ts_id = ? AND date_time BETWEEN ? AND ? ORDER BY date_time");
            statement.setString(1, identifier.getOfficeId());
            statement.setString(2, identifier.getTimeSeriesId());
            statement.setInt(3, template.getStartTime().value());
            statement.setInt(4, template.getEndTime().value());
            ResultSet rows = statement.executeQuery();
            List<double[]> values = new ArrayList<double[]>();
            while (rows.next()) {
                double value = rows.getDouble(2);
                // A SQL NULL value becomes the UNDEFINED_DOUBLE marker, the same marker the store
                // writes back as NULL.
                if (rows.wasNull()) value = HecDouble.UNDEFINED_DOUBLE;
                // Time and quality ride in the double array beside the value; any int is exact as
                // a double, so the casts back below lose nothing.
                values.add(new double[]{rows.getInt(1), value, rows.getInt(3)});
            }
            // Trimming example: values [U, 1, U, 2, U] give first 1 and last 4, so [1, U, 2] is
            // kept; inner missing values stay. All missing gives first == last and empty arrays.
            int first = 0;
            int last = values.size();
            while (trim && first < last && values.get(first)[1] == HecDouble.UNDEFINED_DOUBLE) first++;
            while (trim && last > first && values.get(last - 1)[1] == HecDouble.UNDEFINED_DOUBLE) last--;
            int[] times = new int[last - first];
            double[] data = new double[last - first];
            int[] quality = new int[last - first];
            for (int i = first; i < last; i++) {
                times[i - first] = (int)values.get(i)[0];
                data[i - first] = values.get(i)[1];
                quality[i - first] = (int)values.get(i)[2];
            }
            return new TimeSeries(identifier, times, data, quality, units.getString(1));
        });
        // Only a successful read is cached; an exception leaves the cache as it was.
        _cache.put(key, timeSeries);
        return copy(timeSeries);
    }

    /**
     * A copy of a cached series, which its reader may change.
     */
    private static TimeSeries copy(TimeSeries timeSeries) {
        // The three arrays are cloned; identifier and units are shared with the cached series.
        return new TimeSeries(timeSeries.getTimeSeriesIdentifier(), timeSeries.getTimes().clone(),
            timeSeries.getValues().clone(), timeSeries.getQuality().clone(), timeSeries.getUnits());
    }

    public boolean storeRevisedTimeSeries(TimeSeries data, int storeRule, boolean overrideProtection)
        throws DbIoException, DbConnectionException, ClientAuthenticationException {
        TimeSeriesIdentifier identifier = data.getTimeSeriesIdentifier();
        boolean stored = query(c -> {
            // Adds the series row, or updates its units when the office and id already exist.
            PreparedStatement statement = c.prepareStatement("MERGE INTO ts (office_id, ts_id, units) KEY (office_id, ts_id) VALUES (?, ?, ?)");
            statement.setString(1, identifier.getOfficeId());
            statement.setString(2, identifier.getTimeSeriesId());
            statement.setString(3, data.getUnits());
            statement.executeUpdate();
            // Both statements are prepared once and reused for each value, with their parameters
            // set again on every pass.
            PreparedStatement existing = c.prepareStatement(
                "SELECT data_value, quality FROM ts_value WHERE office_id = ? AND ts_id = ? AND date_time = ?");
            PreparedStatement merge = c.prepareStatement("MERGE INTO ts_value (office_id, ts_id, date_time, data_value, quality)"
                + " KEY (office_id, ts_id, date_time) VALUES (?, ?, ?, ?, ?)");
            for (int i = 0; i < data.getTimes().length; i++) {
                existing.setString(1, identifier.getOfficeId());
                existing.setString(2, identifier.getTimeSeriesId());
                existing.setInt(3, data.getTimes()[i]);
                ResultSet row = existing.executeQuery();
                // With no stored row at this time the value is written whatever the rule or
                // protection.
                if (row.next()) {
                    // The value is read only so that wasNull can tell whether the stored value is
                    // NULL, that is, missing.
                    row.getDouble(1);
                    boolean missing = row.wasNull();
                    boolean isProtected = (row.getInt(2) & PROTECTED) != 0;
                    // Example: stored quality with the 0x80000000 bit set and overrideProtection
                    // false is skipped even under REPLACE_ALL; any rule number other than the two
                    // tested here replaces unprotected values.
                    if ((isProtected && !overrideProtection) || storeRule == DO_NOT_REPLACE
                        || (storeRule == REPLACE_MISSING_VALUES_ONLY && !missing)) continue;
                }
                merge.setString(1, identifier.getOfficeId());
                merge.setString(2, identifier.getTimeSeriesId());
                merge.setInt(3, data.getTimes()[i]);
                double value = data.getValues()[i];
                // The missing marker is stored as NULL, so retrieval reads it back as the same
                // marker.
                if (value == HecDouble.UNDEFINED_DOUBLE) merge.setNull(4, Types.DOUBLE);
                else merge.setDouble(4, value);
                // A series without quality stores quality 0 for each value.
                merge.setInt(5, data.getQuality() == null ? 0 : data.getQuality()[i]);
                merge.executeUpdate();
            }
            // True whenever no exception occurs, including when every value was skipped by the
            // rule.
            return true;
        });
        // Clearing after the store makes the next NORMAL retrieval read the new values; if query
        // throws, this is not reached and the cache stays.
        refreshCache();
        return stored;
    }

    public void deleteValues(TimeSeriesTemplate template, TimeWindowMap timeWindowMap)
        throws DbIoException, DbConnectionException, ClientAuthenticationException {
        TimeSeriesIdentifier identifier = template.getTimeSeriesIdentifier();
        query(c -> {
            PreparedStatement statement = c.prepareStatement(
                "DELETE FROM ts_value WHERE office_id = ? AND ts_id = ? AND date_time BETWEEN ? AND ?");
            statement.setString(1, identifier.getOfficeId());
            statement.setString(2, identifier.getTimeSeriesId());
            statement.setInt(3, timeWindowMap.getStartTime().value());
            statement.setInt(4, timeWindowMap.getEndTime().value());
            // The deleted-row count only satisfies the lambda's return type; the caller ignores
            // it.
            return statement.executeUpdate();
        });
        refreshCache();
    }

    /**
     * The database's URL, or "" when no database is set.
     */
    public String getDataSourceLocation() {
        try {
            return _authentication.getDatabaseUrl();
        } catch (ClientAuthenticationException e) {
            return "";
        }
    }

    public String getDataSourceLocationDetails() {
        // When the URL cannot be had, this reads as the user name followed by " at " and nothing.
        return _authentication.getUserName() + " at " + getDataSourceLocation();
    }

    public void refreshCache() {
        _cache.clear();
    }
}
