/*
 * Stand-in for the plotting library's title properties (hec.gfx2d.TitleDrawProp): the text of a
 * plot's title, its font size and whether it is drawn.
 */
package hec.gfx2d;

public class TitleDrawProp
{
	String _label = "";
	int _fontSize = 12;
	int _minFontSize = 8;
	int _maxFontSize = 24;
	boolean _drawTitle = true;

	public void setLabel(String label)
	{
		_label = label;
	}

	public void setFontSize(int fontSize)
	{
		_fontSize = fontSize;
	}

	public void setMaxFontSize(int maxFontSize)
	{
		_maxFontSize = maxFontSize;
	}

	public void setMinFontSize(int minFontSize)
	{
		_minFontSize = minFontSize;
	}

	public void setDrawTitle(boolean drawTitle)
	{
		_drawTitle = drawTitle;
	}
}
