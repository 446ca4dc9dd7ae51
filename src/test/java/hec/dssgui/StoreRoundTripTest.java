/*
 * Writes one time series and one paired-data record to a new DSS file through DssDataManager. It
 * then checks the catalog and reads both records back field by field, with zero tolerance on
 * doubles.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Records written to a DSS file read back exactly as written.
 */
public class StoreRoundTripTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recordsReadBackAsWritten()
	{
		DssDataManager dataManager = new DssDataManager(new File(folder.getRoot(), "new.dss").getPath());
		// open returns 0 for a file that does not exist yet.
		assertEquals(0, dataManager.open());

		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/A/B/FLOW/01JAN2020/1HOUR/F/";
		tsc.times = new int[]{63116640, 63116700};
		// -1.0 / 3 has no short decimal form, so an exact compare shows that no precision is lost.
		tsc.values = new double[]{0.1, -1.0 / 3};
		tsc.numberValues = 2;
		// Quotes, a backslash and a newline in the units must come back unchanged.
		tsc.units = "CFS \"raw\"\\\nline";
		tsc.timeZoneRawOffset = -18000000;
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/A/B/STAGE-FLOW///F/";
		pdc.xOrdinates = new double[]{1, 2};
		// A NaN ordinate must come back as well.
		pdc.yOrdinates = new double[][]{{3, 4}, {5, Double.NaN}};
		pdc.numberCurves = 2;
		pdc.numberOrdinates = 2;
		assertEquals(0, dataManager.writeData(tsc));
		assertEquals(0, dataManager.writeData(pdc));

		assertArrayEquals(new String[]{tsc.fullName, pdc.fullName}, dataManager.getCatalog());
		TimeSeriesContainer tscRead = (TimeSeriesContainer)dataManager.readData(tsc.fullName, new HecTime(), new HecTime());
		assertArrayEquals(tsc.times, tscRead.times);
		assertArrayEquals(tsc.values, tscRead.values, 0);
		assertEquals(tsc.units, tscRead.units);
		assertEquals(tsc.timeZoneRawOffset, tscRead.timeZoneRawOffset);
		// The type was never set and reads back as an empty string.
		assertEquals("", tscRead.type);
		// The pathname is given in lower case, so the lookup must not depend on case.
		PairedDataContainer pdcRead = (PairedDataContainer)dataManager.readData(pdc.fullName.toLowerCase(), new HecTime(), new HecTime());
		assertArrayEquals(pdc.yOrdinates, pdcRead.yOrdinates);
		assertEquals(2, pdcRead.numberCurves);
	}
}
