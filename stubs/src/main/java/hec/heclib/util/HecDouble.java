/*
 * Stand-in for the DSS library's number holder (hec.heclib.util.HecDouble): a double read from
 * text, where blank text is the missing value.
 */
package hec.heclib.util;

public class HecDouble
{
	/** The value that marks a missing value. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;

	private final double _value;

	/**
	 * @param text a number, or blank for the missing value
	 */
	public HecDouble(String text)
	{
		_value = text.trim().isEmpty() ? UNDEFINED_DOUBLE : Double.parseDouble(text.trim());
	}

	/**
	 * The DecimalFormat pattern of a number of decimals: 2 gives "0.00".
	 */
	public static String formatPattern(int precision)
	{
		return precision <= 0 ? "0" : "0." + "0".repeat(precision);
	}

	public double value()
	{
		return _value;
	}
}
