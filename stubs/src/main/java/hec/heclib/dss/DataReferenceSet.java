/*
 * Stand-in for the DSS library's set of data references (hec.heclib.dss.DataReferenceSet).
 */
package hec.heclib.dss;

import java.util.Vector;

public class DataReferenceSet extends Vector<DataReference>
{
	public DataReferenceSet()
	{
	}
}
