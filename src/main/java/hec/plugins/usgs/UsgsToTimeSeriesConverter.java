package hec.plugins.usgs;

import hec.heclib.dss.DssIntervalUtility;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opendcs.usgs.waterdata.WaterDataValue;

/**
 * Turns USGS station names and values into DSS pathname parts and time series.
 */
public class UsgsToTimeSeriesConverter
{
	/** The parameters retrieved for each station: USGS code, C part and units. */
	static final String[][] PARAMETERS = {{"00060", "FLOW", "CFS"}, {"00065", "STAGE", "FT"}};

	/**
	 * The reluctant first group splits at the first linking word. "BIG CREEK NR SMITH AT DAM"
	 * gives "BIG CREEK" and "SMITH AT DAM". The words must stand between spaces to match.
	 */
	private static final Pattern NAME_SPLIT = Pattern.compile("(.+?)\\s+(?:AT|NEAR|NR|ABOVE|ABV|AB|BELOW|BLW|BL)\\s+(.+)",
		Pattern.CASE_INSENSITIVE);

	/**
	 * Splits the station name, "STREAM NR PLACE", into the stream (A part) and the place (B part);
	 * a name without such a word is all place.
	 */
	public static void applyNameSplit(UsgsStation station)
	{
		Matcher matcher = NAME_SPLIT.matcher(station._stationName.trim());
		if (matcher.matches())
		{
			station._streamName = matcher.group(1);
			station._locationName = matcher.group(2);
		}
		else
		{
			// Without a linking word, the stream name keeps its earlier value.
			station._locationName = station._stationName.trim();
		}
	}

	/**
	 * A station's values of a parameter as a time series: daily values as averages that end at
	 * 2400 of their day (E part 1DAY), real-time values as instantaneous values at their times,
	 * with their zone (E part the interval given).
	 */
	static TimeSeriesContainer toTimeSeries(UsgsStation station, String[] parameter, List<WaterDataValue> values,
		boolean daily, String interval)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = values.size();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		for (int i = 0; i < tsc.numberValues; i++)
		{
			// Daily values move from the start of their day to its end, so a value stamped 01JAN
			// 0000 is stored at 01JAN 2400.
			tsc.times[i] = new HecTime(values.get(i).time).value() + (daily ? HecTime.MINUTES_IN_DAY : 0);
			tsc.values[i] = values.get(i).value;
		}
		String ePart = daily ? "1DAY" : interval.toUpperCase(Locale.ROOT);
		HecTime first = new HecTime();
		// The list must not be empty, because index 0 would throw. The caller skips empty lists.
		first.set(tsc.times[0]);
		tsc.fullName = "/" + station._streamName + "/" + station._locationName + "/" + parameter[1] + "/"
			+ first.date(4).toUpperCase(Locale.ROOT) + "/" + ePart + "/" + station._versionName + "/";
		tsc.units = parameter[2];
		tsc.type = daily ? "PER-AVER" : "INST-VAL";
		// The zone of the first value stands for the whole series.
		tsc.timeZoneID = daily ? null : values.get(0).timeZone;
		int seconds = DssIntervalUtility.lookupSeconds(ePart);
		// The lookup gives seconds and the interval is kept in minutes, so 1DAY gives 86400
		// seconds and an interval of 1440. A negative lookup gives -1.
		tsc.interval = seconds < 0 ? -1 : seconds / 60;
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tsc.numberValues - 1];
		return tsc;
	}
}
