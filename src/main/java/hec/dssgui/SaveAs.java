package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataManager;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class displays a dialog to get a pathname, and copies an in memory data set to the new pathname.
 * It allows the user to input six different parts of the new pathname.
 */
public class SaveAs extends AbstractSaveAsDialog
{
	protected DssDataManager _dataManager = null;

	/**
	 * Constructor for SaveAs
	 * @param parent The parent object
	 * @param dataManager the datamanger for the file to use
	 * @param dataContainer The data to use
	 */
	public SaveAs(Frame parent, DssDataManager dataManager, DataContainer dataContainer)
	{
		super(parent, true);
		_parent = parent;
		_dataManager = dataManager;
		_dataContainer = dataContainer;
		_path = new DSSPathname(_dataContainer.fullName);
		setup();
		setText();
		if (_dataContainer instanceof TimeSeriesContainer)
		{
			// For time series whose pathname starts with a slash, the D and E parts are locked.
			if (_dataContainer.fullName.startsWith("/") == true)
			{
				DPartTextField.setEnabled(false);
				EPartTextField.setEnabled(false);
			}
		}
		// Remote data managers cannot use the local file browser.
		if (_dataManager.isRemote())
		{
			disableFileBrowser();
		}
	}

	/**
	 * Constructor for SaveAs
	 * @param parent The parent object
	 */
	public SaveAs(Frame parent)
	{
		super(parent, true);
		_parent = parent;
		_path = new DSSPathname();
		setup();
	}

	/**
	 * Constructor for SaveAs
	 * @param parent The parent object
	 * @param pathname The pathname to use
	 */
	public SaveAs(Frame parent, DSSPathname pathname)
	{
		super(parent, true);
		_parent = parent;
		_path = pathname;
		setup();
		setText();
	}

	/**
	 * Constructor for SaveAs
	 */
	public SaveAs()
	{
		this(null);
		_path = new DSSPathname();
	}

	@Override
	protected void openDssDialog()
	{
		if (_parent instanceof ListSelection)
		{
			ListSelection parent = (ListSelection)_parent;
			String openFileName = parent.openDSSFileDialog("Save to file");
			if (openFileName == null) return;
			boolean opened = parent.openDSSFile(openFileName,false,false);
			if (opened == false)
			{
				String message = "Error in accessing file:  " + openFileName;
				JOptionPane.showMessageDialog(_parent, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
				return;
			}
			Vector files = ((ListSelection)_parent).getPastFiles();
			_fileComboBox.removeAllItems();
			for (int i=0; i<files.size(); i++)
			{
				_fileComboBox.addItem(files.elementAt(i).toString());
			}
			_fileComboBox.setSelectedItem(openFileName);
		}
	}

	/**
	 * saves the data set
	 * @return true if successful, false otherwise
	 */
	@Override
	public boolean saveData()
	{
		boolean differentFile = true;

		Vector v = getFileList();
		int numberOpened = v.size();
		DssDataManager dataManager = _dataManager;

		if (filePanel.isVisible())
		{
			Object name = _fileComboBox.getSelectedItem();
			if (name != null)
			{
				String sname = name.toString();
				if (sname.length()>0)
				{
					// Backslashes become forward slashes so the name compares equal to the
					// manager's file name below.
					_dataContainer.fileName = sname.replace('\\', '/');
				}
			}
		}

		if (dataManager != null)
		{
			if (dataManager.DSSFileName() != null)
			{
				if (_dataContainer.fileName != null)
				{
					// The file counts as the same only when the normalized names match exactly.
					if (_dataContainer.fileName.equals(dataManager.DSSFileName().replace('\\', '/')))
					{
						differentFile = false;
					}
				}
			}
		}
		// With no target file name the current manager is used, so the save is treated as
		// same-file.
		if ((_dataContainer == null) || (_dataContainer.fileName == null) || (_dataContainer.fileName.length() == 0))
		{
			differentFile = false;
		}

		if (_parent instanceof ListSelection)
		{
			ListSelection parent = (ListSelection)_parent;
			if (dataManager == null) dataManager = parent.getDataManager();
			if (differentFile)
			{
				// A different file is opened and written through the second data manager; a null
				// manager aborts the save.
				parent.openDSSFile(_dataContainer.fileName,false,false);
				dataManager = parent.getSecondDataManager();
				if (dataManager == null)
				{
					String message = "Error in accessing file:  " + _dataContainer.fileName;
					JOptionPane.showMessageDialog(_parent, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}

		if ((_parent instanceof ListSelection) && (_checkOverwrite))
		{
			Vector paths = new Vector();
			paths.add(_path.pathname());
			Vector names = new Vector();
			names.add(_path.pathname());
			ListSelection parent = (ListSelection)_parent;
			int option = parent.checkOverwriteRecords(dataManager, paths, names);
			// Cancel returns true without writing; No returns false; any other answer continues
			// to the write.
			if (option == JOptionPane.CANCEL_OPTION)
			{
				return true;
			}
			else if (option == JOptionPane.NO_OPTION)
			{
				return false;
			}
		}

		int status = -1;

		if (_dataContainer != null)
		{
			_dataContainer.fullName = _path.pathname();
			// The file name is reset to the manager actually used for the write.
			_dataContainer.fileName = dataManager.DSSFileName();
			status = dataManager.writeData(_dataContainer);
			// After writing to another file, the container's file name points back to the original
			// manager's file.
			if ((differentFile == true) && (_dataManager != null))
				_dataContainer.fileName = _dataManager.DSSFileName();
			if (status == 0)
			{
				StringBuffer message = new StringBuffer();
				message.append("Saved record:  ");
				message.append(_path.pathname());
				// The target file is shown only for a different file or when files are open.
				if (differentFile || (numberOpened > 0))
				{
					message.append("\nTo file ");
					message.append(dataManager.DSSFileName());
				}
				JOptionPane.showMessageDialog(_parent, message.toString(), "Data Set Saved", JOptionPane.INFORMATION_MESSAGE);
				// The container is marked unmodified only after a successful write.
				_dataContainer.modified = false;
				hide();
				return true;
			}
			else
			{
				String message = "Error in saving record:  " + _path.pathname() + "\nSee Log for details.";
				JOptionPane.showMessageDialog(_parent, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return false;
	}

	/**
	 * Gets the name of the current dss file
	 * @return The current dss file name
	 */
	@Override
	protected String getFileName()
	{
		if(_dataManager != null)
		{
			return _dataManager.DSSFileName();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the list of files
	 * @return The list of files
	 */
	@Override
	protected Vector getFileList()
	{
		if(_parent instanceof ListSelection)
		{
			return ((ListSelection)_parent).getDssFilenames();
		}
		else
		{
			return new Vector();
		}
	}
}
