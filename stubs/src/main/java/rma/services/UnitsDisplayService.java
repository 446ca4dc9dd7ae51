/*
 * Stand-in for the services library's display units setting: the unit system values are shown in,
 * 0 as stored, 1 English, 2 SI.
 */
package rma.services;

public class UnitsDisplayService
{
	private int _displayUnitsSystem;

	public int getDisplayUnitsSystem()
	{
		return _displayUnitsSystem;
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		_displayUnitsSystem = unitSystem;
	}
}
