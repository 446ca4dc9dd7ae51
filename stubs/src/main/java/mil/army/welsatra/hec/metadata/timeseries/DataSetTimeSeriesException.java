/*
 * Stand-in for the metadata library's time-series error
 * (mil.army.welsatra.hec.metadata.timeseries.DataSetTimeSeriesException).
 */
package mil.army.welsatra.hec.metadata.timeseries;

public class DataSetTimeSeriesException extends Exception
{
	public DataSetTimeSeriesException(String message)
	{
		super(message);
	}
}
