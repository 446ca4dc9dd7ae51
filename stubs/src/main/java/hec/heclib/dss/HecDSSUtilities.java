/*
 * Stand-in for the DSS library's file utilities (hec.heclib.dss.HecDSSUtilities).
 */
package hec.heclib.dss;

public class HecDSSUtilities
{
	public static boolean doesDSSFileExist(String fileName)
	{
		return HecDSSFileAccess.getDssVersion(fileName) > 0;
	}
}
