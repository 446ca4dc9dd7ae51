/*
 * Stand-in for the DSS library's data manager (hec.heclib.dss.HecDataManager): opens a DSS file
 * of the plain-text store (see DssFile), lists, reads and writes its records, and holds a time
 * window.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HecDataManager
{
	private String _fileName;
	private final HecTime _startTime = new HecTime();
	private final HecTime _endTime = new HecTime();

	public HecDataManager()
	{
	}

	public HecDataManager(String fileName)
	{
		_fileName = fileName;
	}

	public String DSSFileName()
	{
		return _fileName;
	}

	public String getDSSFileName()
	{
		return _fileName;
	}

	/**
	 * Opens the file, first creating it empty when it does not exist. Returns 0, or -1 when it
	 * cannot be made or read as a DSS file.
	 */
	public int open()
	{
		try
		{
			File file = new File(_fileName);
			if (!file.exists())
			{
				new DssFile().write(file);
				HecDSSFileAccess.message(4, "New file created, File: " + _fileName);
			}
			else
			{
				DssFile.read(file);
				HecDSSFileAccess.message(4, "Existing file opened, File: " + _fileName);
			}
			return 0;
		}
		catch (IOException e)
		{
			HecDSSFileAccess.message(1, "Unable to open file " + _fileName + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * The pathnames of the records that are not deleted, in the order they were first written.
	 */
	public String[] getCatalog()
	{
		List<String> pathnames = new ArrayList<String>();
		try
		{
			for (DssFile.Record record : load().records.values())
			{
				if (!record.deleted) pathnames.add(record.pathname);
			}
		}
		catch (IOException e)
		{
			HecDSSFileAccess.message(1, e.getMessage());
		}
		return pathnames.toArray(new String[0]);
	}

	/**
	 * Reads a record; null when the file has no such record, or only a deleted one. Of a time
	 * series only the values from the start to the end time are read; an undefined time leaves
	 * that end open.
	 */
	public DataContainer readData(String pathname, HecTime startTime, HecTime endTime)
	{
		try
		{
			DssFile.Record record = load().records.get(DssFile.key(pathname));
			if (record == null || record.deleted)
			{
				HecDSSFileAccess.message(4, "Record not found: " + pathname);
				return null;
			}
			DataContainer container = DssFile.toContainer(record);
			container.fileName = _fileName;
			if (container instanceof TimeSeriesContainer)
			{
				window((TimeSeriesContainer)container, startTime, endTime);
			}
			HecDSSFileAccess.message(5, "Read " + pathname);
			return container;
		}
		catch (IOException | ReflectiveOperationException e)
		{
			HecDSSFileAccess.message(1, "Unable to read " + pathname + ": " + e);
			return null;
		}
	}

	/**
	 * Writes a record under its full name, replacing any record of that pathname. Returns 0, or
	 * -1 on failure.
	 */
	public int writeData(DataContainer container)
	{
		try
		{
			File file = new File(_fileName);
			DssFile dssFile = file.exists() ? DssFile.read(file) : new DssFile();
			DssFile.Record record = DssFile.toRecord(container);
			dssFile.records.put(DssFile.key(record.pathname), record);
			dssFile.write(file);
			HecDSSFileAccess.message(4, "Write " + container.fullName);
			return 0;
		}
		catch (IOException | IllegalAccessException e)
		{
			HecDSSFileAccess.message(1, "Unable to write " + container.fullName + ": " + e);
			return -1;
		}
	}

	/**
	 * Gives the times of the first and last values, the units and the type of a time-series
	 * record. Returns 0, or -1 when there is no such time-series record.
	 */
	public int getTSRecordInfo(String pathname, HecTime startTime, HecTime endTime,
		stringContainer units, stringContainer type)
	{
		DataContainer container = readData(pathname, new HecTime(), new HecTime());
		if (!(container instanceof TimeSeriesContainer)) return -1;
		TimeSeriesContainer tsc = (TimeSeriesContainer)container;
		if (tsc.numberValues > 0)
		{
			startTime.set(tsc.times[0]);
			endTime.set(tsc.times[tsc.numberValues - 1]);
		}
		units.string = tsc.units;
		type.string = tsc.type;
		return 0;
	}

	/**
	 * Sets the time window from "start [time] end [time]", such as "01JAN2020 31DEC2020 2400". A
	 * start without a time starts at 0000, an end without one ends at 2400. Returns 0, or -1
	 * (with the window undefined) when the text is not a time window.
	 */
	public int setTimeWindow(String timeWindow)
	{
		String[] tokens = timeWindow.trim().split("[\\s,]+");
		HecTime[] times = {_startTime, _endTime};
		int next = 0;
		for (int i = 0; i < times.length; i++)
		{
			if (next >= tokens.length || times[i].set(tokens[next++]) != 0) break;
			if (next < tokens.length && times[i].setTime(tokens[next]) == 0) next++;
			else times[i].setTime(i == 0 ? "0000" : "2400");
		}
		if (next != tokens.length || !_endTime.isDateDefined())
		{
			_startTime.setUndefined();
			_endTime.setUndefined();
			return -1;
		}
		return 0;
	}

	public HecTime startTime()
	{
		return _startTime;
	}

	public HecTime endTime()
	{
		return _endTime;
	}

	private static void window(TimeSeriesContainer tsc, HecTime startTime, HecTime endTime)
	{
		int start = startTime.isDateDefined() ? startTime.value() : Integer.MIN_VALUE;
		int end = endTime.isDateDefined() ? endTime.value() : Integer.MAX_VALUE;
		int first = 0;
		while (first < tsc.numberValues && tsc.times[first] < start) first++;
		int last = tsc.numberValues;
		while (last > first && tsc.times[last - 1] > end) last--;
		tsc.times = Arrays.copyOfRange(tsc.times, first, last);
		tsc.values = Arrays.copyOfRange(tsc.values, first, last);
		tsc.numberValues = last - first;
	}

	private DssFile load() throws IOException
	{
		return DssFile.read(new File(_fileName));
	}
}
