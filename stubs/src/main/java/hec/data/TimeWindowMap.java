/*
 * Stand-in for the data library's time window (hec.data.TimeWindowMap): a start and an end.
 */
package hec.data;

import hec.heclib.util.HecTime;

public class TimeWindowMap
{
	private final HecTime _startTime;
	private final HecTime _endTime;

	public TimeWindowMap(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}
}
