package hec.dssgui;

import rma.swing.text.DateDocument;

/**
 * This class is similar to rma.swing.text.DateDocument.  However, it is a
 * relaxed version where any characters are allowed during input, but the
 * resulting string must be a valid date.
 */
public class RelaxedDateDocument extends DateDocument
{
    public RelaxedDateDocument()
    {
		// The date pattern is fixed here; only the character check below is relaxed.
		super("DDMMMYYYY");
    }

    protected boolean isValidChar(char c, int offs)
    {
		// Every character is accepted while typing; the whole string is validated later.
		return true;
    }

	public String checkValidChars(String str, int offs, boolean beep)
	{
		return str;
	}
}
