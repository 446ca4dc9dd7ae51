/*
 * Stand-in for the USGS water data client's monitoring location
 * (org.opendcs.usgs.waterdata.MonitoringLocation): a site as the service describes it, at x
 * (longitude) and y (latitude).
 */
package org.opendcs.usgs.waterdata;

public class MonitoringLocation
{
	public String monitoringLocationNumber;
	public String monitoringLocationName;
	public double y;
	public double x;
	public double altitude;
	public String agencyCode;
	public String originalHorizontalDatum;
	public String verticalDatum;
	public String countyName;
	public String hydrologicUnitCode;
	public double drainageArea;
}
