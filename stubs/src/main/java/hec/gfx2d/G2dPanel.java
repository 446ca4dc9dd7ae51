/*
 * Stand-in for the plotting library's plot panel (hec.gfx2d.G2dPanel). The renderer is not
 * rebuilt: this draws each data object's lines, in turn in one of a few colours, on axes that
 * span all of them, with a legend of their names above.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class G2dPanel extends JPanel
{
	private static final Color[] COLORS = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA,
		Color.ORANGE, Color.CYAN.darker(), Color.BLACK};
	private static final int TICKS = 5;

	private final List<G2dObject> _objects = new ArrayList<G2dObject>();

	public G2dPanel()
	{
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(700, 450));
	}

	/**
	 * Draws the G2dObjects of the list from now on; other items are left out.
	 */
	public void buildComponents(List<?> objects)
	{
		_objects.clear();
		for (Object object : objects)
		{
			if (object instanceof G2dObject) _objects.add((G2dObject)object);
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		boolean timeAxis = false;
		for (G2dObject object : _objects)
		{
			timeAxis |= object.hasTimeAxis();
			for (double[][] line : object.getLines())
			{
				for (int i = 0; i < Math.min(line[0].length, line[1].length); i++)
				{
					minX = Math.min(minX, line[0][i]);
					maxX = Math.max(maxX, line[0][i]);
					minY = Math.min(minY, line[1][i]);
					maxY = Math.max(maxY, line[1][i]);
				}
			}
		}
		if (minX > maxX) return;
		if (maxX == minX) maxX = minX + 1;
		if (maxY == minY) maxY = minY + 1;

		int left = 80, right = getWidth() - 20, top = 20 + 16 * _objects.size(), bottom = getHeight() - 40;
		g.setColor(Color.BLACK);
		g.drawRect(left, top, right - left, bottom - top);
		for (int i = 0; i <= TICKS; i++)
		{
			int x = left + (right - left) * i / TICKS;
			int y = bottom - (bottom - top) * i / TICKS;
			double xValue = minX + (maxX - minX) * i / TICKS;
			String xLabel;
			if (timeAxis)
			{
				HecTime time = new HecTime();
				time.set((int)Math.round(xValue));
				xLabel = time.toString();
			}
			else
			{
				xLabel = String.format("%.4g", xValue);
			}
			g.drawLine(x, bottom, x, bottom + 4);
			g.drawString(xLabel, x - g.getFontMetrics().stringWidth(xLabel) / 2, bottom + 18);
			String yLabel = String.format("%.4g", minY + (maxY - minY) * i / TICKS);
			g.drawLine(left - 4, y, left, y);
			g.drawString(yLabel, left - 8 - g.getFontMetrics().stringWidth(yLabel), y + 4);
		}
		int colorIndex = 0;
		for (int k = 0; k < _objects.size(); k++)
		{
			G2dObject object = _objects.get(k);
			g.setColor(COLORS[colorIndex % COLORS.length]);
			g.drawString(object.getName(), left, 16 + 16 * k);
			for (double[][] line : object.getLines())
			{
				g.setColor(COLORS[colorIndex++ % COLORS.length]);
				Path2D.Double path = new Path2D.Double();
				for (int i = 0; i < Math.min(line[0].length, line[1].length); i++)
				{
					double x = left + (line[0][i] - minX) / (maxX - minX) * (right - left);
					double y = bottom - (line[1][i] - minY) / (maxY - minY) * (bottom - top);
					if (i == 0) path.moveTo(x, y);
					else path.lineTo(x, y);
				}
				g.draw(path);
			}
		}
	}
}
