/*
 * Stand-in for the Swing library's integer field (rma.swing.RmaJIntegerField): a text field that
 * takes only a whole number, no less than its minimum.
 */
package rma.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RmaJIntegerField extends JTextField
{
	private int _minValue = Integer.MIN_VALUE + 1;

	public RmaJIntegerField()
	{
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				String text = getText(0, getLength());
				text = text.substring(0, offs) + str + text.substring(offs);
				if (text.matches("-?\\d{1,9}") ? Integer.parseInt(text) >= _minValue : text.isEmpty() || text.equals("-") && _minValue < 0)
				{
					super.insertString(offs, str, a);
				}
			}
		});
	}

	public void setMinValue(int minValue)
	{
		_minValue = minValue;
	}

	public void setValue(int value)
	{
		setText(Integer.toString(value));
	}

	/**
	 * The number in the field, raised to the minimum; Integer.MIN_VALUE when the field is blank.
	 */
	public int getValue()
	{
		String text = getText().trim();
		if (text.isEmpty() || text.equals("-")) return Integer.MIN_VALUE;
		return Math.max(Integer.parseInt(text), _minValue);
	}
}
