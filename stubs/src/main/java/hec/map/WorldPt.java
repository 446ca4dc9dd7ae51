/*
 * Stand-in for the map library's point (hec.map.WorldPt): east and north.
 */
package hec.map;

public class WorldPt
{
	public double e;
	public double n;

	public WorldPt(double e, double n)
	{
		this.e = e;
		this.n = n;
	}
}
