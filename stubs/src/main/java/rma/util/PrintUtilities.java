/*
 * Stand-in for the utility library's printing (rma.util.PrintUtilities). Printing is not rebuilt
 * here: a print is only told of on standard output.
 */
package rma.util;

import java.awt.Component;

public class PrintUtilities
{
	public static void printComponent(Component component)
	{
		System.out.println("Printing is not available here: " + component.getClass().getName() + " not printed.");
	}
}
