/*
 * Stand-in for the Swing library's insets helper (rma.swing.RmaInsets).
 */
package rma.swing;

import java.awt.Insets;

public class RmaInsets
{
	/** Insets of 5 but at the bottom. */
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);

	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
