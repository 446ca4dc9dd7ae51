/*
 * Stand-in for the map library's coordinate reference system (hec.map.crs.CoordinateReferenceSystem);
 * the maps here are drawn in their own coordinates.
 */
package hec.map.crs;

public interface CoordinateReferenceSystem
{
}
