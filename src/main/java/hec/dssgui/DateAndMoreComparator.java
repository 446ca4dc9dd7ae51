/*
 * Sorts strings such as D parts by date: a range is cut to its first nine characters, two dated
 * strings compare by time, two undated ones alphabetically, and a dated string sorts after an
 * undated one.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Comparator;

class DateAndMoreComparator implements Comparator<String>
{

	@Override
	public int compare(String o1, String o2)
	{
		// For example, "01JAN2000 - 31DEC2000" becomes "01JAN2000".
		if (o1.indexOf(" - ", 9) > -1)
		{
			o1 = o1.substring(0,9);
		}
		if (o2.indexOf(" - ", 9) > -1)
		{
			o2 = o2.substring(0,9);
		}
		HecTime hecTime1 = new HecTime(o1);
		HecTime hecTime2 = new HecTime(o2);
		if (hecTime1.isDateDefined() && hecTime2.isDateDefined())
		{
			if(!hecTime1.isTimeDefined()) hecTime1.setTime("0000");
			if(!hecTime2.isTimeDefined()) hecTime2.setTime("0000");
			return Long.compare(hecTime1.getTimeInMillis(), hecTime2.getTimeInMillis());
		}
		else
		if (!hecTime1.isDateDefined() && !hecTime2.isDateDefined())
			return o1.compareTo(o2);
		else
		if (hecTime1.isDateDefined())
			return 1;
		else
			return -1;
	}

}
