/*
 * Stand-in for the Swing library's frame (rma.swing.RmaJFrame).
 */
package rma.swing;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	public RmaJFrame()
	{
	}
}
