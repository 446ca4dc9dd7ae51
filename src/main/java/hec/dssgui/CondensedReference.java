package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * This extends CondensedReference with some additional methods.
 */

public class CondensedReference extends hec.heclib.dss.CondensedReference
{
	/**
	 * Undefined until set; complete() uses the stored Julian dates only when both are set.
	 */
	int _julianStart = HecTime.UNDEFINED_TIME;
	int _julianEnd = HecTime.UNDEFINED_TIME;
	public CondensedReference()
	{
		super();
	}

	public CondensedReference(String nominalPath)
	{
		super(nominalPath);
	}
	
	public Vector getPathnameVector()
	{
		Vector v = new Vector();
		if (collection == null)
		{
			if (pathnameList != null)
				v.addAll(Arrays.asList(pathnameList));
		}
		else
		{
			String[] paths = getPathnameList();
			v.addAll(Arrays.asList(paths));
		}
		return v;
	}

	public void setJulianStart(int julianStart) {_julianStart = julianStart;}
	public void setJulianEnd(int julianEnd) {_julianEnd = julianEnd;}

	/**
	 * Use this method when you have a condensed reference without nominal pathnames
	 * by Using the nominal form of a pathname list if it is an undated
	 * pathname list or a condensed( d-part replaced with time) form with the
	 * start time replacing the D and the last time replacing the E of the D
	 * part
	 * @param dataManager - DSS file to read from
	 * @param querryTimes - if this is a dated collection, querry the DSS file
	 * to get times of data
	 */
	public void complete(DssDataManager dataManager, String[] paths, int number, boolean querryTimes)
	{
		if (number > 0) setPathnameArray(paths, number);
		// Without a pathname list the nominal pathname is left unchanged.
		if (pathnameList == null) return;

		String first = getFirstPathname();
		String last = getLastPathname();

		this.nominalPathname = first;	//-- start with this, but we will make adjsutments
		int[] partPositions = new int[7];
		
		int stat = DSSPathname.parsePathname(first, partPositions);
		if (stat != 0)
		{
			// A pathname that fails to parse is replaced by an all-empty one, so the D-part checks
			// below fail and the nominal pathname stays the first path.
			DSSPathname.parsePathname("///////", partPositions);
		}
		// The D span is 10 counting its slash, so a 9-character D part such as a date; a longer E
		// part means regular series rather than a block of records.
		if (partPositions[4] - partPositions[3] == 10)
		{
			if (partPositions[5] - partPositions[4] > 3)
			{
				HecTime start = new HecTime();
				HecTime end = new HecTime();
				if (_julianStart != HecTime.UNDEFINED_TIME && _julianEnd != HecTime.UNDEFINED_TIME)
				{
					start.setJulian(_julianStart);
					end.setJulian(_julianEnd);
				}
				else
				if (querryTimes)
				{
					getDataTimes(dataManager, start, end);
				}
				if (size() == 1 && !start.isDateDefined()) return;	//-- if there is one TS with a non time identified D part, don't mess with the D part
				
				if (start.isDateDefined() && end.isDateDefined())	//-- this is a dated pathname, replace with times
				{
					// The D part becomes "start - end", and the rest of the first pathname from E
					// on is kept.
					this.nominalPathname = first.substring(0, partPositions[3])
					+ start.date(4) + " - " + end.date(4)
					+ first.substring(partPositions[4]-1, partPositions[6]);
				}
				else
				{
					// With no dates known, the range runs from the first path's D to the last
					// path's D through F.
					this.nominalPathname = first.substring(0, partPositions[4]-1)
					+ " - " + last.substring(partPositions[3], partPositions[6]);
				}
			}
		}
	}

	public void getDataTimes(DssDataManager dataManager, HecTime start, HecTime end)
	{
		start.setUndefined();
		end.setUndefined();
		if (this.size() == 0) return;
		String path = pathnameList[0];
		if (path == null) return;
		stringContainer units = new stringContainer();
		stringContainer type = new stringContainer();
		if (dataManager != null)
		{
			dataManager.getTSRecordInfo(path, start, end, units, type);
			// The start comes from the first record and the end from the last; the start from the
			// last record goes into temp and is discarded.
			if (this.size() > 1)
			{
				path = getLastPathname();
				HecTime temp = new HecTime();
				dataManager.getTSRecordInfo(path, temp, end, units, type);
			}
		}
	}

}
