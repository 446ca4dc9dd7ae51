/*
 * Stand-in for the data library's illegal argument error (hec.data.DataSetIllegalArgumentException).
 */
package hec.data;

public class DataSetIllegalArgumentException extends Exception
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
