/*
 * Stand-in for the math library's paired-data math (hec.hecmath.PairedDataMath): the operations
 * on paired data, whose curves share the x ordinates.
 */
package hec.hecmath;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PairedDataMath extends HecMath
{
	public PairedDataMath()
	{
	}

	private PairedDataContainer data()
	{
		return (PairedDataContainer)_data;
	}

	@Override
	protected Class<? extends DataContainer> dataType()
	{
		return PairedDataContainer.class;
	}

	@Override
	protected DataContainer newData()
	{
		return new PairedDataContainer();
	}

	@Override
	protected HecMath newMath()
	{
		return new PairedDataMath();
	}

	@Override
	protected String[] units(DataContainer data)
	{
		PairedDataContainer pdc = (PairedDataContainer)data;
		return new String[]{pdc.xunits, pdc.yunits};
	}

	@Override
	protected void setUnits(DataContainer data, String[] units)
	{
		PairedDataContainer pdc = (PairedDataContainer)data;
		pdc.xunits = units[0];
		pdc.yunits = units[1];
	}

	@Override
	protected double[][] unitValues(DataContainer data)
	{
		PairedDataContainer pdc = (PairedDataContainer)data;
		double[][] arrays = new double[pdc.numberCurves + 1][];
		arrays[0] = pdc.xOrdinates;
		System.arraycopy(pdc.yOrdinates, 0, arrays, 1, pdc.numberCurves);
		return arrays;
	}

	@Override
	protected double[][] values(DataContainer data)
	{
		return ((PairedDataContainer)data).yOrdinates;
	}

	/**
	 * Adds to this data the curves of the other chosen by its setCurve, as its y values at this
	 * data's x ordinates (by straight-line interpolation; missing outside its x range).
	 */
	public HecMath mergePairedDataSets(HecMath other) throws HecMathException
	{
		if (!(other instanceof PairedDataMath)) throw new HecMathException("Only paired data merge");
		if (other._curve == -100) throw new HecMathException("No curve chosen to merge");
		PairedDataContainer from = ((PairedDataMath)other).data();
		int[] curves = other._curve == -1 ? range(from.numberCurves) : new int[]{other._curve};
		PairedDataMath result = (PairedDataMath)copy();
		PairedDataContainer pdc = result.data();
		String[] names = curveNames(pdc);
		String[] fromNames = curveNames(from);
		pdc.yOrdinates = Arrays.copyOf(pdc.yOrdinates, pdc.numberCurves + curves.length);
		names = Arrays.copyOf(names, pdc.numberCurves + curves.length);
		for (int k = 0; k < curves.length; k++)
		{
			double[] y = new double[pdc.numberOrdinates];
			for (int i = 0; i < y.length; i++)
			{
				y[i] = interpolate(from.xOrdinates, from.yOrdinates[curves[k]], from.numberOrdinates, pdc.xOrdinates[i]);
			}
			pdc.yOrdinates[pdc.numberCurves + k] = y;
			names[pdc.numberCurves + k] = fromNames[curves[k]];
		}
		pdc.numberCurves += curves.length;
		pdc.labelsUsed |= from.labelsUsed;
		if (pdc.labelsUsed) pdc.labels = names;
		return result;
	}

	private static String[] curveNames(PairedDataContainer pdc)
	{
		String[] names = new String[pdc.numberCurves];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = pdc.labelsUsed && pdc.labels != null && i < pdc.labels.length ? pdc.labels[i] : Integer.toString(i + 1);
		}
		return names;
	}

	private static int[] range(int number)
	{
		int[] range = new int[number];
		for (int i = 0; i < number; i++) range[i] = i;
		return range;
	}

	private static double interpolate(double[] x, double[] y, int number, double at)
	{
		for (int i = 0; i < number; i++)
		{
			if (x[i] == at) return y[i];
			if (i > 0 && (x[i - 1] - at) * (x[i] - at) < 0)
			{
				return y[i - 1] + (y[i] - y[i - 1]) * (at - x[i - 1]) / (x[i] - x[i - 1]);
			}
		}
		return HecDouble.UNDEFINED_DOUBLE;
	}

	/**
	 * The operations of the paired data operations card, in this order: deletes the curves given
	 * (0 is the first), reorders the ordinates to ascending x without repeated x values, keeps
	 * every resample-th ordinate (and the last) when resample is over 0, swaps x and y of a single
	 * curve, with the two parameters of the C part, and sets the plot axis: switchXY 1 for x on
	 * the horizontal axis, 2 for y, 0 to leave it.
	 */
	public HecMath pairedDataOps(boolean reorder, int resample, boolean swapXY, int[] deleteCurves, int switchXY)
		throws HecMathException
	{
		PairedDataMath result = (PairedDataMath)copy();
		PairedDataContainer pdc = result.data();
		if (deleteCurves.length > 0)
		{
			List<double[]> curves = new ArrayList<double[]>();
			List<String> labels = new ArrayList<String>();
			String[] names = curveNames(pdc);
			for (int i = 0; i < pdc.numberCurves; i++)
			{
				int curve = i;
				if (Arrays.stream(deleteCurves).anyMatch(d -> d == curve)) continue;
				curves.add(pdc.yOrdinates[i]);
				labels.add(names[i]);
			}
			if (curves.isEmpty()) throw new HecMathException("Every curve would be deleted");
			pdc.yOrdinates = curves.toArray(new double[0][]);
			pdc.numberCurves = curves.size();
			if (pdc.labelsUsed) pdc.labels = labels.toArray(new String[0]);
		}
		List<Integer> keep = new ArrayList<Integer>();
		Integer[] order = new Integer[pdc.numberOrdinates];
		for (int i = 0; i < order.length; i++) order[i] = i;
		if (reorder) Arrays.sort(order, (a, b) -> Double.compare(pdc.xOrdinates[a], pdc.xOrdinates[b]));
		for (int k = 0; k < order.length; k++)
		{
			boolean repeated = reorder && k > 0 && pdc.xOrdinates[order[k]] == pdc.xOrdinates[order[k - 1]];
			boolean sampled = resample <= 0 || k % resample == 0 || k == order.length - 1;
			if (!repeated && sampled) keep.add(order[k]);
		}
		pdc.xOrdinates = pick(pdc.xOrdinates, keep);
		for (int i = 0; i < pdc.numberCurves; i++) pdc.yOrdinates[i] = pick(pdc.yOrdinates[i], keep);
		pdc.numberOrdinates = keep.size();
		if (swapXY)
		{
			if (pdc.numberCurves != 1) throw new HecMathException("Only a single curve can be swapped");
			double[] x = pdc.xOrdinates;
			pdc.xOrdinates = pdc.yOrdinates[0];
			pdc.yOrdinates[0] = x;
			String units = pdc.xunits;
			pdc.xunits = pdc.yunits;
			pdc.yunits = units;
			String type = pdc.xtype;
			pdc.xtype = pdc.ytype;
			pdc.ytype = type;
			DSSPathname path = new DSSPathname(pdc.fullName);
			int dash = path.cPart().indexOf('-');
			if (dash > 0)
			{
				path.setPart(2, path.cPart().substring(dash + 1) + "-" + path.cPart().substring(0, dash));
				pdc.fullName = path.pathname();
			}
		}
		if (switchXY != 0) pdc.switchXyAxis = switchXY == 2;
		return result;
	}

	private static double[] pick(double[] values, List<Integer> indices)
	{
		double[] picked = new double[indices.size()];
		for (int i = 0; i < picked.length; i++) picked[i] = values[indices.get(i)];
		return picked;
	}
}
