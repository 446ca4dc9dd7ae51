/*
 * Stand-in for the services library's lookup of the program's shared services
 * (rma.services.ServiceLookup).
 */
package rma.services;

public class ServiceLookup
{
	private static final UnitsDisplayService UNITS_DISPLAY_SERVICE = new UnitsDisplayService();

	public static UnitsDisplayService getUnitsDisplayService()
	{
		return UNITS_DISPLAY_SERVICE;
	}
}
