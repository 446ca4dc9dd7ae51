/*
 * Stand-in for the DSS library's base data container (hec.io.DataContainer): the record's
 * pathname, the file it belongs to, whether it has changed, and the location and supplemental
 * information kept with it. A vertical datum is kept in the supplemental information as the item
 * of the keyword "verticalDatumInfo".
 */
package hec.io;

import java.io.IOException;
import java.io.Serializable;

import mil.army.welsatra.hec.metadata.VerticalDatumContainer;
import mil.army.welsatra.hec.metadata.VerticalDatumException;

public class DataContainer implements Serializable
{
	public String fullName;
	public String fileName;
	/** Changed since it was read; not kept in the file. */
	public transient boolean modified;
	/** "keyword:item;" pairs about the data or its location. */
	public String supplementalInfo;
	public int coordinateSystem;
	public int coordinateID;
	public int horizontalDatum;
	public int horizontalUnits;
	public double xOrdinate;
	public double yOrdinate;
	public String locationTimezone;
	/** When the record was last written, in milliseconds since 1970. */
	public long lastWriteTimeMillis;
	/** What the store tells of the record read, a hec.heclib.dss.HecDSSRecordInfo. */
	public transient Object otherInfo;

	private static final String VERTICAL_DATUM = "verticalDatumInfo";

	public DataContainer()
	{
	}

	public String getFullName()
	{
		return fullName;
	}

	/**
	 * The vertical datum kept in the supplemental information, or null when there is none.
	 */
	public VerticalDatumContainer extractVerticalDatum() throws VerticalDatumException
	{
		String item = supplementalItem(VERTICAL_DATUM);
		return item == null ? null : VerticalDatumContainer.fromItem(item);
	}

	/**
	 * Keeps the vertical datum in the supplemental information, in place of any there; null
	 * takes it out.
	 */
	public void insertVerticalDatum(VerticalDatumContainer verticalDatum) throws IOException, VerticalDatumException
	{
		String info = supplementalInfo == null ? "" : supplementalInfo;
		info = info.replaceAll("(^|;)" + VERTICAL_DATUM + ":[^;]*;", "$1");
		if (verticalDatum != null) info += VERTICAL_DATUM + ":" + verticalDatum.toItem() + ";";
		supplementalInfo = info;
	}

	private String supplementalItem(String keyword)
	{
		if (supplementalInfo == null) return null;
		for (String pair : supplementalInfo.split(";"))
		{
			if (pair.startsWith(keyword + ":")) return pair.substring(keyword.length() + 1);
		}
		return null;
	}

	@Override
	public String toString()
	{
		return fullName;
	}
}
