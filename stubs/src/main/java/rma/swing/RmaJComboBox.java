/*
 * Stand-in for the Swing library's combo box (rma.swing.RmaJComboBox).
 */
package rma.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox<E> extends JComboBox<E>
{
	private boolean _modifiable = true;

	public RmaJComboBox(ComboBoxModel<E> model)
	{
		super(model);
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
	}

	public RmaJComboBox(Vector<E> items)
	{
		super(items);
	}

	/**
	 * Whether choosing in it counts as changing the form it is in (see RmaJDialog).
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModifiable()
	{
		return _modifiable;
	}
}
