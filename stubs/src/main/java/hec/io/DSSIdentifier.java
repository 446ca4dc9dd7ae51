/*
 * Stand-in for the DSS library's record identifier (hec.io.DSSIdentifier): a pathname in a file.
 */
package hec.io;

public class DSSIdentifier
{
	private final String _fileName;
	private final String _pathname;

	public DSSIdentifier(String fileName, String pathname)
	{
		_fileName = fileName;
		_pathname = pathname;
	}

	@Override
	public String toString()
	{
		return _fileName + ":" + _pathname;
	}
}
