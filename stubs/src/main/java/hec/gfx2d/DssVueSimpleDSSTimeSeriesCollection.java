/*
 * Stand-in for the plotting library's time-series collection (a DSS collection of series drawn
 * together): each series of the collection against its times.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

public class DssVueSimpleDSSTimeSeriesCollection extends G2dObject
{
	private final TimeSeriesCollectionContainer _collection;

	public DssVueSimpleDSSTimeSeriesCollection(TimeSeriesCollectionContainer collection)
	{
		_collection = collection;
		setName(collection.fullName);
	}

	@Override
	protected List<double[][]> getLines()
	{
		List<double[][]> lines = new ArrayList<double[][]>();
		for (TimeSeriesContainer tsc : _collection.timeSeriesContainers)
		{
			lines.addAll(new TimeSeriesDataSet(tsc).getLines());
		}
		return lines;
	}

	@Override
	protected String xLabel(double x)
	{
		HecTime time = new HecTime();
		time.set((int)Math.round(x));
		return time.toString();
	}
}
