/*
 * Stand-in for the online help host (hec.help.ContextSpecificHelp). The help system is not
 * rebuilt here: attaching help to a window does nothing.
 */
package hec.help;

import javax.swing.RootPaneContainer;

public class ContextSpecificHelp
{
	public static void setHelp(RootPaneContainer window, String url, String localHelp,
		boolean online, boolean local)
	{
	}
}
