/*
 * Stand-in for the data library's reference to a time-series group (hec.data.tx.TimeSeriesGroupRef).
 */
package hec.data.tx;

public class TimeSeriesGroupRef
{
	private final String _officeId;
	private final String _groupId;

	public TimeSeriesGroupRef(String officeId, String groupId)
	{
		_officeId = officeId;
		_groupId = groupId;
	}

	@Override
	public String toString()
	{
		return _officeId + "/" + _groupId;
	}
}
