/*
 * Stand-in for the Swing library's text area (rma.swing.RmaJTextArea).
 */
package rma.swing;

import javax.swing.JTextArea;

public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea(int rows, int columns)
	{
		super(rows, columns);
	}
}
