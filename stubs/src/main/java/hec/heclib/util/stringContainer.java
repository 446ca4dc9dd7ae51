/*
 * Stand-in for the DSS library's string holder (hec.heclib.util.stringContainer): a string that a
 * call fills in for its caller.
 */
package hec.heclib.util;

public class stringContainer
{
	public String string;

	public stringContainer()
	{
	}

	@Override
	public String toString()
	{
		return string;
	}
}
