/*
 * Stand-in for the Swing library's decimal field (rma.swing.RmaJDecimalField): a text field
 * that takes only a decimal number.
 */
package rma.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RmaJDecimalField extends JTextField
{
	public RmaJDecimalField()
	{
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				String text = getText(0, getLength());
				text = text.substring(0, offs) + str + text.substring(offs);
				if (text.matches("-?\\d*\\.?\\d*")) super.insertString(offs, str, a);
			}
		});
	}

	public void setValue(double value)
	{
		setText(Double.toString(value));
	}

	/**
	 * The number in the field; 0 when it has none.
	 */
	public double getValue()
	{
		double value = getValueUndefined();
		return value == Double.NEGATIVE_INFINITY ? 0 : value;
	}

	/**
	 * The number in the field; Double.NEGATIVE_INFINITY when it has none.
	 */
	public double getValueUndefined()
	{
		try
		{
			return Double.parseDouble(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}
}
