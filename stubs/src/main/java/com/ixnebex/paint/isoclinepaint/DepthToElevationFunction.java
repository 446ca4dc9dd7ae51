/*
 * Stand-in for the isocline painting library's elevation function
 * (com.ixnebex.paint.isoclinepaint.DepthToElevationFunction): of x and an elevation y, the depth
 * function's value at the depth of y below the water surface at x.
 */
package com.ixnebex.paint.isoclinepaint;

import rma.util.RMAConst;

public class DepthToElevationFunction implements BiFunction
{
	private final Function<Double, Double> _waterSurface;
	private final BiFunction _depthFunction;

	public DepthToElevationFunction(Function<Double, Double> waterSurface, BiFunction depthFunction)
	{
		_waterSurface = waterSurface;
		_depthFunction = depthFunction;
	}

	@Override
	public double compute(double x, double y)
	{
		double surface = _waterSurface.compute(x);
		if (!RMAConst.isValidValue(surface)) return RMAConst.UNDEF_DOUBLE;
		return _depthFunction.compute(x, surface - y);
	}
}
