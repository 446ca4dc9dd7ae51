/*
 * Stand-in for the time-series library's time series (mil.army.welsatra.hec.data.timeseries.TimeSeries):
 * times (minutes since the Julian base of HecTime), values, quality flags and units.
 */
package mil.army.welsatra.hec.data.timeseries;

import hec.data.Units;

import java.io.Serializable;

import mil.army.welsatra.hec.metadata.DataSetIllegalArgumentException;
import mil.army.welsatra.hec.metadata.UnitsConversionException;

public class TimeSeries implements Serializable
{
	private final TimeSeriesIdentifier _identifier;
	private final int[] _times;
	private final double[] _values;
	private final int[] _quality;
	private String _units;

	public TimeSeries(TimeSeriesIdentifier identifier, int[] times, double[] values, int[] quality, String units)
	{
		_identifier = identifier;
		_times = times;
		_values = values;
		_quality = quality;
		_units = units;
	}

	public TimeSeriesIdentifier getTimeSeriesIdentifier()
	{
		return _identifier;
	}

	public int[] getTimes()
	{
		return _times;
	}

	public double[] getValues()
	{
		return _values;
	}

	public int[] getQuality()
	{
		return _quality;
	}

	public String getUnits()
	{
		return _units;
	}

	/**
	 * Converts the values to the unit system, 1 English or 2 SI.
	 */
	public void changeUnitSystem(int unitSystem) throws DataSetIllegalArgumentException, UnitsConversionException
	{
		if (!Units.isValidUnitsSystem(unitSystem)) throw new DataSetIllegalArgumentException("No unit system " + unitSystem);
		if (Units.getUnitsSystem(_units) == 0) throw new UnitsConversionException("Units cannot be converted: " + _units);
		_units = Units.convertUnits(_values, _units, unitSystem);
	}
}
