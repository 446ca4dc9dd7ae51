/*
 * Stand-in for the DSS library's grid (hec.heclib.grid.GridData): its header and its values, row
 * by row from the south, each row from the west.
 */
package hec.heclib.grid;

public class GridData
{
	private final GridInfo _gridInfo;
	private final float[] _data;

	public GridData(GridInfo gridInfo, float[] data)
	{
		_gridInfo = gridInfo;
		_data = data;
	}

	public GridInfo getGridInfo()
	{
		return _gridInfo;
	}

	public float[] getData()
	{
		return _data;
	}
}
