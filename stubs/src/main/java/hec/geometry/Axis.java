/*
 * Stand-in for the geometry library's plot axis (hec.geometry.Axis): whether its values grow
 * against the screen's direction, leftward for a horizontal axis and upward for a vertical one,
 * as a plot's vertical axis does unless it is set otherwise.
 */
package hec.geometry;

public class Axis
{
	private boolean _reversed;

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	public boolean isReversed()
	{
		return _reversed;
	}
}
