/*
 * Stand-in for the Swing library's row of command buttons (rma.swing.ButtonCmdPanel): the
 * buttons whose constants are in the mask given, each firing an ActionEvent whose id is its
 * constant.
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY_BUTTON = 2;
	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<ButtonCmdPanelListener>();
	private JButton _applyButton;

	public ButtonCmdPanel(int buttons)
	{
		if ((buttons & OK_BUTTON) != 0) addButton("OK", OK_BUTTON);
		if ((buttons & APPLY_BUTTON) != 0)
		{
			_applyButton = addButton("Apply", APPLY_BUTTON);
			_applyButton.setEnabled(false);
		}
		if ((buttons & CANCEL_BUTTON) != 0) addButton("Cancel", CANCEL_BUTTON);
	}

	private JButton addButton(String text, int id)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			ActionEvent event = new ActionEvent(this, id, text);
			for (ButtonCmdPanelListener listener : new ArrayList<ButtonCmdPanelListener>(_listeners))
			{
				listener.buttonCmdActionPerformed(event);
			}
		});
		add(button);
		return button;
	}

	/**
	 * Whether Apply stays enabled whatever is changed; without it, it is enabled only when the
	 * panel's owner says so.
	 */
	public void setApplyAlwaysOn(boolean alwaysOn)
	{
		if (_applyButton != null) _applyButton.setEnabled(alwaysOn);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}
}
