/*
 * Stand-in for the metadata library's illegal time-series argument error
 * (mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException).
 */
package mil.army.welsatra.hec.metadata.timeseries;

public class DataSetTimeSeriesIllegalArgumentException extends DataSetTimeSeriesException
{
	public DataSetTimeSeriesIllegalArgumentException(String message)
	{
		super(message);
	}
}
