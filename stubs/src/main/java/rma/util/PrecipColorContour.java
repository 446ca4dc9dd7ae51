/*
 * Stand-in for the utility library's precipitation colours (rma.util.PrecipColorContour): from
 * pale blue for little to deep purple for much.
 */
package rma.util;

import java.awt.Color;

public class PrecipColorContour
{
	private static final Color[] COLORS = {new Color(200, 230, 255), new Color(100, 170, 255), new Color(0, 90, 230),
		new Color(0, 160, 60), new Color(250, 220, 0), new Color(250, 120, 0), new Color(220, 0, 0), new Color(120, 0, 160)};

	/**
	 * The colour of a value in the range from min to max.
	 */
	public Color getColor(double value, double min, double max)
	{
		double fraction = max > min ? (value - min) / (max - min) : 0;
		int index = (int)Math.round(Math.max(0, Math.min(1, fraction)) * (COLORS.length - 1));
		return COLORS[index];
	}
}
