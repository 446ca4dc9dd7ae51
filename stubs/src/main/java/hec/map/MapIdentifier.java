/*
 * Stand-in for the map library's identifier of a map layer (hec.map.MapIdentifier).
 */
package hec.map;

public class MapIdentifier
{
	public MapIdentifier()
	{
	}
}
