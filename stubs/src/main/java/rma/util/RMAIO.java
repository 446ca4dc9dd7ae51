/*
 * Stand-in for the utility library's I/O helpers (rma.util.RMAIO).
 */
package rma.util;

public class RMAIO
{
	/**
	 * The version of the running build, from its jar manifest, or "development" outside a jar.
	 */
	public static String getVersionStamp()
	{
		String version = RMAIO.class.getPackage().getImplementationVersion();
		return version == null ? "development" : version;
	}
}
