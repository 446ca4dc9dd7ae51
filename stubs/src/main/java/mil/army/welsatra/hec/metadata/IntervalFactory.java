/*
 * Stand-in for the metadata library's interval table (mil.army.welsatra.hec.metadata
 * .IntervalFactory): the intervals of DSS version 7, regular ones with their nominal lengths (a
 * month is 30 days) and the irregular ones by block.
 */
package mil.army.welsatra.hec.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class IntervalFactory
{
	private static final List<Interval> DSS7 = new ArrayList<Interval>();

	static
	{
		add(1, "Second", 1, 2, 3, 4, 5, 6, 10, 15, 20, 30);
		add(60, "Minute", 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30);
		add(3600, "Hour", 1, 2, 3, 4, 6, 8, 12);
		add(86400, "Day", 1);
		add(604800, "Week", 1);
		DSS7.add(new Interval("Tri-Month", 864000, true));
		DSS7.add(new Interval("Semi-Month", 1296000, true));
		DSS7.add(new Interval("1Month", 2592000, true));
		DSS7.add(new Interval("1Year", 31536000, true));
		for (String block : new String[]{"Day", "Month", "Year", "Decade", "Century"})
		{
			DSS7.add(new Interval("IR-" + block, 0, false));
		}
	}

	private static void add(int unitSeconds, String unit, int... counts)
	{
		for (int count : counts) DSS7.add(new Interval(count + unit, count * unitSeconds, true));
	}

	/**
	 * The DSS 7 intervals that pass the test, in the table's order.
	 */
	public static List<Interval> findAllDss7(Predicate<Interval> test)
	{
		return DSS7.stream().filter(test).collect(Collectors.toList());
	}
}
