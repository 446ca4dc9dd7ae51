/*
 * Stand-in for the metadata library's units conversion error
 * (mil.army.welsatra.hec.metadata.UnitsConversionException).
 */
package mil.army.welsatra.hec.metadata;

public class UnitsConversionException extends Exception
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
