/*
 * Stand-in for the geometry library's plot axis (hec.geometry.Axis): whether its values grow
 * against the usual direction, that is downward for a vertical axis.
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
