/*
 * Stand-in for the map library's rectangle (hec.map.WorldRect): the geometry library's rectangle,
 * with a test of the points in it.
 */
package hec.map;

public class WorldRect extends hec.geometry.WorldRect
{
	public WorldRect(double x1, double y1, double x2, double y2)
	{
		super(x1, y1, x2, y2);
	}

	public boolean contains(WorldPt pt)
	{
		return pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}
}
