/*
 * Stand-in for the Swing library's font chooser (rma.swing.FontChooser): a dialog, shown at once,
 * of a font family, style and size.
 */
package rma.swing;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FontChooser
{
	private Font _selectedFont;

	public FontChooser(Frame owner, String title, boolean modal, Font initial)
	{
		JComboBox<String> family = new JComboBox<String>(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		family.setSelectedItem(initial.getFamily());
		JComboBox<String> style = new JComboBox<String>(new String[]{"Plain", "Bold", "Italic", "Bold Italic"});
		style.setSelectedIndex(initial.getStyle());
		JSpinner size = new JSpinner(new SpinnerNumberModel(initial.getSize(), 4, 72, 1));
		JPanel panel = new JPanel();
		panel.add(family);
		panel.add(style);
		panel.add(size);
		if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			_selectedFont = new Font((String)family.getSelectedItem(), style.getSelectedIndex(), (Integer)size.getValue());
		}
	}

	/**
	 * The font chosen, or null when the dialog was cancelled.
	 */
	public Font getSelectedFont()
	{
		return _selectedFont;
	}
}
