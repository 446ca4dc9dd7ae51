/*
 * Stand-in for the time-series library's version date (mil.army.welsatra.hec.data.timeseries.VersionDate),
 * the date of a version of a time series; the stand-ins keep one version only.
 */
package mil.army.welsatra.hec.data.timeseries;

import java.io.Serializable;

public class VersionDate implements Serializable
{
}
