/*
 * Stand-in for the DSS library's record information (hec.heclib.dss.HecDSSRecordInfo): what the
 * store tells of a record it read, in the DSS-7 terms of record types and word sizes.
 */
package hec.heclib.dss;

public class HecDSSRecordInfo
{
	public int recordType;
	public String recordTypeDescription;
	public String programName;
	/** How many times the record was written. */
	public int version;
	public boolean doubles = true;
	/** The number of decimals to show; below 1 for none set. */
	public int precision = -1;
	public boolean passwordProtected;
	public int numberData;
	public int spaceAllocated;
	public int sizeEachValue = 2;
	public int sizeEachQuality;
	public int sizeEachInote;
	public int lengthCnotes;
}
