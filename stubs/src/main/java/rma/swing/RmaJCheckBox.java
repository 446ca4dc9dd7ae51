/*
 * Stand-in for the Swing library's check box (rma.swing.RmaJCheckBox), which can label a field.
 */
package rma.swing;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox(String text)
	{
		super(text);
	}

	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Names the component after this check box, for assistive technologies.
	 */
	public void setLabelFor(Component component)
	{
		if (component instanceof Accessible)
		{
			((Accessible)component).getAccessibleContext().setAccessibleName(getText());
		}
	}
}
