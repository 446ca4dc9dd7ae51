/*
 * Stand-in for the Swing library's list model (rma.swing.list.RmaListModel): a model for lists
 * and combo boxes, kept sorted by text when asked.
 */
package rma.swing.list;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class RmaListModel extends DefaultComboBoxModel<Object>
{
	private final boolean _sorted;

	public RmaListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		for (Object item : items) addElement(item);
	}

	public RmaListModel(boolean sorted, Vector<?> items)
	{
		this(sorted, items.toArray());
	}

	@Override
	public void addElement(Object item)
	{
		if (!_sorted)
		{
			super.addElement(item);
			return;
		}
		int index = 0;
		while (index < getSize() && getElementAt(index).toString().compareTo(item.toString()) <= 0) index++;
		insertElementAt(item, index);
	}

	public void clear()
	{
		removeAllElements();
	}
}
