/*
 * Checks how SetDataTimeZoneUsgs treats series in local standard time. Standard zones on either
 * side of Greenwich map to GMT offsets, and a shift to GMT moves the times and sets the zone to
 * UTC. A shift to daylight time moves the times an hour and marks the pathname's interval, and it
 * returns null for a zone without daylight time.
 */
package hec.plugins.usgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import org.junit.Test;

/**
 * The time-zone rules of real-time USGS values.
 */
public class SetDataTimeZoneUsgsTest
{
	private static TimeSeriesContainer series(String timeZone, String firstTime)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int first = new HecTime(firstTime).value();
		// Three values, 15 apart in HecTime values, to match the interval and the 15MIN part of
		// the pathname.
		tsc.times = new int[]{first, first + 15, first + 30};
		tsc.values = new double[]{1, 2, 3};
		tsc.numberValues = 3;
		tsc.interval = 15;
		tsc.timeZoneID = timeZone;
		tsc.fullName = "/SAMPLE CREEK/MILLTOWN, MD/STAGE/01JUL2020/15MIN/USGS/";
		return tsc;
	}

	@Test
	public void standardTimeGoesToGmtAtTheZonesOffsetEitherSideOfGreenwich()
	{
		assertEquals("GMT-05:00", SetDataTimeZoneUsgs.getGmtTimeZoneID("EST"));
		assertEquals("GMT+10:00", SetDataTimeZoneUsgs.getGmtTimeZoneID("GST"));
		TimeSeriesContainer tsc = SetDataTimeZoneUsgs.changeLstToGMT(series("EST", "01Jul2020 1200"));
		// EST is GMT-05:00, so 12:00 local becomes 17:00 GMT.
		assertEquals(new HecTime("01Jul2020 1700").value(), tsc.times[0]);
		assertEquals("UTC", tsc.timeZoneID);
	}

	@Test
	public void standardTimeGoesToDaylightTimeOnlyWhereTheZoneHasOne()
	{
		TimeSeriesContainer tsc = SetDataTimeZoneUsgs.changeLstToDST(series("EST", "01Jul2020 1200"));
		assertEquals(new HecTime("01Jul2020 1300").value(), tsc.times[0]);
		// The interval part gains a ~ prefix once the times are in daylight time.
		assertEquals("/SAMPLE CREEK/MILLTOWN, MD/STAGE/01JUL2020/~15MIN/USGS/", tsc.fullName);

		// An AST series yields null rather than a shifted series.
		assertNull(SetDataTimeZoneUsgs.changeLstToDST(series("AST", "01Jul2020 1200")));
	}
}
