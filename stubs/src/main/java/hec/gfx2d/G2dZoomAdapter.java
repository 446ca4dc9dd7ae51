/*
 * Stand-in for the plotting library's zoom tool (hec.gfx2d.G2dZoomAdapter): dragging a box over
 * the plot shows what lies in it; a click shows all the data again.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class G2dZoomAdapter extends MouseAdapter
{
	private final G2dPanel _panel;
	private Point _start;

	public G2dZoomAdapter(G2dPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		_start = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		Viewport viewport = _panel.getViewports()[0];
		if (_start == null) return;
		if (Math.abs(e.getX() - _start.x) < 3 || Math.abs(e.getY() - _start.y) < 3)
		{
			viewport.setZoom(null);
		}
		else
		{
			viewport.setZoom(new WorldRect(viewport.toWorldX(_start.x), viewport.toWorldY(_start.y),
				viewport.toWorldX(e.getX()), viewport.toWorldY(e.getY())));
		}
		_start = null;
		_panel.repaint();
	}
}
