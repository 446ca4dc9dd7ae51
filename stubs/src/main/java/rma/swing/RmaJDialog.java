/*
 * Stand-in for the Swing library's dialog (rma.swing.RmaJDialog), which knows whether its fields
 * were changed: once shown, any change to the text of one of its text components, or any item
 * chosen in one of its combo boxes (those not set unmodifiable), marks it modified.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class RmaJDialog extends JDialog
{
	private boolean _modified;
	private boolean _watching;

	public RmaJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public RmaJDialog(Frame owner)
	{
		super(owner);
	}

	public RmaJDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * Empties the text components of the dialog.
	 */
	public void clearForm()
	{
		clear(getContentPane());
	}

	private static void clear(Container container)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JTextComponent) ((JTextComponent)component).setText("");
			if (component instanceof Container) clear((Container)component);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && !_watching)
		{
			_watching = true;
			watch(getContentPane());
		}
		super.setVisible(visible);
	}

	private void watch(Container container)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JTextComponent)
			{
				((JTextComponent)component).getDocument().addDocumentListener(new DocumentListener()
				{
					public void insertUpdate(DocumentEvent e) {setModified(true);}
					public void removeUpdate(DocumentEvent e) {setModified(true);}
					public void changedUpdate(DocumentEvent e) {setModified(true);}
				});
			}
			else if (component instanceof JComboBox
				&& !(component instanceof RmaJComboBox && !((RmaJComboBox<?>)component).isModifiable()))
			{
				((JComboBox<?>)component).addItemListener(e -> {
					if (e.getStateChange() == ItemEvent.SELECTED) setModified(true);
				});
			}
			if (component instanceof Container) watch((Container)component);
		}
	}
}
