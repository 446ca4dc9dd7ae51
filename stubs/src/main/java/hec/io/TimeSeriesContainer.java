/*
 * Stand-in for the DSS library's time-series container (hec.io.TimeSeriesContainer): times, in
 * minutes since the Julian base of HecTime, and their values, with the time zone of the times
 * (raw offset from GMT in milliseconds).
 */
package hec.io;

public class TimeSeriesContainer extends DataContainer
{
	public int[] times;
	public double[] values;
	/** Quality flags of the values, bits as TimeSeriesMath sets them; null when none. */
	public int[] quality;
	public int numberValues;
	public String units;
	public String type;
	public String timeZoneID;
	public int timeZoneRawOffset;

	public TimeSeriesContainer()
	{
	}
}
