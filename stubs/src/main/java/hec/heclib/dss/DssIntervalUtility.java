/*
 * Stand-in for the DSS library's interval helper (hec.heclib.dss.DssIntervalUtility).
 */
package hec.heclib.dss;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DssIntervalUtility
{
	private static final Pattern FIXED = Pattern.compile("(\\d+)(SEC|MIN|HOUR|DAY|WEEK)[A-Z]*", Pattern.CASE_INSENSITIVE);
	private static final String[] UNITS = {"SEC", "MIN", "HOUR", "DAY", "WEEK"};
	private static final int[] UNIT_SECONDS = {1, 60, 3600, 86400, 604800};

	/**
	 * The seconds of an interval of fixed length, such as "15Minute" or "15MIN"; -1 for one whose
	 * length varies (a month, a year) and for an irregular or unknown name.
	 */
	public static int lookupSeconds(String intervalName)
	{
		Matcher matcher = FIXED.matcher(intervalName.trim());
		if (!matcher.matches()) return -1;
		for (int i = 0; i < UNITS.length; i++)
		{
			if (UNITS[i].equalsIgnoreCase(matcher.group(2))) return Integer.parseInt(matcher.group(1)) * UNIT_SECONDS[i];
		}
		return -1;
	}
}
