/*
 * Stand-in for the DSS library's base data container (hec.io.DataContainer): the record's
 * pathname, the file it belongs to, and whether it has changed.
 */
package hec.io;

import java.io.Serializable;

public class DataContainer implements Serializable
{
	public String fullName;
	public String fileName;
	/** Changed since it was read; not kept in the file. */
	public transient boolean modified;

	public DataContainer()
	{
	}

	@Override
	public String toString()
	{
		return fullName;
	}
}
