/*
 * Stand-in for the Swing library's list model (rma.swing.list.RmaListModel): a model for lists
 * and combo boxes, kept sorted by text when asked. Adding an item does not choose it.
 */
package rma.swing.list;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class RmaListModel<E> extends DefaultComboBoxModel<E>
{
	private final boolean _sorted;

	public RmaListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, E[] items)
	{
		this(sorted);
		for (E item : items) addElement(item);
	}

	public RmaListModel(boolean sorted, Vector<E> items)
	{
		this(sorted);
		for (E item : items) addElement(item);
	}

	@Override
	public void addElement(E item)
	{
		int index = _sorted ? 0 : getSize();
		while (index < getSize() && getElementAt(index).toString().compareTo(item.toString()) <= 0) index++;
		insertElementAt(item, index);
	}

	public E get(int index)
	{
		return getElementAt(index);
	}

	public void clear()
	{
		removeAllElements();
	}
}
