package hec.dataui.tx;

import hec.io.TimeSeriesContainer;

/**
 * Keeps the time series that an editor revised.
 */
public interface DataEditorListener
{
	/**
	 * @param revisedData the whole series, with the revised values in it
	 */
	public void dataEdited(TimeSeriesContainer revisedData);
}
