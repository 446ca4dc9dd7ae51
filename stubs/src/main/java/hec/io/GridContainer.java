/*
 * Stand-in for the DSS library's grid container (hec.io.GridContainer): a gridded record as the
 * store keeps it, the values row by row from the south; -9999 marks a cell without data.
 */
package hec.io;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

public class GridContainer extends DataContainer
{
	public static final float NO_DATA = -9999f;

	public int numberOfCellsX;
	public int numberOfCellsY;
	public float cellSize;
	public int lowerLeftCellX;
	public int lowerLeftCellY;
	public float[] data;
	public String units;

	public GridContainer()
	{
	}

	/**
	 * The grid, with the range of the values of the cells that have data.
	 */
	public GridData getGridData()
	{
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (float value : data)
		{
			if (value == NO_DATA) continue;
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		if (min > max) min = max = 0;
		return new GridData(new GridInfo(numberOfCellsX, numberOfCellsY, cellSize, lowerLeftCellX, lowerLeftCellY, min, max), data);
	}
}
