/*
 * Stand-in for the metadata library's illegal argument error
 * (mil.army.welsatra.hec.metadata.DataSetIllegalArgumentException).
 */
package mil.army.welsatra.hec.metadata;

public class DataSetIllegalArgumentException extends Exception
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
