package hec.dssgui;

import hec.heclib.util.HecTime;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * This class is a verifier for relaxed date input.
 */
public class RelaxedDateVerifier extends InputVerifier
{
	protected static RelaxedDateVerifier verifier = null;

	protected static HecTime hecTime = null;

	public static RelaxedDateVerifier getVerifier()
	{
		if (verifier == null) verifier = new RelaxedDateVerifier();
		return verifier;
	}

	@Override
	public boolean verify(JComponent input)
	{
		return verify(input, true);
	}

	/**
	 * Verify the input as a date.
	 *
	 * @param input The component holding the date.
	 * @param showError Not used.
	 * @return true if the input is verified.  Otherwise, false.
	 */
	public boolean verify(JComponent input, boolean showError)
	{
		if (input == null) return false;

		String dateString = ((JTextComponent)input).getText();
		// One HecTime is created lazily and shared by every call.
		if (hecTime == null) hecTime = new HecTime();

		int stat = hecTime.setDate(dateString);
		// Any nonzero status from setDate counts as an invalid date.
		if (stat != 0) return false;

		return true;
	}
}
