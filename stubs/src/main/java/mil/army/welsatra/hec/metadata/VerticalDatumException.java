/*
 * Stand-in for the metadata library's vertical datum error
 * (mil.army.welsatra.hec.metadata.VerticalDatumException).
 */
package mil.army.welsatra.hec.metadata;

public class VerticalDatumException extends Exception
{
	public VerticalDatumException(String message)
	{
		super(message);
	}
}
