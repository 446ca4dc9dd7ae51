/*
 * Part of the stand-in for the DSS library: the words of a DSS version-7 file, laid out from the
 * records of the plain-text store, as debugLook7 shows them. The file header (permanent section)
 * is at 0; a pathname-bin entry for each record follows, then each record's information block,
 * then the internal headers of the time series and paired data. Text takes 8 characters a word
 * and ints two a word, little-endian.
 */
package hec.heclib.dss;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DssFileImage
{
	static final int PERM_SIZE = 100;
	private static final int BIN_ENTRY_SIZE = 7;
	private static final int INFO_SIZE = 30;

	private final long[] _words;
	private final Map<String, Long> _infoAddresses = new HashMap<String, Long>();

	DssFileImage(File file, DssFile dssFile) throws IOException, ReflectiveOperationException
	{
		List<DssFile.Record> records = new ArrayList<DssFile.Record>();
		int deleted = 0;
		for (DssFile.Record record : dssFile.records.values())
		{
			if (record.deleted) deleted++;
			else records.add(record);
		}
		long binsEnd = PERM_SIZE;
		long infoSize = 0;
		for (DssFile.Record record : records)
		{
			binsEnd += BIN_ENTRY_SIZE + textWords(record.pathname);
			infoSize += INFO_SIZE + textWords(record.pathname);
		}
		// A 0 word ends the bins; the information blocks follow it, and the headers follow them.
		long infoStart = binsEnd + 1;
		long infoEnd = infoStart + infoSize;
		List<Long> bins = new ArrayList<Long>();
		List<Long> infos = new ArrayList<Long>();
		List<Long> headers = new ArrayList<Long>();
		int[] partSizes = new int[7];
		for (DssFile.Record record : records)
		{
			DataContainer container = DssFile.toContainer(record);
			HecDSSRecordInfo info = HecDataManager.recordInfo(record, container);
			String pathname = record.pathname;
			long hash = pathname.toUpperCase().hashCode();
			long infoAddress = infoStart + infos.size();
			long headerAddress = infoEnd + headers.size();
			int[] first = new int[2];
			int[] last = new int[2];
			List<Long> header = internalHeader(container, first, last);
			_infoAddresses.put(DssFile.key(pathname), infoAddress);

			bins.add(hash);
			bins.add(1L);
			bins.add(ints(pathname.length(), textWords(pathname)));
			bins.add(infoAddress);
			bins.add(ints(info.recordType, _infoAddresses.size()));
			bins.add(container.lastWriteTimeMillis);
			bins.add(ints(first[0], last[0]));
			addText(bins, pathname, textWords(pathname));

			infos.addAll(Arrays.asList((long)-97534, 1L, (long)pathname.length(), hash, ints(info.recordType, info.version),
				0L, container.lastWriteTimeMillis));
			addText(infos, info.programName, 2);
			infos.addAll(Arrays.asList(ints(first[0], first[1]), ints(last[0], last[1])));
			addText(infos, "", 2);
			infos.addAll(Arrays.asList(header.isEmpty() ? 0 : headerAddress, (long)header.size() * 2, 0L, 0L, 0L, 0L, 0L,
				0L, 0L, 0L, 0L, 0L, (long)info.spaceAllocated, (long)info.numberData, (long)info.numberData, 0L, 0L));
			addText(infos, pathname, textWords(pathname));
			headers.addAll(header);

			partSizes[0] = Math.max(partSizes[0], pathname.length());
			for (int part = 0; part < 6; part++)
			{
				partSizes[part + 1] = Math.max(partSizes[part + 1], new DSSPathname(pathname).getPart(part).length());
			}
		}
		_words = new long[(int)infoEnd + headers.size()];
		BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
		long[] perm = new long[PERM_SIZE];
		perm[0] = text("ZDSS", 0);
		perm[1] = PERM_SIZE;
		perm[2] = text(dssFile.version + "-IQ", 0);
		perm[3] = records.size();
		perm[5] = _words.length;
		perm[10] = deleted;
		perm[12] = attributes.creationTime().toMillis();
		perm[13] = attributes.lastModifiedTime().toMillis();
		perm[21] = 1;
		perm[23] = binsEnd - PERM_SIZE;
		perm[24] = PERM_SIZE;
		perm[25] = binsEnd;
		perm[26] = records.size();
		perm[28] = text("        ", 0);
		perm[29] = perm[28];
		for (int part = 0; part < partSizes.length; part++) perm[51 + part] = partSizes[part];
		perm[99] = -97531;
		System.arraycopy(perm, 0, _words, 0, PERM_SIZE);
		copy(bins, PERM_SIZE);
		copy(infos, infoStart);
		copy(headers, infoEnd);
	}

	/**
	 * The internal header of a time series (its value and quality counts and sizes) or of paired
	 * data (its ordinates and curves), two ints a word; first and last get the Julian day and
	 * seconds of a time series' first and last values.
	 */
	private static List<Long> internalHeader(DataContainer container, int[] first, int[] last)
	{
		if (container instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)container;
			if (tsc.numberValues > 0)
			{
				first[0] = Math.floorDiv(tsc.times[0], 1440);
				first[1] = Math.floorMod(tsc.times[0], 1440) * 60;
				last[0] = Math.floorDiv(tsc.times[tsc.numberValues - 1], 1440);
				last[1] = Math.floorMod(tsc.times[tsc.numberValues - 1], 1440) * 60;
			}
			int qualities = tsc.quality == null ? 0 : tsc.numberValues;
			return Arrays.asList(ints(60, -1), ints(0, 0), ints(0, tsc.numberValues - 1), ints(tsc.numberValues * 2, 2),
				ints(2, 0), ints(qualities, qualities == 0 ? 0 : 1), ints(0, 0), ints(0, 0), ints(0, 0), ints(0, 0));
		}
		if (container instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer)container;
			int labels = pdc.labels == null ? 0 : String.join("", pdc.labels).length();
			return Arrays.asList(ints(pdc.numberOrdinates, pdc.numberCurves), ints(1, labels), ints(-1, 0));
		}
		return new ArrayList<Long>();
	}

	/**
	 * The word of two ints, the first in the low half.
	 */
	private static long ints(int low, int high)
	{
		return ((long)high << 32) | (low & 0xffffffffL);
	}

	private static int textWords(String text)
	{
		return (text.length() + 7) / 8;
	}

	/**
	 * The word of 8 characters of the text from the start, blank-padded.
	 */
	private static long text(String text, int start)
	{
		byte[] bytes = Arrays.copyOf(String.format("%-8s", text.substring(Math.min(start, text.length()),
			Math.min(start + 8, text.length()))).getBytes(StandardCharsets.US_ASCII), 8);
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
	}

	private static void addText(List<Long> words, String text, int count)
	{
		for (int i = 0; i < count; i++) words.add(text(text, 8 * i));
	}

	private void copy(List<Long> words, long address)
	{
		for (int i = 0; i < words.size(); i++) _words[(int)address + i] = words.get(i);
	}

	/**
	 * The words from the address on; those outside the file are 0.
	 */
	long[] look(long address, int count)
	{
		long[] words = new long[count];
		for (int i = 0; i < count; i++)
		{
			if (address + i >= 0 && address + i < _words.length) words[i] = _words[(int)(address + i)];
		}
		return words;
	}

	/**
	 * The address of the information block of a record, or -1 when the file has no such record.
	 */
	long infoAddress(String pathname)
	{
		return _infoAddresses.getOrDefault(DssFile.key(pathname), -1L);
	}
}
