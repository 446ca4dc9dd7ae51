/*
 * Stand-in for the time-series library's template
 * (mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate): which time series to retrieve,
 * over which time window, in which units.
 */
package mil.army.welsatra.hec.data.timeseries.math;

import hec.heclib.util.HecTime;

import java.io.Serializable;

import mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

public class TimeSeriesTemplate implements Serializable
{
	private final TimeSeriesIdentifier _identifier;
	private final HecTime _startTime;
	private final HecTime _endTime;
	private final String _units;

	/**
	 * @throws DataSetTimeSeriesIllegalArgumentException when the window ends before it starts
	 */
	public TimeSeriesTemplate(TimeSeriesIdentifier identifier, HecTime startTime, HecTime endTime, String units)
		throws DataSetTimeSeriesIllegalArgumentException
	{
		if (startTime.isDateDefined() && endTime.isDateDefined() && endTime.value() < startTime.value())
		{
			throw new DataSetTimeSeriesIllegalArgumentException("The time window ends before it starts");
		}
		_identifier = identifier;
		_startTime = startTime;
		_endTime = endTime;
		_units = units;
	}

	public TimeSeriesIdentifier getTimeSeriesIdentifier()
	{
		return _identifier;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public String getUnits()
	{
		return _units;
	}
}
