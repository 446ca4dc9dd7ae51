/*
 * Stand-in for the data library's time-series group (hec.data.tx.TimeSeriesGroup): the time series
 * assigned to it, and the alias they share.
 */
package hec.data.tx;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesGroup
{
	private final String _dbOfficeId;
	private final String _id;
	private final String _sharedTsAliasId;
	private final List<AssignedTimeSeries> _assignedTimeSeries = new ArrayList<AssignedTimeSeries>();

	public TimeSeriesGroup(String dbOfficeId, String id, String sharedTsAliasId)
	{
		_dbOfficeId = dbOfficeId;
		_id = id;
		_sharedTsAliasId = sharedTsAliasId;
	}

	public String getDbOfficeId()
	{
		return _dbOfficeId;
	}

	public String getId()
	{
		return _id;
	}

	public String getSharedTsAliasId()
	{
		return _sharedTsAliasId;
	}

	public List<AssignedTimeSeries> getAssignedTimeSeries()
	{
		return _assignedTimeSeries;
	}

	public TimeSeriesGroupRef getTimeSeriesGroupRef()
	{
		return new TimeSeriesGroupRef(_dbOfficeId, _id);
	}
}
