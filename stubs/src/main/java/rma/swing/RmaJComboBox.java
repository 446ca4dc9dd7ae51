/*
 * Stand-in for the Swing library's combo box (rma.swing.RmaJComboBox).
 */
package rma.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox<Object>
{
	public RmaJComboBox(ComboBoxModel<Object> model)
	{
		super(model);
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
	}
}
