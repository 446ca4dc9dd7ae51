package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog that takes the six parts of a new pathname, and the file to write to, for a data set.
 * OK puts the parts into _path and calls saveData; Browse calls openDssDialog. The file panel
 * shows when there is a file name.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public abstract class AbstractSaveAsDialog extends JDialog
{
	protected Frame _parent;
	protected DataContainer _dataContainer;
	protected DSSPathname _path;
	protected JTextField APartTextField = new JTextField(20);
	protected JTextField BPartTextField = new JTextField(20);
	protected JTextField CPartTextField = new JTextField(20);
	protected JTextField DPartTextField = new JTextField(20);
	protected JTextField EPartTextField = new JTextField(20);
	protected JTextField FPartTextField = new JTextField(20);
	protected JComboBox _fileComboBox = new JComboBox();
	protected JPanel filePanel = new JPanel(new BorderLayout(5, 0));
	protected boolean _checkOverwrite = true;
	private final JButton _browseButton = new JButton("Browse...");

	// Only the owner and modality are set here. The dialog is built by setup.
	public AbstractSaveAsDialog(Frame parent, boolean modal)
	{
		super(parent, "Save As", modal);
	}

	private JTextField[] partFields()
	{
		return new JTextField[]{APartTextField, BPartTextField, CPartTextField, DPartTextField,
			EPartTextField, FPartTextField};
	}

	/**
	 * Builds the dialog.
	 */
	protected void setup()
	{
		JPanel parts = new JPanel(new GridLayout(6, 2, 5, 2));
		JTextField[] fields = partFields();
		for (int i = 0; i < fields.length; i++)
		{
			// Index 0 to 5 gives the labels A to F, in the order setPart takes the parts.
			JLabel label = new JLabel("Part " + "ABCDEF".charAt(i) + ":");
			label.setLabelFor(fields[i]);
			parts.add(label);
			parts.add(fields[i]);
		}
		_fileComboBox.setEditable(true);
		// getFileList and getFileName are called while building, so a subclass must be able to
		// answer them by then.
		for (Object file : getFileList()) _fileComboBox.addItem(file.toString());
		_fileComboBox.setSelectedItem(getFileName());
		_browseButton.addActionListener(e -> openDssDialog());
		filePanel.add(new JLabel("File:"), BorderLayout.WEST);
		filePanel.add(_fileComboBox, BorderLayout.CENTER);
		filePanel.add(_browseButton, BorderLayout.EAST);
		// Without a file name the file row is hidden, though the combo is still filled.
		filePanel.setVisible(getFileName() != null);

		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			// _path must be set before OK is pressed. The dialog is not closed here, and
			// saveData's result is ignored; closing is up to saveData.
			for (int i = 0; i < fields.length; i++) _path.setPart(i, fields[i].getText().trim());
			saveData();
		});
		buttons.add(ok);
		JButton cancel = new JButton("Cancel");
		// Hidden, not disposed, so the dialog can be shown again.
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(parts, BorderLayout.NORTH);
		content.add(filePanel, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		pack();
		// With a null owner, Swing centres the dialog on the screen.
		setLocationRelativeTo(_parent);
	}

	/**
	 * Fills the part fields from _path.
	 */
	protected void setText()
	{
		JTextField[] fields = partFields();
		for (int i = 0; i < fields.length; i++) fields[i].setText(_path.getPart(i));
	}

	/**
	 * For files reached through a server: no local file browser.
	 */
	protected void disableFileBrowser()
	{
		_browseButton.setEnabled(false);
	}

	/**
	 * Lets the user choose another file, for the file combo.
	 */
	protected abstract void openDssDialog();

	/**
	 * Writes the data set under _path.
	 * @return true when it was written
	 */
	public abstract boolean saveData();

	/**
	 * The file the data set is in, or null.
	 */
	protected abstract String getFileName();

	/**
	 * The files that may be written to.
	 */
	protected abstract Vector getFileList();
}
