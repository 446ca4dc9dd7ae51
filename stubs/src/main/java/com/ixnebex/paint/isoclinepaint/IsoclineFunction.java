/*
 * Stand-in for the isocline painting library's profile function
 * (com.ixnebex.paint.isoclinepaint.IsoclineFunction): of x, seconds since 1970, and y, a depth,
 * the value of each dated profile {depths, values} at that depth, interpolated in time between the
 * profiles on either side of x.
 */
package com.ixnebex.paint.isoclinepaint;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;

import rma.util.RMAConst;

public class IsoclineFunction implements BiFunction
{
	private final double[] _seconds;
	private final DoubleArrayFunction[] _profiles;

	public IsoclineFunction(List<LocalDateTime> dates, List<double[][]> depthFunctions)
	{
		_seconds = new double[dates.size()];
		_profiles = new DoubleArrayFunction[dates.size()];
		for (int i = 0; i < _seconds.length; i++)
		{
			_seconds[i] = dates.get(i).toEpochSecond(ZoneOffset.UTC);
			_profiles[i] = new DoubleArrayFunction(depthFunctions.get(i));
		}
	}

	@Override
	public double compute(double x, double y)
	{
		for (int i = 0; i < _seconds.length; i++)
		{
			if (x > _seconds[i]) continue;
			double after = _profiles[i].compute(y);
			if (x == _seconds[i]) return after;
			if (i == 0) break;
			double before = _profiles[i - 1].compute(y);
			if (!RMAConst.isValidValue(before) || !RMAConst.isValidValue(after)) break;
			return before + (after - before) * (x - _seconds[i - 1]) / (_seconds[i] - _seconds[i - 1]);
		}
		return RMAConst.UNDEF_DOUBLE;
	}
}
