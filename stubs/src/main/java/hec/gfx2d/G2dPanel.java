/*
 * Stand-in for the plotting library's plot panel (hec.gfx2d.G2dPanel). The renderer is not
 * rebuilt: this draws each data object's picture and lines, in turn in one of a few colours, in
 * one viewport whose axes span all of them, under a title and a legend of their names, with a
 * toolbar of viewport tools when one is configured.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.WorldRect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import rma.util.RMAConst;

public class G2dPanel extends JPanel
{
	private static final Color[] COLORS = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA,
		Color.ORANGE, Color.CYAN.darker(), Color.BLACK};
	private static final int TICKS = 5;

	private final List<G2dObject> _objects = new ArrayList<G2dObject>();
	private final TitlePanel _titlePanel = new TitlePanel();
	private final ViewportToolbar _toolbar = new ViewportToolbar(this);
	private final Viewport _viewport = new Viewport();
	private boolean _legendVisible = true;

	public G2dPanel()
	{
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(700, 450));
		_titlePanel.setVisible(false);
		add(_titlePanel, BorderLayout.NORTH);
		add(_toolbar, BorderLayout.WEST);
	}

	/**
	 * Draws the G2dObjects of the list from now on; other items are left out.
	 */
	public void buildComponents(List<?> objects)
	{
		_objects.clear();
		for (Object object : objects)
		{
			if (!(object instanceof G2dObject)) continue;
			_objects.add((G2dObject)object);
			((G2dObject)object)._panel = this;
		}
		repaint();
	}

	public List<G2dObject> getG2dObjects()
	{
		return _objects;
	}

	public void setTitle(String title)
	{
		_titlePanel.setText(title);
		_titlePanel.setVisible(!title.isEmpty());
	}

	public TitlePanel getTitlePanel()
	{
		return _titlePanel;
	}

	public void setLegendVisible(boolean legendVisible)
	{
		_legendVisible = legendVisible;
		repaint();
	}

	public ViewportToolbar getViewportToolbar()
	{
		return _toolbar;
	}

	public Viewport[] getViewports()
	{
		return new Viewport[]{_viewport};
	}

	/**
	 * The axis of the viewport, 2 the vertical one, others the horizontal.
	 */
	public Axis getViewportAxis(Viewport viewport, int axisId)
	{
		return axisId == 2 ? viewport._yAxis : viewport._xAxis;
	}

	/**
	 * The extent of all the objects' bounds, or null when none has any.
	 */
	private WorldRect dataBounds()
	{
		WorldRect extent = null;
		for (G2dObject object : _objects)
		{
			WorldRect bounds = object.getBounds();
			if (bounds == null) continue;
			extent = extent == null ? bounds : new WorldRect(Math.min(extent.w, bounds.w), Math.min(extent.s, bounds.s),
				Math.max(extent.e, bounds.e), Math.max(extent.n, bounds.n));
		}
		return extent;
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		WorldRect extent = _viewport._zoom != null ? _viewport._zoom : dataBounds();
		if (extent == null) return;
		if (extent.e == extent.w) extent.e = extent.w + 1;
		if (extent.n == extent.s) extent.n = extent.s + 1;

		int titleHeight = _titlePanel.isVisible() ? _titlePanel.getHeight() : 0;
		int legendHeight = _legendVisible ? 16 * _objects.size() : 0;
		int left = 80 + (_toolbar.isVisible() ? _toolbar.getWidth() : 0);
		int top = titleHeight + 20 + legendHeight;
		_viewport._area.setBounds(left, top, getWidth() - 20 - left, getHeight() - 40 - top);
		_viewport._extent = extent;
		Rectangle area = _viewport._area;

		for (int k = 0; k < _objects.size(); k++)
		{
			_objects.get(k).paint(g, _viewport);
		}
		g.setColor(Color.BLACK);
		g.drawRect(area.x, area.y, area.width, area.height);
		for (int i = 0; i <= TICKS; i++)
		{
			double xValue = extent.w + (extent.e - extent.w) * i / TICKS;
			int x = (int)_viewport.toScreenX(xValue);
			String xLabel = _objects.get(0).xLabel(xValue);
			g.drawLine(x, area.y + area.height, x, area.y + area.height + 4);
			g.drawString(xLabel, x - g.getFontMetrics().stringWidth(xLabel) / 2, area.y + area.height + 18);
			double yValue = extent.s + (extent.n - extent.s) * i / TICKS;
			int y = (int)_viewport.toScreenY(yValue);
			String yLabel = String.format("%.4g", yValue);
			g.drawLine(area.x - 4, y, area.x, y);
			g.drawString(yLabel, area.x - 8 - g.getFontMetrics().stringWidth(yLabel), y + 4);
		}
		int colorIndex = 0;
		for (int k = 0; k < _objects.size(); k++)
		{
			G2dObject object = _objects.get(k);
			g.setColor(COLORS[colorIndex % COLORS.length]);
			if (_legendVisible && object.getName() != null) g.drawString(object.getName(), left, titleHeight + 16 + 16 * k);
			Graphics2D clipped = (Graphics2D)g.create();
			clipped.clip(area);
			for (double[][] line : object.getLines())
			{
				clipped.setColor(COLORS[colorIndex++ % COLORS.length]);
				Path2D.Double path = new Path2D.Double();
				boolean drawing = false;
				for (int i = 0; i < Math.min(line[0].length, line[1].length); i++)
				{
					if (!RMAConst.isValidValue(line[1][i]))
					{
						drawing = false;
						continue;
					}
					double x = _viewport.toScreenX(line[0][i]);
					double y = _viewport.toScreenY(line[1][i]);
					if (drawing) path.lineTo(x, y);
					else path.moveTo(x, y);
					drawing = true;
				}
				clipped.draw(path);
			}
			clipped.dispose();
		}
	}
}
