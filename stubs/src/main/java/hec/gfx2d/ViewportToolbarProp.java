/*
 * Stand-in for the plotting library's viewport toolbar properties (hec.gfx2d.ViewportToolbarProp):
 * the buttons of a plot's toolbar.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

public class ViewportToolbarProp
{
	final List<ToolbarButtonProp> _buttons = new ArrayList<ToolbarButtonProp>();

	public void addButtonProp(ToolbarButtonProp button)
	{
		_buttons.add(button);
	}
}
