/*
 * Stand-in for the utility library's wait overlay (hec.util.AnimatedWaitGlassPane): a glass pane
 * that shades the window and takes its mouse clicks while active, with a dot that moves round
 * to show work going on.
 */
package hec.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.Timer;

public class AnimatedWaitGlassPane extends JPanel
{
	private final Timer _timer = new Timer(100, e -> repaint());
	private Color _color = Color.GRAY;
	private int _step;

	public AnimatedWaitGlassPane()
	{
		setOpaque(false);
		addMouseListener(new MouseAdapter() {});
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public void setActive(boolean active)
	{
		if (active) _timer.start();
		else _timer.stop();
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D)graphics.create();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
		g.setColor(_color);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setComposite(AlphaComposite.SrcOver);
		double angle = 2 * Math.PI * (_step++ % 12) / 12;
		int x = getWidth() / 2 + (int)(30 * Math.cos(angle));
		int y = getHeight() / 2 - 60 + (int)(30 * Math.sin(angle));
		g.fillOval(x - 6, y - 6, 12, 12);
		g.dispose();
	}
}
