/*
 * Stand-in for the data library's units (hec.data.Units): which unit system units belong to, and
 * conversion between English and SI units (unit system 1 and 2).
 */
package hec.data;

import hec.heclib.util.HecDouble;
import hec.io.TimeSeriesContainer;

public class Units
{
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	/**
	 * English units, the SI units they convert to, and the factor from one to the other; the
	 * temperatures, without a factor, convert by formula.
	 */
	private static final String[][] UNITS = {
		{"CFS", "CMS", "0.028316846592"},
		{"FT", "M", "0.3048"},
		{"IN", "MM", "25.4"},
		{"AC-FT", "M3", "1233.48183754752"},
		{"MI", "KM", "1.609344"},
		{"SQ MI", "KM2", "2.589988110336"},
		{"MPH", "KPH", "1.609344"},
		{"DEG F", "DEG C", null},
		{"F", "C", null}};

	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/**
	 * ENGLISH_ID or SI_ID for units this knows, 0 for others.
	 */
	public static int getUnitsSystem(String units)
	{
		for (String[] row : UNITS)
		{
			for (int system = ENGLISH_ID; system <= SI_ID; system++)
			{
				if (row[system - 1].equalsIgnoreCase(units == null ? "" : units.trim())) return system;
			}
		}
		return 0;
	}

	/**
	 * Converts the values, but the missing ones, from their units to the units of the unit
	 * system, and returns those units; units of that system, or unknown, are left as they are.
	 */
	public static String convertUnits(double[] values, String units, int unitSystem)
	{
		int from = getUnitsSystem(units);
		if (from == 0 || !isValidUnitsSystem(unitSystem) || from == unitSystem) return units;
		String[] row = row(units);
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != HecDouble.UNDEFINED_DOUBLE) values[i] = convert(values[i], row, from == ENGLISH_ID);
		}
		return row[unitSystem - 1];
	}

	/**
	 * Converts a value between units of a row of this table, either way.
	 */
	public static double convertUnits(double value, String fromUnits, String toUnits) throws UnitsConversionException
	{
		String[] row = row(fromUnits);
		if (fromUnits.equalsIgnoreCase(toUnits)) return value;
		if (row == null || !row[getUnitsSystem(fromUnits) == ENGLISH_ID ? 1 : 0].equalsIgnoreCase(toUnits))
		{
			throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
		}
		return convert(value, row, getUnitsSystem(fromUnits) == ENGLISH_ID);
	}

	/**
	 * Converts the values of the time series to the unit system.
	 */
	public static void convertUnits(TimeSeriesContainer tsc, int unitSystem)
	{
		tsc.units = convertUnits(tsc.values, tsc.units, unitSystem);
	}

	private static String[] row(String units)
	{
		for (String[] row : UNITS)
		{
			if (row[0].equalsIgnoreCase(units.trim()) || row[1].equalsIgnoreCase(units.trim())) return row;
		}
		return null;
	}

	private static double convert(double value, String[] row, boolean toSI)
	{
		if (row[2] == null) return toSI ? (value - 32) * 5 / 9 : value * 9 / 5 + 32;
		double factor = Double.parseDouble(row[2]);
		return toSI ? value * factor : value / factor;
	}
}
