package hec.plugins.usgs;

/**
 * A USGS gage as the station table lists it, with the pathname parts of its records: the stream
 * (A part), the location (B part) and the version (F part).
 */
public class UsgsStation
{
	/**
	 * Stations take this value when they are built. Changing it leaves stations already built as
	 * they are.
	 */
	public static String defaultVersionName = "USGS";

	boolean _selected;
	String _stationId = "";
	String _streamName = "";
	String _locationName = "";
	String _versionName = defaultVersionName;
	String _stationName = "";
	String _stateCode = "";
	String _stateAbbrev = "";
	double _latitude;
	double _longitude;
	double _elevation;
	String _agency = "";
	String _coordDatum = "";
	String _elevationDatum = "";
	String _county = "";
	String _huc = "";
	double _drainageArea;
}
