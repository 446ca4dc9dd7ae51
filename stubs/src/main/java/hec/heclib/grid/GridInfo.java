/*
 * Stand-in for the DSS library's grid header (hec.heclib.grid.GridInfo): the size and place of a
 * grid's cells, and the range of its values.
 */
package hec.heclib.grid;

public class GridInfo
{
	private final int _numberOfCellsX;
	private final int _numberOfCellsY;
	private final float _cellSize;
	private final int _lowerLeftCellX;
	private final int _lowerLeftCellY;
	private final float _minDataValue;
	private final float _maxDataValue;

	public GridInfo(int numberOfCellsX, int numberOfCellsY, float cellSize, int lowerLeftCellX, int lowerLeftCellY,
		float minDataValue, float maxDataValue)
	{
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_minDataValue = minDataValue;
		_maxDataValue = maxDataValue;
	}

	public int getNumberOfCellsX() {return _numberOfCellsX;}
	public int getNumberOfCellsY() {return _numberOfCellsY;}
	public float getCellSize() {return _cellSize;}
	/** The column of the lower-left cell, counted in cells from the grid's origin. */
	public int getLowerLeftCellX() {return _lowerLeftCellX;}
	/** The row of the lower-left cell, counted in cells from the grid's origin. */
	public int getLowerLeftCellY() {return _lowerLeftCellY;}
	public float getMinDataValue() {return _minDataValue;}
	public float getMaxDataValue() {return _maxDataValue;}
}
