/*
 * Stand-in for the math library's exception (hec.hecmath.HecMathException).
 */
package hec.hecmath;

public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
}
