/*
 * Stand-in for the utility library's stopwatch (hec.util.ElapsedTime).
 */
package hec.util;

public class ElapsedTime
{
	private static long _start = System.nanoTime();

	/**
	 * Describes the time since the clock was last restarted, and restarts it when asked.
	 */
	public static String elapsedTimeDescription(boolean restart)
	{
		long now = System.nanoTime();
		String description = String.format("%.3f seconds", (now - _start) / 1e9);
		if (restart) _start = now;
		return description;
	}
}
