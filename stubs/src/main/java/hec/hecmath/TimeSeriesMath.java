/*
 * Stand-in for the math library's time-series math (hec.hecmath.TimeSeriesMath): the operations
 * on a time series. Quality flags are bits: 1 screened, 2 okay, 4 missing, 8 questionable,
 * 16 rejected; a flag is given as its first letter, "O", "M", "Q" or "R".
 */
package hec.hecmath;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TimeSeriesMath extends HecMath
{
	private static final String FLAGS = "OMQR";

	public TimeSeriesMath()
	{
	}

	private TimeSeriesContainer data()
	{
		return (TimeSeriesContainer)_data;
	}

	@Override
	protected Class<? extends DataContainer> dataType()
	{
		return TimeSeriesContainer.class;
	}

	@Override
	protected DataContainer newData()
	{
		return new TimeSeriesContainer();
	}

	@Override
	protected HecMath newMath()
	{
		return new TimeSeriesMath();
	}

	@Override
	protected String[] units(DataContainer data)
	{
		return new String[]{((TimeSeriesContainer)data).units};
	}

	@Override
	protected void setUnits(DataContainer data, String[] units)
	{
		((TimeSeriesContainer)data).units = units[0];
	}

	@Override
	protected double[][] unitValues(DataContainer data)
	{
		return values(data);
	}

	@Override
	protected double[][] values(DataContainer data)
	{
		return new double[][]{((TimeSeriesContainer)data).values};
	}

	/**
	 * Fills each run of at most maxMissing missing values between two values by straight-line
	 * interpolation in time.
	 */
	public HecMath estimateForMissingValues(int maxMissing)
	{
		return estimate(maxMissing, false);
	}

	/**
	 * Fills each run of at most maxMissing missing values of cumulative precipitation: with the
	 * value on both sides when it did not change, by interpolation when it rose, and not at all
	 * when it fell.
	 */
	public HecMath estimateForMissingPrecipValues(int maxMissing)
	{
		return estimate(maxMissing, true);
	}

	private HecMath estimate(int maxMissing, boolean precip)
	{
		TimeSeriesMath result = (TimeSeriesMath)copy();
		TimeSeriesContainer tsc = result.data();
		int last = -1;
		for (int i = 0; i < tsc.numberValues; i++)
		{
			if (isMissing(tsc.values[i])) continue;
			int run = i - last - 1;
			if (last >= 0 && run > 0 && run <= maxMissing && !(precip && tsc.values[i] < tsc.values[last]))
			{
				double slope = (tsc.values[i] - tsc.values[last]) / (tsc.times[i] - tsc.times[last]);
				for (int j = last + 1; j < i; j++)
				{
					tsc.values[j] = tsc.values[last] + slope * (tsc.times[j] - tsc.times[last]);
				}
			}
			last = i;
		}
		return result;
	}

	/**
	 * Screens the values: one below the minimum, above the maximum, or further than maxChange
	 * from the last valid value is invalid. Invalid values are set to the replacement when
	 * setInvalidToValue, and get the quality flag when one is given.
	 */
	public HecMath screenWithMaxMin(double min, double max, double maxChange, boolean setInvalidToValue,
		double replacement, String qualityFlag)
	{
		TimeSeriesMath result = (TimeSeriesMath)copy();
		TimeSeriesContainer tsc = result.data();
		double previous = HecDouble.UNDEFINED_DOUBLE;
		for (int i = 0; i < tsc.numberValues; i++)
		{
			double value = tsc.values[i];
			if (isMissing(value)) continue;
			if (value < min || value > max || (!isMissing(previous) && Math.abs(value - previous) > maxChange))
			{
				result.invalidate(i, setInvalidToValue, replacement, qualityFlag);
			}
			else
			{
				previous = value;
			}
		}
		return result;
	}

	/**
	 * Screens each value against the average of the numberToAverage valid values before it: one
	 * further from it than changeLimit is invalid, is set missing when setInvalidToMissing, and
	 * gets the quality flag when one is given.
	 */
	public HecMath screenWithForwardMovingAverage(int numberToAverage, double changeLimit,
		boolean setInvalidToMissing, String qualityFlag)
	{
		TimeSeriesMath result = (TimeSeriesMath)copy();
		TimeSeriesContainer tsc = result.data();
		List<Double> valid = new ArrayList<Double>();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			double value = tsc.values[i];
			if (isMissing(value)) continue;
			if (valid.size() >= numberToAverage)
			{
				double average = valid.subList(valid.size() - numberToAverage, valid.size()).stream()
					.mapToDouble(Double::doubleValue).average().getAsDouble();
				if (Math.abs(value - average) > changeLimit)
				{
					result.invalidate(i, setInvalidToMissing, HecDouble.UNDEFINED_DOUBLE, qualityFlag);
					continue;
				}
			}
			valid.add(value);
		}
		return result;
	}

	private void invalidate(int i, boolean replace, double replacement, String qualityFlag)
	{
		TimeSeriesContainer tsc = data();
		if (replace) tsc.values[i] = replacement;
		if (qualityFlag != null && !qualityFlag.isEmpty())
		{
			if (tsc.quality == null) tsc.quality = new int[tsc.numberValues];
			tsc.quality[i] = 1 | (2 << FLAGS.indexOf(qualityFlag.toUpperCase().charAt(0)));
		}
	}

	/**
	 * Merges another time series into this one: where this one has no value, or a missing one,
	 * at a time of the other, the other's value is taken.
	 */
	@Override
	public HecMath mergeTimeSeries(HecMath other) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) throw new HecMathException("Only time series merge");
		TreeMap<Integer, Double> merged = new TreeMap<Integer, Double>();
		TimeSeriesContainer tsc = data();
		for (int i = 0; i < tsc.numberValues; i++) merged.put(tsc.times[i], tsc.values[i]);
		TimeSeriesContainer next = ((TimeSeriesMath)other).data();
		for (int i = 0; i < next.numberValues; i++)
		{
			Double value = merged.get(next.times[i]);
			if (value == null || isMissing(value)) merged.put(next.times[i], next.values[i]);
		}
		TimeSeriesMath result = (TimeSeriesMath)copy();
		TimeSeriesContainer out = result.data();
		out.numberValues = merged.size();
		out.times = new int[out.numberValues];
		out.values = new double[out.numberValues];
		out.quality = null;
		int i = 0;
		for (Map.Entry<Integer, Double> entry : merged.entrySet())
		{
			out.times[i] = entry.getKey();
			out.values[i++] = entry.getValue();
		}
		return result;
	}

	/**
	 * Paired data of the values of this time series (x) and of another (y) at the times both
	 * have a value, sorted by x when asked. Its C part is this C part, "-" and the other's.
	 */
	public HecMath generateDataPairs(HecMath other, boolean sorted) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) throw new HecMathException("Data pairs need two time series");
		TimeSeriesContainer x = data();
		TimeSeriesContainer y = ((TimeSeriesMath)other).data();
		Map<Integer, Double> yValues = new TreeMap<Integer, Double>();
		for (int i = 0; i < y.numberValues; i++) yValues.put(y.times[i], y.values[i]);
		List<double[]> pairs = new ArrayList<double[]>();
		for (int i = 0; i < x.numberValues; i++)
		{
			Double yValue = yValues.get(x.times[i]);
			if (yValue != null && !isMissing(yValue) && !isMissing(x.values[i]))
			{
				pairs.add(new double[]{x.values[i], yValue});
			}
		}
		if (sorted) pairs.sort((a, b) -> Double.compare(a[0], b[0]));
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberOrdinates = pairs.size();
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[pairs.size()];
		pdc.yOrdinates = new double[1][pairs.size()];
		for (int i = 0; i < pairs.size(); i++)
		{
			pdc.xOrdinates[i] = pairs.get(i)[0];
			pdc.yOrdinates[0][i] = pairs.get(i)[1];
		}
		pdc.xunits = x.units;
		pdc.yunits = y.units;
		DSSPathname xPath = new DSSPathname(x.fullName);
		DSSPathname yPath = new DSSPathname(y.fullName);
		xPath.setPart(2, xPath.cPart() + "-" + yPath.cPart());
		xPath.setPart(3, "");
		xPath.setPart(4, "");
		pdc.fullName = xPath.pathname();
		pdc.fileName = x.fileName;
		PairedDataMath result = new PairedDataMath();
		result.setData(pdc);
		return result;
	}
}
