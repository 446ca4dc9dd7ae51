/*
 * Stand-in for the DSS library's file object for scripts (hec.heclib.dss.HecDss): a file, as the
 * data manager opens it, with its time window as text.
 */
package hec.heclib.dss;

public class HecDss extends HecDataManager
{
	public HecDss(String fileName)
	{
		super(fileName);
	}

	public String getFilename()
	{
		return DSSFileName();
	}

	/**
	 * The start of the time window, as "05Jan2020 0000", or "" when there is none.
	 */
	public String getStartTime()
	{
		return startTime().toString();
	}

	public String getEndTime()
	{
		return endTime().toString();
	}
}
