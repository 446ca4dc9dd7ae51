/*
 * Stand-in for the metadata library's units helper (mil.army.welsatra.hec.metadata.UnitUtil).
 */
package mil.army.welsatra.hec.metadata;

import hec.data.Units;

public class UnitUtil
{
	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return Units.isValidUnitsSystem(unitSystem);
	}
}
