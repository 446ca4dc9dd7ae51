/*
 * Stand-in for the Swing library's listener to a command button panel (rma.swing.ButtonCmdPanelListener).
 */
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/**
	 * @param e the button's event, its id the ButtonCmdPanel constant of the button
	 */
	public void buttonCmdActionPerformed(ActionEvent e);
}
