package hec.dssgui.plugins.common;

import com.google.common.flogger.FluentLogger;

import hec.dssgui.ListSelection;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.LinkedList;
import java.util.Observer;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Base frame for retrieval plugins, holding the common file handling.
 */
@SuppressWarnings("serial")
public abstract class RetrievalControlFrame extends RmaJFrame {

	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	protected static final int MAX_LAST_FILES_SIZE = 5;
	
	protected Frame _parent;
	
	
    protected JTextField _fileNameTxt = new JTextField();
    
	protected String _currentDirectory = "";
	protected String _currentFile = "default";
	protected ProgressDialog _progressDialog;
	protected boolean _startedFromDssVue;
	protected LinkedList<String> _lastFileList = new LinkedList<String>();
	protected JMenu _fileMenu;
	
	/**
	 * Save the settings that must be persisted to disk for future use.
	 */
	protected abstract void saveSettings();

	/**
	 * Build the controls of the frame.
	 */
	protected abstract void buildControls();

	/**
	 * Load the settings that saveSettings persisted.
	 */
	protected abstract void loadSettings();

	/**
	 * Retrieve the data of the chosen sites into the output file.
	 * @return true if data was retrieved
	 */
	public abstract boolean retrieveData();

	/**
	 * Add an observer that is told of each retrieval.
	 */
	public abstract void addObserver(Observer o);

	public abstract void removeObserver(Observer o);
	
	/**
	 * Write the siteList out to a file.
	 * @param openFile
	 * @return true if file was written, false otherwise
	 */
	protected boolean writeFile(File openFile, boolean selectedOnly) {
		return false;
	}

	/**
	 * Write the siteList out to a file.
	 * @param openFile
	 * @return true if file was written, false otherwise
	 */
	protected boolean writeFile(File openFile) {
		return false;
	}
        
	/**
	 * Read siteList from a file named openFile
	 * @param openFile file to read siteList from
	 * @return true if file was successfully read, false otherwise.
	 */
	protected abstract boolean readFile(File openFile);
	/**
	 * Defaults to 1, so saving selected items goes ahead unless a subclass reports zero.
	 */
	protected int getNumberSelected() {
		return 1;
	}
	/**
	 * Set the file pathname in the File Name text box.
	 * 
	 */
	public void pickDSSFileAction() {
		// The chooser starts at whatever is currently typed in the file name field.
		final JFileChooser chooser = new JFileChooser(_fileNameTxt.getText()); 
		chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));		
		
		final int returnVal = chooser.showOpenDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {			     	
	     	File f = chooser.getSelectedFile();	     	
	     		     	
	     	if (f != null) { 	     		
	     		_fileNameTxt.setText(f.getAbsolutePath());
	     	}			
		}		
	}
	

	/**
	 * Set the current directory to something specific.
	 * @param currentDirectory
	 */
	public void setCurrentDirectory(String currentDirectory) {
		this._currentDirectory = currentDirectory;
		// Replaces any file name in the text field with the directory.
		_fileNameTxt.setText(_currentDirectory);
	}

	/**
	 * Set the DSS File Name from DSSVue
	 * @param dssFileName
	 */
	public void setDSSFileName(String dssFileName) {
		_fileNameTxt.setText(dssFileName);
	}

	/**
	 * Close the user interface
	 */
	public void closeDialog(){
		// Settings are saved before hiding. The JVM exits only when the frame runs standalone,
		// since inside DSSVue the host process must keep running.
		saveSettings();
		setVisible(false);
		if(!_startedFromDssVue) {
			System.exit(0);
		}
	}
	
	/**
	 * Open a file of the specified type
	 * @param fileExtension
	 */
	public void openFile(String fileExtension) {

		File selectedFile = null;
		
		RMAFilenameFilter ff = new RMAFilenameFilter(new String[]{fileExtension}, "*."+fileExtension);
		final JFileChooser chooser = new JFileChooser(_currentDirectory); 
		
		chooser.setFileFilter(ff);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			selectedFile = chooser.getSelectedFile();
			LOGGER.atInfo().log("You chose to open this file: %s",  selectedFile.getName() );
			openFile(selectedFile);	
		}		
	}
	
	
	public void openFile(File openFile) {

		if (!readFile(openFile)) {
			return;
		}
		_currentDirectory = openFile.getParent();
		
		// The list is trimmed to MAX_LAST_FILES_SIZE before a new path goes in, so it holds at
		// most five entries. The newest is always first.
		if (_lastFileList.size() == MAX_LAST_FILES_SIZE && !_lastFileList.contains(openFile.getAbsolutePath())) {
			_lastFileList.removeLast();
		}

		String path = openFile.getAbsolutePath();
		// Paths are compared as absolute path strings. A path already listed is moved to the front
		// rather than added twice.
		if (_lastFileList.contains(path)) {
			_lastFileList.remove(path); 
			_lastFileList.addFirst(path); 
			buildLastFilesList();
		}
		else {

			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
		
		LOGGER.atInfo().log("Current Directory: %s",  _currentDirectory);		
	}
	

	/**
	 * Save a file of the specified type
	 * @param fileExtension
	 */
	public void saveFile(String fileExtension) {
		saveFile(fileExtension, false);
	}
	/**
	 * Save a file of the specified type
	 * @param fileExtension
	 */
	public void saveFile(String fileExtension, boolean selectedOnly) {
		if(selectedOnly) {
			int numb = getNumberSelected();
			// With nothing selected, the save is cancelled before any dialog opens.
			if(numb == 0) {
				JOptionPane.showMessageDialog(null, "No stations selected to save", "Save Selected", JOptionPane.WARNING_MESSAGE);
				return;
			}
						
		}
		RMAFilenameFilter ff = new RMAFilenameFilter(new String[]{fileExtension}, "*."+fileExtension);
		final JFileChooser chooser = new JFileChooser(_currentDirectory); 

		chooser.setFileFilter(ff);
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			File openFile = chooser.getSelectedFile();
			String name = openFile.getAbsolutePath();
			
			saveFile(name, fileExtension, selectedOnly);
		}
	}
	
	/**
	 * Save a file of the specified type
	 * @param name path name of the file to write
	 * @param fileExtension
	 */
	public void saveFile(String name, String fileExtension, boolean selectedOnly) {
		File openFile;
		// The check does not look for a dot. For example, "stations" with "xml" becomes
		// "stations.xml", while any name already ending in "xml" is kept as is.
		if(!name.endsWith(fileExtension)) {
			openFile = new File(name+"."+fileExtension);
		}
		else {
			openFile = new File(name);
		}		
		LOGGER.atInfo().log("Saving to file: %s",  openFile.getName() );
		
		if (!writeFile(openFile, selectedOnly)) {
			JOptionPane.showMessageDialog(null, "Unable to save Station List to file "+openFile.getAbsolutePath(), "Save Station List", JOptionPane.ERROR_MESSAGE);
			return;
		}
		_currentDirectory = openFile.getParent();
		_currentFile = openFile.getAbsolutePath();
		LOGGER.atInfo().log("Current Directory: %s",  _currentDirectory);
		LOGGER.atInfo().log("Current File: %s",  _currentFile);
		
		// Same most-recent-first update as openFile, so saved files appear in the reload menu as
		// well.
		if (_lastFileList.size() == MAX_LAST_FILES_SIZE && !_lastFileList.contains(openFile.getAbsolutePath())) {
			_lastFileList.removeLast();
		}
		String path = openFile.getAbsolutePath();
		if (_lastFileList.contains(path)) {
			_lastFileList.remove(path);
			_lastFileList.addFirst(path); 
			buildLastFilesList();
		}
		else {

			_lastFileList.addFirst (path);
			buildLastFilesList();
		}			
		JOptionPane.showMessageDialog(null, "Saved Station List to file "+_currentFile, "Save Station List", JOptionPane.INFORMATION_MESSAGE);		
	}
	
	/**
	 * Set up the file menu to save and retrieve the last few files managed.
	 */
	protected void buildLastFilesList() {
		
		
		// Reload entries must be the trailing items of the menu. This scan walks backwards from
		// the end and stops at the first other component, so earlier menu items are never removed.
		int cnt = _fileMenu.getMenuComponentCount();
		for (int i = cnt - 1; i >= 0; --i) {
			Component menu = _fileMenu.getMenuComponent(i);
			
			if (menu instanceof ReloadMenuItem) {
				_fileMenu.remove(menu);
			}
			else {
				break;
			}
		}
		
		cnt = _fileMenu.getMenuComponentCount();		
		// A separator is added only when the last remaining item is not one already, so rebuilding
		// never stacks separators.
		Component menu = _fileMenu.getMenuComponent(cnt - 1);
		if (!(menu instanceof JSeparator)) {
			_fileMenu.addSeparator();
		}

		// Entries are added in list order, most recent first. Null or empty paths get no menu
		// item.
		for (String path : _lastFileList) {
			if (path != null && !path.isEmpty()) {
				ReloadMenuItem reloadMenu = new ReloadMenuItem(RMAIO.getFileFromPath(path), path);
				_fileMenu.add(reloadMenu);				
			}
		}
	}

	/**
	 * Utility method to update the status field with an informational
	 * message.
	 * @param message message to send to the GUI
	 */
	public void updateStatusField(String message) {
	
		// Does nothing when the parent is not a ListSelection.
		if(_parent instanceof ListSelection) {
			((ListSelection)_parent).updateStatusField(message);
		}
		
	}
	

	/**
	 * Menu entry for the last N entries
	 */
	protected class ReloadMenuItem extends JMenuItem {
		/**
		 * @param name text shown in the menu
		 * @param path full path of the file to reopen
		 */
		public ReloadMenuItem(String name, String path) {
			super(name);
			setToolTipText(path);
			// The full path is kept as the component name and read back when clicked, so the
			// reload opens the path shown in the tooltip.
			setName(path);
			addActionListener(e -> {
				File f = new File(getName());
				openFile(f);
			});			
		}
	}	

	

}
