/*
 * Stand-in for the map library's scale of a map panel: the region the map shows.
 */
package hec.map;

public class MapScale
{
	private WorldRect _regionExtents;

	public void setRegionExtents(WorldRect regionExtents)
	{
		_regionExtents = regionExtents;
	}

	public WorldRect getRegionExtents()
	{
		return _regionExtents;
	}
}
