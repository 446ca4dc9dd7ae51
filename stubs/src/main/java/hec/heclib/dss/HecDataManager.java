/*
 * Stand-in for the DSS library's data manager (hec.heclib.dss.HecDataManager): opens a DSS file
 * of the plain-text store (see DssFile), lists, reads and writes its records, and holds a time
 * window.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HecDataManager
{
	private static final String[][] BLOCK_INTERVALS = {
		{"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "IR-DAY"},
		{"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "IR-MONTH"},
		{"2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY", "IR-YEAR"},
		{"1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MON", "1MONTH", "IR-DECADE"},
		{"1YEAR", "IR-CENTURY"}};
	private static final int[] BLOCK_YEARS = {0, 0, 1, 10, 100};
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.ENGLISH);

	/** Fields of a record, beside those of its container: how many times it was written, by */
	private static final String VERSION = "_version";
	/** which program. */
	private static final String PROGRAM = "_program";

	private String _fileName;
	private boolean _severeError;
	private HecDSSRecordInfo _recordInfo;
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
				// The new file is a plain-text store, where the real library creates a binary DSS
				// file.
				new DssFile().write(file);
				HecDSSFileAccess.message(4, "New file created, File: " + _fileName);
			}
			else if (DssFile.read(file).version != DssFile.VERSION)
			{
				HecDSSFileAccess.message(1, "Not a version " + DssFile.VERSION + " file: " + _fileName);
				return -1;
			}
			else
			{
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
			container.otherInfo = _recordInfo = recordInfo(record, container);
			if (container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)container;
				DSSPathname path = new DSSPathname(tsc.fullName);
				String[] location = path.bPart().split("-", 2);
				tsc.location = location[0];
				tsc.subLocation = location.length > 1 ? location[1] : "";
				tsc.parameter = path.cPart();
				window(tsc, startTime, endTime);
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
	 * Writes a record under its full name, replacing any record of that pathname. A regular or
	 * irregular time series whose D part is a date goes in blocks, one record for each block of
	 * time its E part sets (a day, month, year, decade or century), with the block's start date
	 * as D part; a block record that is there keeps its values at the times not written. Returns
	 * 0, or -1 on failure or for a pathname with no part.
	 */
	public int writeData(DataContainer container)
	{
		if (new DSSPathname(container.fullName).pathname().equals("///////"))
		{
			HecDSSFileAccess.message(1, "Not a pathname: " + container.fullName);
			return -1;
		}
		try
		{
			File file = new File(_fileName);
			DssFile dssFile = file.exists() ? DssFile.read(file) : new DssFile();
			container.lastWriteTimeMillis = System.currentTimeMillis();
			for (DssFile.Record record : records(container, dssFile))
			{
				DssFile.Record previous = dssFile.records.get(DssFile.key(record.pathname));
				int version = previous == null ? 1 : Integer.parseInt(previous.fields.getOrDefault(VERSION, "0")) + 1;
				record.fields.put(VERSION, Integer.toString(version));
				record.fields.put(PROGRAM, DssFile.encode(HecDSSFileAccess.programName()));
				dssFile.records.put(DssFile.key(record.pathname), record);
				HecDSSFileAccess.message(4, "Write " + record.pathname);
			}
			dssFile.write(file);
			return 0;
		}
		catch (IOException | ReflectiveOperationException e)
		{
			_severeError = true;
			HecDSSFileAccess.message(1, "Unable to write " + container.fullName + ": " + e);
			return -1;
		}
	}

	private static List<DssFile.Record> records(DataContainer container, DssFile dssFile) throws ReflectiveOperationException
	{
		DssFile.Record whole = DssFile.toRecord(container);
		DSSPathname path = new DSSPathname(container.fullName);
		int block = blockSize(path.getPart(4));
		if (!(container instanceof TimeSeriesContainer) || block < 0 || !new HecTime(path.getPart(3)).isDateDefined())
		{
			return Collections.singletonList(whole);
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer)container;
		Map<String, List<Integer>> blocks = new LinkedHashMap<String, List<Integer>>();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			HecTime time = new HecTime();
			time.set(tsc.times[i]);
			LocalDate date = LocalDate.parse(time.date(4), DATE);
			if (block == 1) date = date.withDayOfMonth(1);
			if (block > 1) date = date.withDayOfYear(1).withYear(date.getYear() - date.getYear() % BLOCK_YEARS[block]);
			blocks.computeIfAbsent(date.format(DATE).toUpperCase(Locale.ROOT), d -> new ArrayList<Integer>()).add(i);
		}
		List<DssFile.Record> records = new ArrayList<DssFile.Record>();
		for (Map.Entry<String, List<Integer>> entry : blocks.entrySet())
		{
			path.setPart(3, entry.getKey());
			// Value and quality by time: those of the block record there, then those written.
			TreeMap<Integer, double[]> byTime = new TreeMap<Integer, double[]>();
			DssFile.Record previous = dssFile.records.get(DssFile.key(path.pathname()));
			boolean hasQuality = tsc.quality != null;
			if (previous != null && !previous.deleted && previous.kind.equals(whole.kind))
			{
				TimeSeriesContainer old = (TimeSeriesContainer)DssFile.toContainer(previous);
				hasQuality |= old.quality != null;
				for (int i = 0; i < old.numberValues; i++)
				{
					byTime.put(old.times[i], new double[]{old.values[i], old.quality == null ? 0 : old.quality[i]});
				}
			}
			for (int i : entry.getValue())
			{
				byTime.put(tsc.times[i], new double[]{tsc.values[i], tsc.quality == null ? 0 : tsc.quality[i]});
			}
			int[] times = new int[byTime.size()];
			double[] values = new double[byTime.size()];
			int[] quality = new int[byTime.size()];
			int k = 0;
			for (Map.Entry<Integer, double[]> value : byTime.entrySet())
			{
				times[k] = value.getKey();
				values[k] = value.getValue()[0];
				quality[k++] = (int)value.getValue()[1];
			}
			DssFile.Record record = new DssFile.Record();
			record.kind = whole.kind;
			record.fields.putAll(whole.fields);
			record.pathname = path.pathname();
			record.fields.put("numberValues", Integer.toString(times.length));
			record.fields.put("times", DssFile.encode(times));
			record.fields.put("values", DssFile.encode(values));
			if (hasQuality) record.fields.put("quality", DssFile.encode(quality));
			records.add(record);
		}
		return records;
	}

	/**
	 * The block of a time-series record of the interval: 0 a day, 1 a month, 2 a year, 3 a decade,
	 * 4 a century; -1 for no interval.
	 */
	private static int blockSize(String interval)
	{
		for (int i = 0; i < BLOCK_INTERVALS.length; i++)
		{
			if (Arrays.asList(BLOCK_INTERVALS[i]).contains(interval.toUpperCase(Locale.ROOT))) return i;
		}
		return -1;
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
	 * Sets the time window from its text, as HecTime.getTimeWindow reads it. Returns 0, or -1
	 * (with the window undefined) when the text is not a time window.
	 */
	public int setTimeWindow(String timeWindow)
	{
		return HecTime.getTimeWindow(timeWindow, _startTime, _endTime);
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
		if (tsc.quality != null) tsc.quality = Arrays.copyOfRange(tsc.quality, first, last);
		tsc.numberValues = last - first;
	}

	DssFile load() throws IOException
	{
		return DssFile.read(new File(_fileName));
	}

	/**
	 * Words of the file, as a DSS version-7 file lays them out (see DssFileImage), from the word at
	 * the address on; words past its end are 0.
	 */
	public long[] debugLook7(long address, int count)
	{
		try
		{
			return new DssFileImage(new File(_fileName), load()).look(address, count);
		}
		catch (IOException | ReflectiveOperationException e)
		{
			HecDSSFileAccess.message(1, e.getMessage());
			return new long[count];
		}
	}

	/**
	 * The address of the words of a record's information block, or -1 when the file has none.
	 */
	public long recordInfoAddress(String pathname)
	{
		try
		{
			return new DssFileImage(new File(_fileName), load()).infoAddress(pathname);
		}
		catch (IOException | ReflectiveOperationException e)
		{
			HecDSSFileAccess.message(1, e.getMessage());
			return -1;
		}
	}

	/**
	 * What the store tells of the record last read, or null.
	 */
	public HecDSSRecordInfo getRecordInfo()
	{
		return _recordInfo;
	}

	static HecDSSRecordInfo recordInfo(DssFile.Record record, DataContainer container)
	{
		HecDSSRecordInfo info = new HecDSSRecordInfo();
		if (container instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)container;
			boolean irregular = new DSSPathname(record.pathname).getPart(4).toUpperCase(Locale.ROOT).startsWith("IR-");
			info.recordType = irregular ? 115 : 105;
			info.recordTypeDescription = (irregular ? "Irregular" : "Regular") + "-interval time series (doubles)";
			info.numberData = tsc.numberValues;
			info.sizeEachQuality = tsc.quality == null ? 0 : 1;
		}
		else if (container instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer)container;
			info.recordType = 205;
			info.recordTypeDescription = "Paired data (doubles)";
			info.numberData = pdc.numberOrdinates * (pdc.numberCurves + 1);
		}
		info.spaceAllocated = info.numberData * info.sizeEachValue;
		info.version = Integer.parseInt(record.fields.getOrDefault(VERSION, "0"));
		String program = record.fields.get(PROGRAM);
		info.programName = program == null ? "" : (String)DssFile.decode(program, new int[]{0}, String.class);
		return info;
	}

	/**
	 * Names the file of this manager.
	 * @param mustExist false to make an empty file of the version when there is none
	 * @return 0, or -1 when the file cannot be made
	 */
	public int setDSSFileName(String fileName, boolean mustExist, int version)
	{
		_fileName = fileName;
		File file = new File(fileName);
		if (mustExist || file.exists()) return file.exists() ? 0 : -1;
		DssFile dssFile = new DssFile();
		dssFile.version = version;
		return rewrite(dssFile);
	}

	/**
	 * Copies the records of this file, but the deleted ones, to the file of the target.
	 */
	public int copyFile(HecDataManager target, String fileName) throws IOException
	{
		DssFile copy = DssFile.read(new File(fileName));
		for (DssFile.Record record : load().records.values())
		{
			if (!record.deleted) copy.records.put(DssFile.key(record.pathname), record);
		}
		copy.write(new File(fileName));
		HecDSSFileAccess.message(4, "Copied " + _fileName + " to " + fileName);
		return 0;
	}

	/**
	 * Marks the records deleted, to stay in the file until it is squeezed.
	 * @return 0, or -1 on failure
	 */
	public int delete(List<?> pathnames)
	{
		return markDeleted(pathnames, true);
	}

	/**
	 * Restores deleted records.
	 * @return 0, or -1 on failure
	 */
	public int undelete(List<?> pathnames)
	{
		return markDeleted(pathnames, false);
	}

	private int markDeleted(List<?> pathnames, boolean deleted)
	{
		try
		{
			DssFile dssFile = load();
			for (Object pathname : pathnames)
			{
				DssFile.Record record = dssFile.records.get(DssFile.key(pathname.toString()));
				if (record != null) record.deleted = deleted;
			}
			HecDSSFileAccess.message(4, (deleted ? "Deleted " : "Undeleted ") + pathnames);
			return rewrite(dssFile);
		}
		catch (IOException e)
		{
			_severeError = true;
			HecDSSFileAccess.message(1, e.getMessage());
			return -1;
		}
	}

	private int rewrite(DssFile dssFile)
	{
		try
		{
			dssFile.write(new File(_fileName));
			return 0;
		}
		catch (IOException e)
		{
			_severeError = true;
			HecDSSFileAccess.message(1, "Unable to write " + _fileName + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * True when an operation on the file failed to read or write it.
	 */
	public boolean checkForSevereError()
	{
		return _severeError;
	}

	/**
	 * The catalog of the file.
	 */
	public HecDssCatalog dataManager()
	{
		return new HecDssCatalog(this);
	}
}
