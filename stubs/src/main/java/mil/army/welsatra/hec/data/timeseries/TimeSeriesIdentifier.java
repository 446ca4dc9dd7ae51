/*
 * Stand-in for the time-series library's identifier
 * (mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier): an office and a time-series id,
 * whose location is the part before the first ".".
 */
package mil.army.welsatra.hec.data.timeseries;

import hec.data.location.LocationTemplate;

import java.io.Serializable;

public class TimeSeriesIdentifier implements Serializable
{
	private final String _officeId;
	private final String _timeSeriesId;

	public TimeSeriesIdentifier(String officeId, String timeSeriesId)
	{
		_officeId = officeId;
		_timeSeriesId = timeSeriesId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getTimeSeriesId()
	{
		return _timeSeriesId;
	}

	public LocationTemplate getLocationRef()
	{
		int dot = _timeSeriesId.indexOf('.');
		return new LocationTemplate(_officeId, dot < 0 ? _timeSeriesId : _timeSeriesId.substring(0, dot));
	}

	@Override
	public String toString()
	{
		return _timeSeriesId;
	}
}
