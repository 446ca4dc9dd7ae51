/*
 * Stand-in for the Swing library's date document (rma.swing.text.DateDocument): a text document
 * that takes only the characters its date pattern allows where they are typed, as digits for D,
 * Y and letters for M in "DDMMMYYYY".
 */
package rma.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DateDocument extends PlainDocument
{
	private final String _pattern;

	public DateDocument(String pattern)
	{
		_pattern = pattern;
	}

	protected boolean isValidChar(char c, int offs)
	{
		if (offs >= _pattern.length()) return false;
		return _pattern.charAt(offs) == 'M' ? Character.isLetter(c) : Character.isDigit(c);
	}

	/**
	 * The characters of str that may go in at offs; null when one may not.
	 */
	public String checkValidChars(String str, int offs, boolean beep)
	{
		for (int i = 0; i < str.length(); i++)
		{
			if (!isValidChar(str.charAt(i), offs + i)) return null;
		}
		return str;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		String valid = checkValidChars(str, offs, true);
		if (valid != null) super.insertString(offs, valid, a);
	}
}
