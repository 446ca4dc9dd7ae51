package hec.plugins.usgs;

import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

/**
 * Converts the time zones of USGS time series data, either to GMT or from
 * local standard time to local daylight time.
 */
final class SetDataTimeZoneUsgs
{
	private SetDataTimeZoneUsgs()
	{
		throw new AssertionError("utility class");
	}

	/**
	 * convert the time series from local standard time to GMT
	 */
	static TimeSeriesContainer changeLstToGMT(TimeSeriesContainer tsc)
	{
		// "UTC" and GMT have the same offset, so the converted times are plain GMT.
		TimeZone gmt = TimeZone.getTimeZone("UTC");
		String tzId = tsc.timeZoneID.trim(); // SST, LST, LDT, EST, etc.

		// Takes characters 1 and 2 of the ID, so it throws for IDs shorter than three characters.
		// Only xST-style IDs are rewritten to a fixed offset such as GMT-4 before converting.
		if (tzId.substring(1,3).equalsIgnoreCase("ST")) {
			String tzIdGmt = getGmtTimeZoneID(tzId); // GMT-4 for instance
			if (tzIdGmt != null && tzIdGmt.startsWith("GMT")) {
				tsc.timeZoneID = tzIdGmt;
			}
		}

		tsc.convertTimeZone(gmt);
		return tsc;
	}

	/**
	 * convert the time series from local standard time to local daylight time and
	 * eliminate duplicates if they exist; returns null if no daylight time zone is found
	 */
	static TimeSeriesContainer changeLstToDST(TimeSeriesContainer tsc)
	{
		if( tsc == null ||  tsc.timeZoneID == null ||tsc.timeZoneID.isEmpty() )
		{
			return null;
		}

		String tzId = tsc.timeZoneID.trim(); // like EST, LST, PDT, etc.

		TimeZone tzDst = null;
		// Only three-letter xST IDs get a daylight zone: EST gives the pair EST and EDT, and the
		// search looks for an available ID that contains both strings.
		if (tzId.length() == 3) {
			if (tzId.substring(1, 3).equalsIgnoreCase("ST")) // make sure this is not already an
			// xDT type
			{
				String tzIdLst = tzId; // like EST
				String tzIdDst = tzId.substring(0, 1) + "DT"; // like EDT

				String tzId_local_and_daylight = getDstTimeZoneID(tzIdLst, tzIdDst);

				// When no ID matches there is no daylight zone.
				if (!tzId_local_and_daylight.isEmpty()) {
					tzDst = TimeZone.getTimeZone(tzId_local_and_daylight);
				}
			}
		}

		if (tzId.substring(1,3).equalsIgnoreCase("ST")) {
			String tzIdGmt = getGmtTimeZoneID(tzId); // GMT-5 for instance
			if (tzIdGmt != null && tzIdGmt.startsWith("GMT")) {
				tsc.timeZoneID = tzIdGmt;
			}
		}

		if( tzDst != null )
		{
			tsc.convertTimeZone(tzDst);
			removeDuplicates(tsc);
			// Removing duplicates and marking the series pseudo-regular must follow the
			// conversion, because the clock shifts can repeat or skip times.
			return convertToPseudo(tsc);
		}
		return null;
	}

	/**
	 * Eliminate duplicates if they exist
	 */
	private static void removeDuplicates(TimeSeriesContainer tsc)
	{
		int[] times = tsc.times;
		double[] values = tsc.values;
		// A series with no values has nothing to remove.
		if (times.length == 0) return;

		boolean duplicateTimes = false;
		for(int i=1; i<times.length; i++)
		{
			int tDiff = times[i] - times[i-1];
			if( tDiff < 1 )
			{
				duplicateTimes = true;
				break;
			}
		}
		if( duplicateTimes )
		{
			// create new times and values arrays and fill them based on assumed sequential
			// order, keeping only strictly increasing times
			int[] tmpTimes = new int[times.length];
			double[] tmpVals = new double[times.length];
			int icnt = 0;
			tmpTimes[0] = times[0];
			tmpVals[0] = values[0];
			for(int i=1; i<times.length; i++)
				if( times[i] > tmpTimes[icnt] )
				{
					icnt++;
					tmpTimes[icnt] = times[i];
					tmpVals[icnt] = values[i];
				}

			// now create the final arrays
			times = new int[icnt + 1];
			values = new double[icnt + 1];
			System.arraycopy(tmpTimes, 0, times, 0, icnt + 1);
			System.arraycopy(tmpVals, 0, values, 0, icnt + 1);
		}

		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = times.length;

		tsc.startTime = times[0];
		tsc.endTime = tsc.times[times.length-1];
	}

	/**
	 * return timezone name including the daylight savings part
	 */
	private static String getDstTimeZoneID(String lstID, String dstPart) {

		TimeZone timeZoneStd = TimeZone.getTimeZone(lstID);
		String[] tzIds = TimeZone.getAvailableIDs(timeZoneStd.getRawOffset());
		for (String tzid : tzIds) {

			if (tzid.contains(lstID) && tzid.contains(dstPart)) {
				return tzid;
			}
		}

		return "";
	}

	/**
	 * return GMT timezone ID
	 */
	static String getGmtTimeZoneID(String lstID) {

		TimeZone timeZoneStd = UsgsTimeZoneCodes.getTimeZone(lstID);

		// Hours and minutes, so a -5:30 offset gives GMT-5:30. A zero offset gives "GMT+0:00".
		int minutesOffset = timeZoneStd.getRawOffset() / 60000;

		String tzTmp = "GMT" + (minutesOffset < 0 ? "-" : "+") + Math.abs(minutesOffset) / 60 + ":"
			+ String.format("%02d", Math.abs(minutesOffset) % 60);
		String finalId = TimeZone.getTimeZone(tzTmp).getID();

		return finalId;
	}

	/**
	 * add a tilde to the fullname's E part to make it a pseudo regular
	 */
	private static TimeSeriesContainer convertToPseudo(TimeSeriesContainer tsc)
	{
		// A negative interval marks the series irregular. The check reads getFullName() while the
		// path is built from fullName.
		if( tsc.interval >= 1 && ! tsc.getFullName().startsWith("~") )
		{
			DSSPathname path = new DSSPathname(tsc.fullName);
			path.setEPart("~" + path.ePart());
			tsc.fullName = path.pathname();
			tsc.interval = -1;
		}
		return tsc;
	}
}
