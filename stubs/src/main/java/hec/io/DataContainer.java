/*
 * Stand-in for the DSS library's base data container (hec.io.DataContainer): the record's
 * pathname and the file it belongs to.
 */
package hec.io;

public class DataContainer
{
	public String fullName;
	public String fileName;

	public DataContainer()
	{
	}
}
