/*
 * Stand-in for the language library's constants (hec.lang.Const).
 */
package hec.lang;

import hec.heclib.util.HecTime;

public class Const
{
	public static boolean isDefined(HecTime time)
	{
		return time != null && time.isDateDefined();
	}
}
