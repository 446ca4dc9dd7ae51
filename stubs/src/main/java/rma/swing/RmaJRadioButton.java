/*
 * Stand-in for the Swing library's radio button (rma.swing.RmaJRadioButton).
 */
package rma.swing;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text)
	{
		super(text);
	}

	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
	}
}
