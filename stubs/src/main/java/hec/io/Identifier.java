/*
 * Stand-in for the I/O library's identifier (hec.io.Identifier): a path.
 */
package hec.io;

public class Identifier
{
	private final String _path;

	public Identifier(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}
}
