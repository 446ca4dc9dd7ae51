/*
 * Stand-in for the isocline painting library's colour scale
 * (com.ixnebex.paint.isoclinepaint.ColorGradient): colours at ascending values, blended between
 * them; values beyond the ends take the end colours.
 */
package com.ixnebex.paint.isoclinepaint;

import java.awt.Color;
import java.util.List;

public class ColorGradient
{
	private final List<Double> _values;
	private final List<Color> _colors;

	public ColorGradient(List<Double> values, List<Color> colors)
	{
		_values = values;
		_colors = colors;
	}

	public Color getColor(double value)
	{
		int i = 0;
		while (i < _values.size() && value > _values.get(i)) i++;
		if (i == 0) return _colors.get(0);
		if (i == _values.size()) return _colors.get(i - 1);
		double fraction = (value - _values.get(i - 1)) / (_values.get(i) - _values.get(i - 1));
		Color from = _colors.get(i - 1);
		Color to = _colors.get(i);
		return new Color((int)Math.round(from.getRed() + fraction * (to.getRed() - from.getRed())),
			(int)Math.round(from.getGreen() + fraction * (to.getGreen() - from.getGreen())),
			(int)Math.round(from.getBlue() + fraction * (to.getBlue() - from.getBlue())));
	}
}
