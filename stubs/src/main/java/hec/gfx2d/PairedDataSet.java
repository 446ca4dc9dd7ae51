/*
 * Stand-in for the plotting library's paired-data set (hec.gfx2d.PairedDataSet): each curve of
 * the paired data that is visible against its x ordinates.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.List;

public class PairedDataSet extends G2dObject
{
	private final PairedDataContainer _pdc;

	public PairedDataSet(PairedDataContainer pdc)
	{
		_pdc = pdc;
		setName(pdc.fullName);
	}

	@Override
	protected List<double[][]> getLines()
	{
		List<double[][]> lines = new ArrayList<double[][]>();
		for (int i = 0; i < _pdc.numberCurves; i++)
		{
			if (_pdc.curveVisible != null && !_pdc.curveVisible[i]) continue;
			lines.add(new double[][]{_pdc.xOrdinates, _pdc.yOrdinates[i]});
		}
		return lines;
	}
}
