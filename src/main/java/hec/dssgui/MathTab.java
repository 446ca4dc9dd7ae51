package hec.dssgui;

import hec.io.DataContainer;

import java.util.Vector;

/**
 * interface for math tabs that compute on data containers
 * 
 * 
 */

public interface MathTab extends ComputablePanel {
	/**
	 * Inputs arrive through setSelectedDataContainer, updateSelectedDataSet or setDataContainers.
	 * The last takes a raw Vector, so element types are not checked at compile time.
	 */
	public boolean compute();

	public void setSelectedDataContainer(DataContainer dc);

	public void updateSelectedDataSet(int index, DataContainer dc);

	/**
	 * for init and memento
	 * 
	 * @param dataSetVector
	 *            the data containers to set
	 */
	public void setDataContainers(Vector dataSetVector);

	public String getTabName();

	public void tabChangedTo();

	public boolean canRestore();

}
