/*
 * Stand-in for the map library's drawing settings of a grid (hec.map.GridGlyphDataRecord): its
 * colour contour, or none for shades of gray.
 */
package hec.map;

import rma.util.PrecipColorContour;

public class GridGlyphDataRecord
{
	private PrecipColorContour _colorContour;

	public GridGlyphDataRecord()
	{
	}

	public void setColorContour(PrecipColorContour colorContour)
	{
		_colorContour = colorContour;
	}

	public PrecipColorContour getColorContour()
	{
		return _colorContour;
	}
}
