package hec.plugins.usgs;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The time zone codes of USGS data (such as "EST", "AKST" or "AST", Atlantic), each a fixed
 * offset from GMT.
 */
public class UsgsTimeZoneCodes
{
	private static final String[] CODES = {"UTC", "GMT", "AST", "ADT", "EST", "EDT", "CST", "CDT", "MST", "MDT", "PST",
		"PDT", "AKST", "AKDT", "HST", "SST", "GST"};
	/**
	 * Each entry lines up by index with CODES, in hours from GMT. These are fixed offsets with no
	 * daylight rules.
	 */
	private static final int[] HOURS = {0, 0, -4, -3, -5, -4, -6, -5, -7, -6, -8, -7, -9, -8, -10, -11, 10};

	/**
	 * The zone of the code, ignoring case; GMT for a code that is not known.
	 */
	public static TimeZone getTimeZone(String usgsTzCode)
	{
		for (int i = 0; i < CODES.length; i++)
		{
			// The code is trimmed and compared ignoring case. A null code throws
			// NullPointerException.
			if (CODES[i].equalsIgnoreCase(usgsTzCode.trim())) return new SimpleTimeZone(HOURS[i] * 3600000, CODES[i]);
		}
		return TimeZone.getTimeZone("GMT");
	}
}
