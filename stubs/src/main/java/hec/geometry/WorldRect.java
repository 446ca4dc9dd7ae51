/*
 * Stand-in for the geometry library's rectangle (hec.geometry.WorldRect): west, north, east and
 * south edges in world units, taken in any order of the corners.
 */
package hec.geometry;

public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	public WorldRect(double x1, double y1, double x2, double y2)
	{
		w = Math.min(x1, x2);
		e = Math.max(x1, x2);
		s = Math.min(y1, y2);
		n = Math.max(y1, y2);
	}
}
