/*
 * Stand-in for the plotting library's title panel (hec.gfx2d.TitlePanel): the title above a plot.
 */
package hec.gfx2d;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TitlePanel extends JLabel
{
	public TitlePanel()
	{
		super(" ", SwingConstants.CENTER);
	}

	public void setProperties(TitleDrawProp properties)
	{
		int size = Math.max(properties._minFontSize, Math.min(properties._maxFontSize, properties._fontSize));
		setFont(getFont().deriveFont(Font.BOLD, size));
		setText(properties._label);
		setVisible(properties._drawTitle && !properties._label.isEmpty());
	}
}
