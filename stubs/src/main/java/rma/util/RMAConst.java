/*
 * Stand-in for the utility library's constants (rma.util.RMAConst): the value that marks a number
 * as undefined, as the data library marks a missing value.
 */
package rma.util;

public class RMAConst
{
	public static final double UNDEF_DOUBLE = -3.4028234663852886E38;

	/**
	 * True for the undefined mark, anything below it, and NaN.
	 */
	public static boolean isUndefinedValue(double value)
	{
		return !(value > UNDEF_DOUBLE);
	}

	/**
	 * True for a finite value that is not undefined.
	 */
	public static boolean isValidValue(double value)
	{
		return !isUndefinedValue(value) && Double.isFinite(value);
	}
}
