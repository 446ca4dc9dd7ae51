/*
 * Stand-in for the map library's map panel (hec.map.MapPanel). The map renderer is not rebuilt:
 * this draws each cell of each map layer in the colour of its value (the layer's colour contour,
 * or shades of gray), fitted to the viewport, and below it tells the row, column and value of
 * the cell under the mouse.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.util.PrecipColorContour;

public class MapPanel extends JPanel
{
	private final List<MapObjectInterface> _maps = new ArrayList<MapObjectInterface>();
	private final MapScale _scale = new MapScale();
	private final JPanel _viewport = new JPanel()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			for (MapObjectInterface map : _maps) draw(g, map);
		}
	};
	private final JPanel _toolPanel = new JPanel();
	private final JLabel _status = new JLabel(" ");
	private WorldRect _extents;

	public MapPanel()
	{
		super(new BorderLayout());
		_viewport.setBackground(Color.WHITE);
		_viewport.setPreferredSize(new Dimension(400, 300));
		_viewport.addMouseMotionListener(new MouseAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				reportCell(toWorld(e.getX(), e.getY()));
			}
		});
		add(_viewport, BorderLayout.CENTER);
		add(_toolPanel, BorderLayout.EAST);
		add(_status, BorderLayout.SOUTH);
	}

	public void resetManagerMaps(List<?> maps)
	{
		_maps.clear();
		for (Object map : maps) _maps.add((MapObjectInterface)map);
	}

	/**
	 * @param extents the region to show
	 * @param keepScale false to fit the region to the viewport
	 */
	public void setExtents(WorldRect extents, boolean keepScale)
	{
		// This stub ignores keepScale and always fits the region; the library's panel keeps the
		// current scale when it is true.
		_extents = extents;
	}

	public MapScale scale()
	{
		return _scale;
	}

	public void paintMap()
	{
		_viewport.repaint();
	}

	public JPanel viewport()
	{
		return _viewport;
	}

	/**
	 * The map is fitted to the viewport and has no scroll bars to reset.
	 */
	public void resetScrollbars()
	{
	}

	/**
	 * Always 0 in this stub, which has no scroll bars, unlike the library's panel.
	 */
	public int getVerticalScrollBarWidth()
	{
		return 0;
	}

	public int getHorizontalScrollBarHeight()
	{
		return 0;
	}

	public JPanel getMapToolPanel()
	{
		return _toolPanel;
	}

	/**
	 * The point of the world at a pixel of the viewport.
	 */
	private WorldPt toWorld(int x, int y)
	{
		if (_extents == null) return new WorldPt(0, 0);
		return new WorldPt(_extents.w + (_extents.e - _extents.w) * x / _viewport.getWidth(),
			_extents.n - (_extents.n - _extents.s) * y / _viewport.getHeight());
	}

	/**
	 * Tells the row, column and value of the cell of the first map at the point.
	 */
	private void reportCell(WorldPt pt)
	{
		if (_maps.isEmpty()) return;
		MapObjectInterface map = _maps.get(0);
		int[] rowCol = map.getRowColAtPt(pt);
		float value = map.getValueAtPt(pt);
		_status.setText(rowCol[0] < 0 ? " " : "Row " + rowCol[0] + ", Column " + rowCol[1] + ": " + value);
	}

	private void draw(Graphics g, MapObjectInterface map)
	{
		if (_extents == null) return;
		int columns = map.getAreaWidth();
		int rows = map.getAreaHeight();
		float[] data = map.getData();
		WorldRect extent = map.getExtent();
		double cellWidth = (extent.e - extent.w) / columns;
		double cellHeight = (extent.n - extent.s) / rows;
		double min = map.getMinimumElevation();
		double max = map.getMaximumElevation();
		PrecipColorContour contour = map.getDataRecord().getColorContour();
		for (int row = 0; row < rows; row++)
		{
			for (int column = 0; column < columns && row * columns + column < data.length; column++)
			{
				float value = data[row * columns + column];
				if (value == -9999f || Float.isNaN(value)) continue;
				int x1 = toPixelX(extent.w + column * cellWidth);
				int x2 = toPixelX(extent.w + (column + 1) * cellWidth);
				int y1 = toPixelY(extent.s + (row + 1) * cellHeight);
				int y2 = toPixelY(extent.s + row * cellHeight);
				if (contour != null)
				{
					g.setColor(contour.getColor(value, min, max));
				}
				else
				{
					int shade = max > min ? (int)(255 * (max - value) / (max - min)) : 128;
					g.setColor(new Color(shade, shade, shade));
				}
				g.fillRect(x1, y1, Math.max(1, x2 - x1), Math.max(1, y2 - y1));
			}
		}
	}

	private int toPixelX(double e)
	{
		return (int)Math.round((e - _extents.w) / (_extents.e - _extents.w) * _viewport.getWidth());
	}

	private int toPixelY(double n)
	{
		return (int)Math.round((_extents.n - n) / (_extents.n - _extents.s) * _viewport.getHeight());
	}
}
