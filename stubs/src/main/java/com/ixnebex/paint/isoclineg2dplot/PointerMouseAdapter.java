/*
 * Stand-in for the isocline plotting library's pointer tool
 * (com.ixnebex.paint.isoclineg2dplot.PointerMouseAdapter): as the mouse moves over the plot's
 * viewport, each gradient object of the plot is told of the world point under it.
 */
package com.ixnebex.paint.isoclineg2dplot;

import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.Viewport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PointerMouseAdapter extends MouseAdapter
{
	private final G2dPanel _panel;

	public PointerMouseAdapter(G2dPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		Viewport viewport = _panel.getViewports()[0];
		if (!viewport.getArea().contains(e.getPoint())) return;
		for (G2dObject object : _panel.getG2dObjects())
		{
			if (object instanceof IsoclineG2dObject)
			{
				((IsoclineG2dObject)object).firePointOver(viewport.toWorldX(e.getX()), viewport.toWorldY(e.getY()));
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		mouseMoved(e);
	}
}
