/*
 * Stand-in for the data library's units conversion exception (hec.data.UnitsConversionException).
 */
package hec.data;

public class UnitsConversionException extends Exception
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
