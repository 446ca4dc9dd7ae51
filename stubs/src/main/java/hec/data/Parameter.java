/*
 * Stand-in for the data library's parameter (hec.data.Parameter): a parameter it knows, with its
 * units in the English and SI unit systems.
 */
package hec.data;

public class Parameter
{
	/** Ids of parameters, their places in the table below. */
	public static final int PARAMID_ELEV = 0;
	public static final int PARAMID_DEPTH = 1;

	private static final String[][] PARAMETERS = {
		{"Elev", "ft", "m"},
		{"Depth", "ft", "m"},
		{"Stage", "ft", "m"},
		{"Flow", "cfs", "cms"},
		{"Precip", "in", "mm"}};

	private final String[] _parameter;

	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		for (String[] parameter : PARAMETERS)
		{
			if (parameter[0].equalsIgnoreCase(name))
			{
				_parameter = parameter;
				return;
			}
		}
		throw new DataSetIllegalArgumentException("No parameter " + name);
	}

	/**
	 * The units of the parameter in the unit system, 1 English or 2 SI.
	 */
	public String getUnitsStringForSystem(int unitSystem)
	{
		return _parameter[unitSystem == Units.SI_ID ? 2 : 1];
	}
}
