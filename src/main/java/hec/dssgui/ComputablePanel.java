package hec.dssgui;

import hec.io.DataContainer;

import java.util.Vector;

/**
 * A panel of the Math Functions window that is given the window's data sets, and tells whether
 * its computation can run.
 */
public interface ComputablePanel
{
	/**
	 * True when everything the computation needs is entered; otherwise the status line says what
	 * is missing.
	 */
	public boolean isComputable();

	/**
	 * The data set chosen in the window.
	 */
	public void setSelectedDataContainer(DataContainer dc);

	/**
	 * All the data sets of the window.
	 */
	public void setDataContainers(Vector dataSetVector);
}
