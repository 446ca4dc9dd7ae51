/*
 * Stand-in for the plotting library's toolbar button properties (hec.gfx2d.ToolbarButtonProp):
 * the class-path images of a viewport tool's button, and the class name of the mouse adapter that
 * the tool puts on the plot.
 */
package hec.gfx2d;

public class ToolbarButtonProp
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String adapter;
}
