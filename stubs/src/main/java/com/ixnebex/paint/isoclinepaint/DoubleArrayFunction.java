/*
 * Stand-in for the isocline painting library's tabled function
 * (com.ixnebex.paint.isoclinepaint.DoubleArrayFunction): y interpolated in a line between the
 * points {x values, y values}, x ascending; undefined outside them or next to an undefined y.
 */
package com.ixnebex.paint.isoclinepaint;

import rma.util.RMAConst;

public class DoubleArrayFunction implements Function<Double, Double>
{
	private final double[][] _xy;

	public DoubleArrayFunction(double[][] xy)
	{
		_xy = xy;
	}

	@Override
	public Double compute(Double x)
	{
		double[] xs = _xy[0];
		double[] ys = _xy[1];
		for (int i = 0; i < xs.length; i++)
		{
			if (x > xs[i]) continue;
			if (x == xs[i]) return ys[i];
			if (i == 0 || !RMAConst.isValidValue(ys[i - 1]) || !RMAConst.isValidValue(ys[i])) break;
			return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
		}
		return RMAConst.UNDEF_DOUBLE;
	}
}
