/*
 * Stand-in for the isocline plotting library's gradient plot object
 * (com.ixnebex.paint.isoclineg2dplot.IsoclineG2dObject): paints a function of time, in seconds
 * since 1970, and a level in the colours of a gradient over the world rectangle it is given, and
 * tells its listeners of the time and level that the pointer is over.
 */
package com.ixnebex.paint.isoclineg2dplot;

import com.ixnebex.paint.isoclinepaint.BiFunction;
import com.ixnebex.paint.isoclinepaint.ColorGradient;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;

public class IsoclineG2dObject extends G2dObject
{
	/** The size in pixels of the squares painted in one colour. */
	private static final int CELL = 3;

	private final List<PointOverListener> _listeners = new ArrayList<PointOverListener>();
	private String _yAxisName;
	private int _yParameterId;
	private BiFunction _function;
	private WorldRect _bounds;
	private ColorGradient _gradient;

	public interface PointOverListener
	{
		void pointOver(Double x, Double y);
	}

	public void setYAxisName(String yAxisName)
	{
		_yAxisName = yAxisName;
	}

	public String getYAxisName()
	{
		return _yAxisName;
	}

	public void setYParameterId(int yParameterId)
	{
		_yParameterId = yParameterId;
	}

	public int getYParameterId()
	{
		return _yParameterId;
	}

	public void addPointOverListener(PointOverListener listener)
	{
		_listeners.add(listener);
	}

	void firePointOver(double x, double y)
	{
		for (PointOverListener listener : _listeners) listener.pointOver(x, y);
	}

	public void setData(BiFunction function, WorldRect bounds)
	{
		_function = function;
		_bounds = bounds;
		repaint();
	}

	public void setColorGradient(ColorGradient gradient)
	{
		_gradient = gradient;
		repaint();
	}

	@Override
	public WorldRect getBounds()
	{
		return _bounds == null ? null : new WorldRect(_bounds.w, _bounds.s, _bounds.e, _bounds.n);
	}

	@Override
	protected void paint(Graphics2D g, Viewport viewport)
	{
		if (_function == null || _gradient == null) return;
		Rectangle area = viewport.getArea();
		for (int x = area.x; x < area.x + area.width; x += CELL)
		{
			for (int y = area.y; y < area.y + area.height; y += CELL)
			{
				double value = _function.compute(viewport.toWorldX(x + CELL / 2), viewport.toWorldY(y + CELL / 2));
				if (!RMAConst.isValidValue(value)) continue;
				g.setColor(_gradient.getColor(value));
				g.fillRect(x, y, CELL, CELL);
			}
		}
	}

	@Override
	protected String xLabel(double x)
	{
		return LocalDateTime.ofEpochSecond((long)x, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("ddMMMyyyy HH:mm"));
	}
}
