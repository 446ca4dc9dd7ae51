/*
 * Stand-in for the plotting library's data-set base (hec.gfx2d.G2dData).
 */
package hec.gfx2d;

public class G2dData
{
	private static boolean _useDisplayUnits = true;

	/**
	 * Whether plotted values are shown in the units they were entered in (true) or converted to
	 * standard units (false).
	 */
	public static void setUseDisplayUnits(boolean useDisplayUnits)
	{
		_useDisplayUnits = useDisplayUnits;
	}
}
