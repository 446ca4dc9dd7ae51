/*
 * Stand-in for the DSS library's paired-data container (hec.io.PairedDataContainer): x
 * ordinates and one row of y values for each curve.
 */
package hec.io;

public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberCurves;
	public int numberOrdinates;
	public String xunits;
	public String yunits;
	public String xtype;
	public String ytype;
	public boolean labelsUsed;
	public String[] labels;
	/** Plot y on the horizontal axis. */
	public boolean switchXyAxis;
	/** Whether each curve is drawn; null draws all. */
	public boolean[] curveVisible;

	public PairedDataContainer()
	{
	}

	public String getYUnits()
	{
		return yunits;
	}
}
