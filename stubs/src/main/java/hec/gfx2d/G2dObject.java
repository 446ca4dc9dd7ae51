/*
 * Stand-in for the plotting library's drawable data object (hec.gfx2d.G2dObject): a named set of
 * lines that G2dPanel draws.
 */
package hec.gfx2d;

import java.util.List;

public abstract class G2dObject
{
	private String _name;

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
	abstract List<double[][]> getLines();

	/**
	 * True when x holds times, in minutes since the Julian base of HecTime.
	 */
	boolean hasTimeAxis()
	{
		return false;
	}
}
