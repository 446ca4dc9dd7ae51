/*
 * Stand-in for the map library's map layer (hec.map.MapObjectInterface): a grid of values over an
 * extent, which MapPanel draws.
 */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

public interface MapObjectInterface
{
	public WorldRect getExtent();

	public int getAreaWidth();

	public int getAreaHeight();

	/** The values, row by row from the south. */
	public float[] getData();

	public double getMinimumElevation();

	public double getMaximumElevation();

	public GridGlyphDataRecord getDataRecord();

	public float getValueAtPt(WorldPt pt);

	/** {row, column} of the cell at the point, or {-1, -1}. */
	public int[] getRowColAtPt(WorldPt pt);

	public CoordinateReferenceSystem getCoordinateReferenceSystem();
}
