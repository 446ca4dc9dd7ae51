/*
 * Stand-in for the plotting library's time-series data set (hec.gfx2d.TimeSeriesDataSet): the
 * values of a time series against its times.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Collections;
import java.util.List;

public class TimeSeriesDataSet extends G2dObject
{
	private final TimeSeriesContainer _tsc;
	private int _gmtOffset;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		_tsc = tsc;
		setName(tsc.fullName);
	}

	/**
	 * @param gmtOffset hours from GMT of the data's time zone, shown with the name
	 */
	public void setGmtOffset(int gmtOffset)
	{
		_gmtOffset = gmtOffset;
	}

	@Override
	public String getName()
	{
		if (_gmtOffset == 0) return super.getName();
		return super.getName() + String.format(" (GMT%+d)", _gmtOffset);
	}

	@Override
	protected List<double[][]> getLines()
	{
		double[] x = new double[_tsc.numberValues];
		for (int i = 0; i < x.length; i++) x[i] = _tsc.times[i];
		return Collections.singletonList(new double[][]{x, _tsc.values});
	}

	@Override
	protected String xLabel(double x)
	{
		HecTime time = new HecTime();
		time.set((int)Math.round(x));
		return time.toString();
	}
}
