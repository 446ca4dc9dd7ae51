/*
 * Exposes one DSS grid record and its pathname to the map layer as a map object, answering extent,
 * value and row/column queries from the record's GridInfo and data array. The extent is computed
 * lazily from the lower-left cell indices and the cell size, then cached, and both point lookups
 * use it to turn a world point into a cell. A null GridData is accepted, and every query then
 * falls back to zero, null, an empty array or negative infinity. The glyph record is also built
 * once, on first request, with a precipitation color scheme chosen from the pathname.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.util.Vector;

import rma.util.PrecipColorContour;

public class SingleGrid implements MapObjectInterface
{
	public  static final float NODATA = -9999.f;
	private GridInfo _info;
	private GridData _data;
	private String   _pathName;
	private WorldRect _extents;
	GridGlyphDataRecord _glyphDataRec;

	public SingleGrid( GridData data, String pathName)
	{
		_data = data;
		_pathName = pathName;
		if (data != null)
		{
			_info = data.getGridInfo();
		}
		else
		{
			_info = null;
		}
	}

	public GridInfo getGridInfo()
	{
		return _info;
	}

	public GridData getGridData()
	{
		return _data;
	}

	public float[] getData()
	{
		if (_data == null) return new float[0];
		return _data.getData();
	}

	public int getAreaWidth()
	{
		if (_info == null) return 0;
		return _info.getNumberOfCellsX();
	}

	public int getAreaHeight()
	{
		if (_info == null) return 0;
		return _info.getNumberOfCellsY();
	}

	public double getResolutionX()
	{
		if (_info == null) return 0.;
		return _info.getCellSize();
	}

	public double getResolutionY()
	{
		if (_info == null) return 0.;
		// Cells are square, so both resolutions come from the single cell size.
		return _info.getCellSize();
	}

	public void unload()
	{
	}

	public void load()
	{
	}

	public WorldRect getExtent()
	{
		if (_extents == null)
		{
			if (_info == null) return null;
			double cellSize = _info.getCellSize();
			double x = _info.getLowerLeftCellX();
			double y = _info.getLowerLeftCellY();
			double nx = _info.getNumberOfCellsX();
			double ny = _info.getNumberOfCellsY();
			// For example, cell size 2000 with lower-left cell indices (10, 5) and 3 by 4 cells
			// spans 20000 to 26000 in x and 10000 to 18000 in y.
			_extents = new WorldRect(x*cellSize, y*cellSize, (x+nx)*cellSize, (y+ny)*cellSize);
		}
		return _extents;
	}

	public double getNoDataValue()
	{
		// Negative infinity is the same marker that getValueAtPt returns for points outside the
		// grid or beyond the data array.
		return Double.NEGATIVE_INFINITY;
	}

	public double getElevation(WorldPt pt)
	{
		float f = getValueAtPt(pt);
		if (f == Float.NEGATIVE_INFINITY)
			return Double.NEGATIVE_INFINITY;
		else
			return f;
	}

	public float getValueAtPt(WorldPt pt)
	{
		WorldRect rect = getExtent();
		if (rect == null) return Float.NEGATIVE_INFINITY;
		if (!rect.contains(pt)) return Float.NEGATIVE_INFINITY;
		int numrow = getAreaHeight();
		numrow--;
		int numcol = getAreaWidth();
		double cellsize = getGridInfo().getCellSize();
		// The column is the whole number of cells east of the west edge; a point exactly on the
		// east edge would reach numcol and is rejected next.
		int icol = (int)((pt.e-rect.w)/cellsize);
		if (icol >= numcol) return Float.NEGATIVE_INFINITY;
		// Rows count upward from the south, so the distance below the north edge is subtracted
		// from the top row index; with 4 rows and a point 500 units below the north edge at cell
		// size 2000, irow is 3 - 0 = 3.
		int irow = numrow-(int)((rect.n-pt.n)/cellsize);
		if (irow < 0)
			return Float.NEGATIVE_INFINITY;
		float[] data = getData();
		// Data is row-major with numcol values per row, so the top row, irow = numrow, occupies
		// the last block of the array.
		int idx = irow*numcol+icol;
		if(idx < data.length)
		{
		    return data[idx];
		}
		else
		{
			return Float.NEGATIVE_INFINITY;
		}
	}

	public void setExtent(WorldRect extent)
	{
	}

	public String getName()
	{
		return getPathName();
	}

	public String getPathName()
	{
		return _pathName;
	}

	public MapIdentifier getMapIdentifier()
	{
		return new MapIdentifier();
	}

	public void setMapIdentifier(MapIdentifier mapId)
	{
	}

	public double getMinimumElevation()
	{
		if (_info != null)
		{
			return _info.getMinDataValue();
		}
		return 0;
	}

	public double getMaximumElevation()
	{
		if (_info != null)
		{
			// Adding .01 keeps the maximum above the minimum even when every cell holds the same
			// value.
			return _info.getMaxDataValue() + .01;
		}
		return 0;
	}
	
  /**
   * Get the row and col at a point.
   * @param pt
   * @return int[row, col] or int[-1, -1] if outside the grid
   */
  public int[] getRowColAtPt( WorldPt pt )
  {
    WorldRect rect = getExtent();
    int[] xy = new int[2];
    // Both entries start at -1, so every early return reports a point outside the grid.
    xy[1] = xy[0] = -1;
    if ( rect == null )
    {
      return xy;
    }
    if ( _info == null || _data == null )
    {
      return xy;
    }
    if ( !rect.contains( pt ) )
    {
      return xy;
    }
    int numrow = getAreaHeight();
    numrow--;
    int numcol = getAreaWidth();
    double cellsize = getGridInfo().getCellSize();
    int icol = (int)( ( pt.e - rect.w ) / cellsize );
    if ( icol >= numcol )
    {
      return xy;
    }
    int irow = numrow - (int)( ( rect.n - pt.n ) / cellsize );
    if ( irow < 0 )
    {
      return xy;
    }
    float[] data = getData();
    int idx = irow * numcol + icol;
    if ( idx < data.length )
    {
      // For example, irow 3 and icol 1 with lower-left cell indices x = 10 and y = 5 give the
      // result [8, 11].
      double x = _info.getLowerLeftCellX();
      double y = _info.getLowerLeftCellY();
      // Row and column are offset by the lower-left cell indices, y for the row and x for the
      // column.
      xy[0] = irow + (int)y;
      xy[1] = icol + (int)x;
      return xy;
    }
    else
    {
      return xy;
    }
  }

	
	public GridGlyphDataRecord getDataRecord()
	{	
		if ( _glyphDataRec == null )
		{
		  _glyphDataRec = new GridGlyphDataRecord();
			String pathName = getPathName();
			Vector pathNames = DSSPathname.parseDssPath( pathName );
			// With fewer than five parsed parts, the record gets no color contour; because it is
			// already cached, later calls return it without parsing again.
			if ( pathNames == null || pathNames.size() < 5 )
			{
				return _glyphDataRec;
			}
			String cPart = pathNames.elementAt(2).toString();
			// Upper-casing makes the PRECIP and PRECIPITATION match case-insensitive.
			cPart = cPart.toUpperCase();
			if ( cPart.equals("PRECIP") || cPart.equals("PRECIPITATION") )
			{
			  _glyphDataRec.setColorContour( new PrecipColorContour() );
			}
		}
		return _glyphDataRec;

	}	

  @Override
  public CoordinateReferenceSystem getCoordinateReferenceSystem()
  {
    return null;
  }

}
