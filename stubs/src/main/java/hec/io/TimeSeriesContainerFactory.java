/*
 * Stand-in for the I/O library's converter between time series and their containers
 * (hec.io.TimeSeriesContainerFactory).
 */
package hec.io;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier;
import mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesException;

public class TimeSeriesContainerFactory
{
	/**
	 * A container of the time series, named by its time-series id.
	 */
	public static TimeSeriesContainer toTimeSeriesContainer(TimeSeries timeSeries) throws DataSetTimeSeriesException
	{
		if (timeSeries.getTimes().length != timeSeries.getValues().length)
		{
			throw new DataSetTimeSeriesException("Times and values differ in number: " + timeSeries.getTimeSeriesIdentifier());
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = timeSeries.getTimeSeriesIdentifier().getTimeSeriesId();
		tsc.times = timeSeries.getTimes().clone();
		tsc.values = timeSeries.getValues().clone();
		tsc.quality = timeSeries.getQuality() == null ? null : timeSeries.getQuality().clone();
		tsc.numberValues = tsc.values.length;
		tsc.units = timeSeries.getUnits();
		return tsc;
	}

	/**
	 * A time series of the container, its pathname as time-series id, of the office given.
	 */
	public static TimeSeries toTimeSeries(TimeSeriesContainer tsc, String officeId)
	{
		return new TimeSeries(new TimeSeriesIdentifier(officeId, tsc.fullName),
			java.util.Arrays.copyOf(tsc.times, tsc.numberValues), java.util.Arrays.copyOf(tsc.values, tsc.numberValues),
			tsc.quality == null ? null : java.util.Arrays.copyOf(tsc.quality, tsc.numberValues), tsc.units);
	}
}
