/*
 * Stand-in for the DSS library's time-series container (hec.io.TimeSeriesContainer): times, in
 * minutes since the Julian base of HecTime, and their values, with the time zone of the times
 * (raw offset from GMT in milliseconds). The location (the B part up to its first "-"), the
 * sub-location (the rest of it) and the parameter (the C part) are set from the pathname by the
 * store, and not kept apart from it.
 */
package hec.io;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.TimeZone;

public class TimeSeriesContainer extends DataContainer
{
	public int[] times;
	public double[] values;
	/** Quality flags of the values, bits as TimeSeriesMath sets them; null when none. */
	public int[] quality;
	public int numberValues;
	/** Empty when the record has none. */
	public String units = "";
	public String type = "";
	public String timeZoneID;
	public int timeZoneRawOffset;
	/** The first and last times, and the interval in minutes (below 1 when irregular), as the
	 * program sets them; the store keeps them in the times and the E part. */
	public transient int startTime;
	public transient int endTime;
	public transient int interval;
	public transient String location;
	public transient String subLocation;
	public transient String parameter;

	public TimeSeriesContainer()
	{
	}

	/**
	 * The seconds in a unit of the times: they are in minutes.
	 */
	public int getTimeGranularitySeconds()
	{
		// Fixed at minutes in this stub; the library's container can also hold times in seconds
		// and reports that here.
		return 60;
	}

	/**
	 * The day that the times count from: the Julian base itself.
	 */
	public int getJulianBaseDate()
	{
		return 0;
	}

	/**
	 * Moves the times from the zone of timeZoneID (GMT when there is none) to the same instants
	 * in the zone given, which becomes the series' zone.
	 */
	public void convertTimeZone(TimeZone timeZone)
	{
		ZoneId from = TimeZone.getTimeZone(timeZoneID == null ? "GMT" : timeZoneID).toZoneId();
		HecTime time = new HecTime();
		for (int i = 0; i < numberValues; i++)
		{
			time.set(times[i]);
			LocalDateTime local = LocalDateTime.ofEpochSecond(time.getTimeInMillis() / 1000, 0, ZoneOffset.UTC);
			LocalDateTime moved = local.atZone(from).withZoneSameInstant(timeZone.toZoneId()).toLocalDateTime();
			time.setTimeInMillis(moved.toEpochSecond(ZoneOffset.UTC) * 1000);
			times[i] = time.value();
		}
		timeZoneID = timeZone.getID();
		timeZoneRawOffset = timeZone.getRawOffset();
	}

	/**
	 * Copies this series into the target, with copies of its arrays.
	 */
	public void clone(TimeSeriesContainer target)
	{
		try
		{
			for (Field field : TimeSeriesContainer.class.getFields())
			{
				if (Modifier.isStatic(field.getModifiers())) continue;
				Object value = field.get(this);
				if (value instanceof int[]) value = ((int[])value).clone();
				if (value instanceof double[]) value = ((double[])value).clone();
				field.set(target, value);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
