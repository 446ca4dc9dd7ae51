/*
 * Stand-in for the DSS library's data reference (hec.heclib.dss.DataReference): a pathname in a
 * DSS file, with the condensed catalog entry it came from, if any.
 */
package hec.heclib.dss;

public class DataReference
{
	private final String _pathname;
	private final String _fileName;
	private final CondensedReference _condensedReference;

	public DataReference(String pathname, String fileName, CondensedReference condensedReference)
	{
		_pathname = pathname;
		_fileName = fileName;
		_condensedReference = condensedReference;
	}

	/**
	 * The pathnames this reference stands for: all those of its condensed entry, or its own.
	 */
	public String[] getPathnameList()
	{
		if (_condensedReference != null) return _condensedReference.getPathnameList();
		return new String[]{_pathname};
	}

	@Override
	public String toString()
	{
		return _pathname;
	}
}
