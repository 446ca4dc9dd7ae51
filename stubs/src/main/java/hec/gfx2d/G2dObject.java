/*
 * Stand-in for the plotting library's drawable data object (hec.gfx2d.G2dObject): a named set of
 * lines, or a picture of its own, that G2dPanel draws within the object's bounds.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

import java.awt.Graphics2D;
import java.util.Collections;
import java.util.List;

import rma.util.RMAConst;

public abstract class G2dObject
{
	private String _name;
	/** The panel that draws this, if any. */
	G2dPanel _panel;

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * The lines to draw, each as {x values, y values}.
	 */
	protected List<double[][]> getLines()
	{
		return Collections.emptyList();
	}

	/**
	 * The extent of the lines where they have values, or null when there are none.
	 */
	public WorldRect getBounds()
	{
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (double[][] line : getLines())
		{
			for (int i = 0; i < Math.min(line[0].length, line[1].length); i++)
			{
				if (!RMAConst.isValidValue(line[1][i])) continue;
				minX = Math.min(minX, line[0][i]);
				maxX = Math.max(maxX, line[0][i]);
				minY = Math.min(minY, line[1][i]);
				maxY = Math.max(maxY, line[1][i]);
			}
		}
		return minX > maxX ? null : new WorldRect(minX, minY, maxX, maxY);
	}

	/**
	 * Draws this again, after a change.
	 */
	protected void repaint()
	{
		if (_panel != null) _panel.repaint();
	}

	/**
	 * Draws what is not a line, before the lines are drawn.
	 */
	protected void paint(Graphics2D g, Viewport viewport)
	{
	}

	/**
	 * The label of an x value on the axis.
	 */
	protected String xLabel(double x)
	{
		return String.format("%.4g", x);
	}
}
