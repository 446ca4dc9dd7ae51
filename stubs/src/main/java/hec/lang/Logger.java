/*
 * Stand-in for the language library's logger (hec.lang.Logger).
 */
package hec.lang;

public class Logger
{
	/**
	 * Whether debug messages of a category are printed: those named, comma separated, in the
	 * system property "hec.debug".
	 */
	public static boolean canDebug(String category)
	{
		String categories = System.getProperty("hec.debug", "");
		return ("," + categories + ",").contains("," + category + ",");
	}
}
