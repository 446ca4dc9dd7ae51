/*
 * Stand-in for the isocline plotting library's contour line object
 * (com.ixnebex.paint.isoclineg2dplot.IsoclineContoursG2dObject): a line for each function of time
 * across the world rectangle, drawn when contour lines are shown.
 */
package com.ixnebex.paint.isoclineg2dplot;

import com.ixnebex.paint.isoclinepaint.Function;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IsoclineContoursG2dObject extends G2dObject
{
	/** The points of each line. */
	private static final int POINTS = 200;

	private boolean _showContourLines;
	private String _yAxisName;
	private int _yParameterId;
	private List<Function<Double, Double>> _functions = Collections.emptyList();
	private WorldRect _bounds;

	public void setShowContourLines(boolean showContourLines)
	{
		_showContourLines = showContourLines;
		repaint();
	}

	public void setYAxisName(String yAxisName)
	{
		_yAxisName = yAxisName;
	}

	public void setYParameterId(int yParameterId)
	{
		_yParameterId = yParameterId;
	}

	public void setData(List<Function<Double, Double>> functions, WorldRect bounds)
	{
		_functions = functions;
		_bounds = bounds;
		repaint();
	}

	@Override
	protected List<double[][]> getLines()
	{
		List<double[][]> lines = new ArrayList<double[][]>();
		if (!_showContourLines) return lines;
		for (Function<Double, Double> function : _functions)
		{
			double[][] line = new double[2][POINTS + 1];
			for (int i = 0; i <= POINTS; i++)
			{
				line[0][i] = _bounds.w + (_bounds.e - _bounds.w) * i / POINTS;
				line[1][i] = function.compute(line[0][i]);
			}
			lines.add(line);
		}
		return lines;
	}
}
