/*
 * Stand-in for the plotting library's viewport (hec.gfx2d.Viewport): the area of a G2dPanel where
 * data is drawn, the world extent that it shows (from its south to its north edge, whichever way
 * its bounds were given), and its axes.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.WorldRect;

import java.awt.Rectangle;

public class Viewport
{
	final Axis _xAxis = new Axis();
	final Axis _yAxis = new Axis();
	final Rectangle _area = new Rectangle();
	WorldRect _extent = new WorldRect(0, 0, 1, 1);
	/** The part of the data that the user zoomed to, or null for all of it. */
	WorldRect _zoom;

	public Viewport()
	{
		_yAxis.setReversed(true);
	}

	public Rectangle getArea()
	{
		return _area;
	}

	public WorldRect getExtent()
	{
		return _extent;
	}

	public void setZoom(WorldRect zoom)
	{
		_zoom = zoom;
	}

	public double toWorldX(int x)
	{
		double fraction = (x - _area.x) / (double)_area.width;
		if (_xAxis.isReversed()) fraction = 1 - fraction;
		return _extent.w + fraction * (_extent.e - _extent.w);
	}

	public double toWorldY(int y)
	{
		double fraction = (y - _area.y) / (double)_area.height;
		if (_yAxis.isReversed()) fraction = 1 - fraction;
		return _extent.s + fraction * (_extent.n - _extent.s);
	}

	public double toScreenX(double x)
	{
		double fraction = (x - _extent.w) / (_extent.e - _extent.w);
		if (_xAxis.isReversed()) fraction = 1 - fraction;
		return _area.x + fraction * _area.width;
	}

	public double toScreenY(double y)
	{
		double fraction = (y - _extent.s) / (_extent.n - _extent.s);
		if (_yAxis.isReversed()) fraction = 1 - fraction;
		return _area.y + fraction * _area.height;
	}
}
