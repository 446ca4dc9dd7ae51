/*
 * Stand-in for the DSS library's date and time class (hec.heclib.util.HecTime): a Julian day
 * (day 1 is 01Jan1900) and the minutes of that day, either of which may be undefined. Real date
 * arithmetic through java.time.
 */
package hec.heclib.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTime
{
	public static final int UNDEFINED_TIME = -2147483647;
	public static final int MINUTES_IN_DAY = 1440;

	private static final LocalDate JULIAN_BASE = LocalDate.of(1899, 12, 31);
	private static final int JULIAN_1970 = (int)ChronoUnit.DAYS.between(JULIAN_BASE, LocalDate.of(1970, 1, 1));
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	private static final String TIME = "(\\d{1,2}):?(\\d{2})(?::\\d{2})?";
	private static final Pattern DATE_AND_TIME = Pattern.compile(
		"(?:(\\d{1,2})\\s*([A-Za-z]{3})[A-Za-z]*\\s*(\\d{2,4})|(\\d{4})-(\\d{1,2})-(\\d{1,2}))(?:[\\sT]+" + TIME + ")?");
	private static final Pattern TIME_ONLY = Pattern.compile(TIME);

	private int _julian = UNDEFINED_TIME;
	private int _minutes = UNDEFINED_TIME;

	/** Granularities of times given as a count since 01Jan1970: seconds, */
	public static final int SECOND_GRANULARITY = 0;
	/** and milliseconds. */
	public static final int MILLISECOND_GRANULARITY = 10;

	public HecTime()
	{
	}

	/**
	 * An undefined time, to be set at the granularity given; times here are kept to the minute.
	 */
	public HecTime(int granularity)
	{
	}

	/**
	 * The time that is the count of units of the granularity since 01Jan1970 0000.
	 */
	public HecTime(int time, int granularity)
	{
		setTimeInMillis(granularity == MILLISECOND_GRANULARITY ? time : time * 1000L);
	}

	/**
	 * Sets this to the count of seconds since 01Jan1970 0000.
	 */
	public void setSeconds(int seconds)
	{
		setTimeInMillis(seconds * 1000L);
	}

	/**
	 * Sets the Julian day and the time of that day; times here are kept to the minute.
	 */
	public void setJulian(int julian, int minutes, int seconds)
	{
		_julian = julian;
		_minutes = minutes;
	}

	public void setTimeInMillis(long millis)
	{
		int minutes = (int)Math.floorDiv(millis, 60000L);
		_julian = JULIAN_1970 + Math.floorDiv(minutes, MINUTES_IN_DAY);
		_minutes = Math.floorMod(minutes, MINUTES_IN_DAY);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	/**
	 * Sets the date and optional time from text such as "01JAN2020", "1 Jan 2020 1200",
	 * "01Jan2020, 12:00" or "2020-01-01". Returns 0, or -1 (and leaves this undefined) when the
	 * text is not a date.
	 */
	public int set(String dateAndTime)
	{
		setUndefined();
		if (dateAndTime == null) return -1;
		Matcher m = DATE_AND_TIME.matcher(dateAndTime.trim().replace(',', ' '));
		if (!m.matches()) return -1;
		try
		{
			LocalDate date;
			if (m.group(1) != null)
			{
				int year = Integer.parseInt(m.group(3));
				if (m.group(3).length() <= 2) year += (year < 50) ? 2000 : 1900;
				date = LocalDate.of(year, monthNumber(m.group(2)), Integer.parseInt(m.group(1)));
			}
			else
			{
				date = LocalDate.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
					Integer.parseInt(m.group(6)));
			}
			_julian = (int)ChronoUnit.DAYS.between(JULIAN_BASE, date);
		}
		catch (RuntimeException e)
		{
			return -1;
		}
		if (m.group(7) != null && setTime(m.group(7) + m.group(8)) != 0)
		{
			setUndefined();
			return -1;
		}
		return 0;
	}

	/**
	 * Sets the date from text, as set(String) reads it. Returns 0, or -1 when it is not a date.
	 */
	public int setDate(String date)
	{
		return set(date);
	}

	/**
	 * Sets this from minutes since the Julian base. A time at midnight is kept as 2400 of the day
	 * before, as the end of a period.
	 */
	public void set(int minutes)
	{
		int julian = Math.floorDiv(minutes, MINUTES_IN_DAY);
		int ofDay = Math.floorMod(minutes, MINUTES_IN_DAY);
		if (ofDay == 0)
		{
			julian--;
			ofDay = MINUTES_IN_DAY;
		}
		_julian = julian;
		_minutes = ofDay;
	}

	/**
	 * Sets the start and end from "start [time] end [time]", such as "01JAN2020 31DEC2020 2400". A
	 * start without a time starts at 0000, an end without one ends at 2400. Returns 0, or -1 (with
	 * both undefined) when the text is not a time window.
	 */
	public static int getTimeWindow(String timeWindow, HecTime start, HecTime end)
	{
		String[] tokens = timeWindow.trim().split("[\\s,]+");
		HecTime[] times = {start, end};
		int next = 0;
		for (int i = 0; i < times.length; i++)
		{
			if (next >= tokens.length || times[i].set(tokens[next++]) != 0) break;
			if (next < tokens.length && times[i].setTime(tokens[next]) == 0) next++;
			else times[i].setTime(i == 0 ? "0000" : "2400");
		}
		if (next != tokens.length || !end.isDateDefined())
		{
			start.setUndefined();
			end.setUndefined();
			return -1;
		}
		return 0;
	}

	/**
	 * This time as a Date, taking it to be in the zone the given minutes east of GMT.
	 */
	public Date getJavaDate(int zoneOffsetMinutes)
	{
		return new Date(getTimeInMillis() - zoneOffsetMinutes * 60000L);
	}

	/**
	 * Sets this from a count of units of the granularity (in seconds) since the Julian base day.
	 */
	public void set(int time, int granularitySeconds, int julianBaseDate)
	{
		set((int)((long)time * granularitySeconds / 60) + julianBaseDate * MINUTES_IN_DAY);
	}

	/**
	 * Minutes since the Julian base; an undefined time of day counts as midnight.
	 */
	public int value()
	{
		if (!isDateDefined()) return UNDEFINED_TIME;
		return _julian * MINUTES_IN_DAY + (isTimeDefined() ? _minutes : 0);
	}

	/**
	 * Sets the time of day from "HHmm" or "HH:mm"; 2400 is the end of the day.
	 */
	public int setTime(String time)
	{
		Matcher m = TIME_ONLY.matcher(time.trim());
		if (!m.matches()) return -1;
		int hours = Integer.parseInt(m.group(1));
		int minutes = Integer.parseInt(m.group(2));
		if (minutes > 59 || hours * 60 + minutes > MINUTES_IN_DAY) return -1;
		_minutes = hours * 60 + minutes;
		return 0;
	}

	public void setJulian(int julian)
	{
		_julian = julian;
	}

	public int julian()
	{
		return _julian;
	}

	public void setUndefined()
	{
		_julian = UNDEFINED_TIME;
		_minutes = UNDEFINED_TIME;
	}

	public boolean isDateDefined()
	{
		return _julian != UNDEFINED_TIME;
	}

	public boolean isTimeDefined()
	{
		return isDateDefined() && _minutes != UNDEFINED_TIME;
	}

	public long getTimeInMillis()
	{
		return ((long)value() - (long)JULIAN_1970 * MINUTES_IN_DAY) * 60000L;
	}

	/**
	 * The date as "ddMMMyyyy", for example "05Jan2020", whatever the style asked; an undefined
	 * date gives "".
	 */
	public String date(int style)
	{
		if (!isDateDefined()) return "";
		LocalDate date = JULIAN_BASE.plusDays(_julian);
		return String.format(Locale.ROOT, "%02d%s%04d", date.getDayOfMonth(),
			MONTHS[date.getMonthValue() - 1], date.getYear());
	}

	/**
	 * The time of day as "HHmm", or "" when undefined.
	 */
	public String time()
	{
		if (!isTimeDefined()) return "";
		return String.format(Locale.ROOT, "%02d%02d", _minutes / 60, _minutes % 60);
	}

	/**
	 * The date and time; style 8 is "05Jan2020 13:05", others as toString().
	 */
	public String toString(int style)
	{
		// Only style 8 gets its own layout in this stub, unlike the library's HecTime, which
		// formats each style differently.
		if (style != 8 || !isTimeDefined()) return toString();
		return date(4) + String.format(Locale.ROOT, " %02d:%02d", _minutes / 60, _minutes % 60);
	}

	/**
	 * The date and time as "05Jan2020, 13:05", whatever the style asked.
	 */
	public String dateAndTime(int style)
	{
		if (!isTimeDefined()) return date(style);
		return date(style) + String.format(Locale.ROOT, ", %02d:%02d", _minutes / 60, _minutes % 60);
	}

	@Override
	public String toString()
	{
		return (date(4) + " " + time()).trim();
	}

	private static int monthNumber(String name)
	{
		for (int i = 0; i < MONTHS.length; i++)
		{
			if (MONTHS[i].equalsIgnoreCase(name)) return i + 1;
		}
		throw new IllegalArgumentException(name);
	}
}
