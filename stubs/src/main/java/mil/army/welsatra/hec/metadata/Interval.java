/*
 * Stand-in for the metadata library's time interval (mil.army.welsatra.hec.metadata.Interval): a
 * DSS interval name, its nominal length in seconds (0 for an irregular one) and whether it is
 * regular.
 */
package mil.army.welsatra.hec.metadata;

public class Interval
{
	private final String _name;
	private final int _seconds;
	private final boolean _regular;

	Interval(String name, int seconds, boolean regular)
	{
		_name = name;
		_seconds = seconds;
		_regular = regular;
	}

	public int getSeconds()
	{
		return _seconds;
	}

	public boolean isRegular()
	{
		return _regular;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
