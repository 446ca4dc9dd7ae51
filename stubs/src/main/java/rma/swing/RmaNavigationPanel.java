/*
 * Stand-in for the Swing library's record navigator (rma.swing.RmaNavigationPanel): first,
 * previous, next and last buttons, and "Record n of m". A move the listeners refuse is undone.
 */
package rma.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.event.RecordSelectorListener;

public class RmaNavigationPanel extends JPanel
{
	private final List<RecordSelectorListener> _listeners = new ArrayList<RecordSelectorListener>();
	private final JLabel _label = new JLabel();
	private int _position;
	private int _numRecords;

	public RmaNavigationPanel()
	{
		addButton("|<", () -> select(0));
		addButton("<", this::previousRecord);
		add(_label);
		addButton(">", this::nextRecord);
		addButton(">|", () -> select(_numRecords - 1));
		updateLabel();
	}

	private void addButton(String text, Runnable action)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		add(button);
	}

	public void addRecordSelectorListener(RecordSelectorListener listener)
	{
		_listeners.add(listener);
	}

	public void setNumRecords(int numRecords)
	{
		_numRecords = numRecords;
		updateLabel();
	}

	public void setRecordPosition(int position)
	{
		_position = position;
		updateLabel();
	}

	public void fillForm(int position, int numRecords)
	{
		_numRecords = numRecords;
		setRecordPosition(position);
	}

	public void previousRecord()
	{
		select(_position - 1);
	}

	public void nextRecord()
	{
		select(_position + 1);
	}

	private void select(int position)
	{
		if (position < 0 || position >= _numRecords) return;
		for (RecordSelectorListener listener : _listeners)
		{
			if (!listener.selectRecord(position)) return;
		}
		setRecordPosition(position);
	}

	private void updateLabel()
	{
		_label.setText("Record " + (_position + 1) + " of " + _numRecords);
	}
}
