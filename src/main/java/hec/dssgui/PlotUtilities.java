/*
 * Converts a data container into the graphics object that plots it, picking the type by the
 * container's runtime class; any other container type gives null.
 */
package hec.dssgui;

import hec.gfx2d.DssVueSimpleDSSTimeSeriesCollection;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

public class PlotUtilities
{
	public static G2dObject createPlotDataObject(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
		{
			TimeSeriesDataSet ts = new TimeSeriesDataSet((TimeSeriesContainer)dc);
			// The raw offset in milliseconds becomes whole hours by integer division: -18000000
			// gives -5, while 19800000 gives 5, losing the half hour.
			if (((TimeSeriesContainer)dc).timeZoneID != null)
				ts.setGmtOffset(((TimeSeriesContainer)dc).timeZoneRawOffset / (1000 * 60 * 60));
			return ts;
		}
		else if (dc instanceof PairedDataContainer)
		{
			return new PairedDataSet((PairedDataContainer) dc);
		}
		else if (dc instanceof TimeSeriesCollectionContainer)
		{
			return new DssVueSimpleDSSTimeSeriesCollection((TimeSeriesCollectionContainer)dc);
		}
		return null;
	}
}
