/*
 * Stand-in for the data library's time series in a time-series group (hec.data.tx.AssignedTimeSeries),
 * with its alias there.
 */
package hec.data.tx;

public class AssignedTimeSeries
{
	private final String _id;
	private final String _aliasId;

	public AssignedTimeSeries(String id, String aliasId)
	{
		_id = id;
		_aliasId = aliasId;
	}

	public String getId()
	{
		return _id;
	}

	public String getAliasId()
	{
		return _aliasId;
	}
}
