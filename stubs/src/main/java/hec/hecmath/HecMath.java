/*
 * Stand-in for the math library's base (hec.hecmath.HecMath): holds a copy of a data set and
 * computes new data sets from it. Each operation returns a new HecMath and leaves this one as it
 * was. Missing values (HecDouble.UNDEFINED_DOUBLE) are left as they are.
 */
package hec.hecmath;

import hec.data.Units;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.DoubleUnaryOperator;

public abstract class HecMath
{
	protected DataContainer _data;
	protected int _curve = -1;

	/**
	 * The math for a time series or for paired data.
	 */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath math = dc instanceof TimeSeriesContainer ? new TimeSeriesMath() : new PairedDataMath();
		math.setData(dc);
		return math;
	}

	/**
	 * Takes a copy of the data set.
	 */
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!dataType().isInstance(dc))
		{
			throw new HecMathException("Not " + dataType().getSimpleName() + " data: " + (dc == null ? null : dc.fullName));
		}
		_data = dataType().cast(copy(dc, newData()));
	}

	/**
	 * Copies the data set into the container given.
	 */
	public void getData(DataContainer target)
	{
		copy(_data, target);
	}

	/**
	 * For paired data, the curve that an operation with this data set uses: -1 for all of them.
	 */
	public void setCurve(int curve)
	{
		_curve = curve;
	}

	protected abstract Class<? extends DataContainer> dataType();

	protected abstract DataContainer newData();

	protected abstract HecMath newMath();

	/**
	 * The units of the data set, the first of which goes with the first array of values(), the
	 * last with the rest.
	 */
	protected abstract String[] units(DataContainer data);

	protected abstract void setUnits(DataContainer data, String[] units);

	/**
	 * The arrays of values that units convert: the first with the first units, the rest with the
	 * last units.
	 */
	protected abstract double[][] unitValues(DataContainer data);

	/**
	 * The arrays of dependent values, which the other operations change.
	 */
	protected abstract double[][] values(DataContainer data);

	/**
	 * A new math holding a copy of this one's data, for the result of an operation: modified.
	 */
	protected HecMath copy()
	{
		HecMath math = newMath();
		math._data = copy(_data, newData());
		math._data.modified = true;
		math._curve = _curve;
		return math;
	}

	public static boolean isMissing(double value)
	{
		return value == HecDouble.UNDEFINED_DOUBLE;
	}

	public boolean isEnglish() throws HecMathException
	{
		return unitsAre(Units.ENGLISH_ID);
	}

	public boolean isMetric() throws HecMathException
	{
		return unitsAre(Units.SI_ID);
	}

	/**
	 * Whether all the units of the data set are of the unit system.
	 */
	private boolean unitsAre(int unitSystem) throws HecMathException
	{
		if (_data == null) throw new HecMathException("No data set");
		for (String units : units(_data))
		{
			if (Units.getUnitsSystem(units) != unitSystem) return false;
		}
		return true;
	}

	public HecMath convertToMetricUnits() throws HecMathException
	{
		return convertUnits(Units.SI_ID);
	}

	public HecMath convertToEnglishUnits() throws HecMathException
	{
		return convertUnits(Units.ENGLISH_ID);
	}

	private HecMath convertUnits(int unitSystem) throws HecMathException
	{
		HecMath result = copy();
		String[] units = units(result._data);
		double[][] arrays = unitValues(result._data);
		String[] converted = units.clone();
		for (int i = 0; i < arrays.length; i++)
		{
			int unitsIndex = Math.min(i, units.length - 1);
			if (Units.getUnitsSystem(units[unitsIndex]) == 0) throw new HecMathException("Units cannot be converted: " + units[unitsIndex]);
			converted[unitsIndex] = Units.convertUnits(arrays[i], units[unitsIndex], unitSystem);
		}
		setUnits(result._data, converted);
		return result;
	}

	/**
	 * Applies the function to each value that is not missing.
	 */
	protected static void apply(double[] values, DoubleUnaryOperator function)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (!isMissing(values[i])) values[i] = function.applyAsDouble(values[i]);
		}
	}

	private HecMath map(DoubleUnaryOperator function)
	{
		HecMath result = copy();
		for (double[] values : values(result._data)) apply(values, function);
		return result;
	}

	public HecMath round()
	{
		return map(v -> (double)Math.round(v));
	}

	public HecMath truncate()
	{
		return map(v -> (double)(long)v);
	}

	/**
	 * Rounds each value to the number of significant digits, but to no finer a place than the
	 * power of ten given: roundOff(3, -1) makes 1234.5 into 1230 and 1.2345 into 1.2.
	 */
	public HecMath roundOff(int significantDigits, int powerOfTensPlace)
	{
		return map(v -> {
			if (v == 0) return 0;
			int place = (int)Math.floor(Math.log10(Math.abs(v))) - significantDigits + 1;
			place = Math.max(place, powerOfTensPlace);
			return new BigDecimal(v).setScale(-place, RoundingMode.HALF_UP).doubleValue();
		});
	}

	/**
	 * Replaces each value equal to from, which may be the missing value, with to.
	 */
	public HecMath replaceSpecificValues(HecDouble from, HecDouble to)
	{
		HecMath result = copy();
		for (double[] values : values(result._data))
		{
			for (int i = 0; i < values.length; i++)
			{
				if (values[i] == from.value()) values[i] = to.value();
			}
		}
		return result;
	}

	public HecMath mergeTimeSeries(HecMath other) throws HecMathException
	{
		throw new HecMathException("Only time series merge");
	}

	/**
	 * Copies the public fields of one container into another, arrays included.
	 */
	protected static DataContainer copy(DataContainer from, DataContainer to)
	{
		try
		{
			for (Field field : from.getClass().getFields())
			{
				if (Modifier.isStatic(field.getModifiers()) || !field.getDeclaringClass().isInstance(to)) continue;
				field.set(to, deepCopy(field.get(from)));
			}
			return to;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Object deepCopy(Object value)
	{
		if (value == null || !value.getClass().isArray()) return value;
		int length = Array.getLength(value);
		Object copy = Array.newInstance(value.getClass().getComponentType(), length);
		for (int i = 0; i < length; i++) Array.set(copy, i, deepCopy(Array.get(value, i)));
		return copy;
	}
}
