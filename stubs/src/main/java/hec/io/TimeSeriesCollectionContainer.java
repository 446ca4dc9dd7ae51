/*
 * Stand-in for the DSS library's container of a time-series collection
 * (hec.io.TimeSeriesCollectionContainer): the series of one collection.
 */
package hec.io;

public class TimeSeriesCollectionContainer extends DataContainer
{
	public TimeSeriesContainer[] timeSeriesContainers = {};
}
