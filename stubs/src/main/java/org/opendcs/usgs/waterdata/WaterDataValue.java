/*
 * Stand-in for the USGS water data client's value (org.opendcs.usgs.waterdata): one value of a
 * site's parameter, at a time "yyyy-MM-ddTHH:mm" in the site's standard time, whose USGS zone code
 * (such as "EST") is given; a daily value is at the start of its day, with no zone.
 */
package org.opendcs.usgs.waterdata;

public class WaterDataValue
{
	public String time;
	public double value;
	public String timeZone;
}
