package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DataReference;
import hec.heclib.dss.DataReferenceSet;
import hec.heclib.dss.DssDataManager;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.dataui.tx.DataEditorListener;
import hec.dssgui.grid.GridDataMapPanel;
import hec.dssgui.waterquality.WaterQualityProfilePlotWindow;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.io.Console;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.plugins.usgs.UsgsControlPlugin;
import hec.script.Script;
import hec.script.ScriptIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;

import hec.dssgui.options.FilePanel;

import rma.services.ServiceLookup;
import rma.util.RMAIO;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: the catalog of the open DSS file, the pathnames selected from it, and the
 * menus and tools that act on them. A window that is not the main one serves another program as
 * a browser or pathname chooser: its "Add Pathnames" and "Replace Pathnames" buttons reach
 * update as the actions "addPathnames" and "replacePathnames".
 */
@SuppressWarnings("serial")
public class ListSelection extends JFrame implements Observer, DataEditorListener
{
	/** Display modes, which are also the catalog views: the pathname list, */
	public static final int DSS_PATHS = 1;
	/** the condensed catalog, with the dated records of one series on one row, */
	public static final int CATALOG_PATHS = 2;
	/** and the full catalog, one row of parts for each record. */
	public static final int CATALOG_PATHS_FULL = 3;

	/**
	 * HecDssVue sets this when the debug property is anything but "false".
	 */
	public static boolean debug = false;

	static
	{
		// This runs once when the class loads, before any window exists, so every GridInfoFrame
		// gets the GridDataMapPanel tab.
		GridInfoFrame.addTabClass(GridDataMapPanel.class, -1);
	}

	private static final String PROGRAM_NAME = "DSS Viewer";
	/**
	 * The last window built as the main window replaces the one held here.
	 */
	private static ListSelection _mainWindow;
	private static boolean _isInteractive;
	private static boolean _isStandAlone;

	protected JMenu helpMenu = new JMenu("Help");
	protected JMenuItem miConsole = new JMenuItem("Console");
	protected JToolBar jToolBar1 = new JToolBar();
	protected JTextField fileName = new JTextField();

	private final boolean _exitOnClose;
	private final boolean _clientServer;
	private final JLabel _statusField = new JLabel(" ");
	private final JMenu _importMenu = new JMenu("Import");
	/**
	 * This mirrors _selectionList and is refilled in update whenever the selection changes.
	 */
	private final DefaultListModel<DataReference> _selectedModel = new DefaultListModel<DataReference>();
	private final PathnamePanel _pathnamePanel;
	private final SelectionAndFilterPanel _selectionAndFilterPanel = new SelectionAndFilterPanel(this);
	private final JCheckBox _timeWindowBox = new JCheckBox("Time Window");
	private final JTextField _startDateField = newDateField();
	private final JTextField _startTimeField = new JTextField(5);
	private final JTextField _endDateField = newDateField();
	private final JTextField _endTimeField = new JTextField(5);
	/**
	 * These are the windows shown through showWindow. Disposed ones are dropped each time they are
	 * counted.
	 */
	private final List<Window> _openWindows = new ArrayList<Window>();
	/**
	 * The node is keyed on the package, so all windows and all runs of the program share these
	 * settings.
	 */
	private final Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	private ScriptButtonFrame _scriptButtonFrame;
	private String _dssLogFileName;
	private DataReferenceSet _selectionList = new DataReferenceSet();
	private DssDataManager _dataManager;
	private DssDataManager _secondDataManager;
	/**
	 * The most recent file comes first, with no repeats. Matching is case-sensitive, so "A.dss"
	 * and "a.dss" are both kept.
	 */
	private final Vector<String> _pastFiles = new Vector<String>();
	/**
	 * This starts at the working directory and then follows the last file listed.
	 */
	private String _directory = System.getProperty("user.dir");
	private Console _console;

	/**
	 * A window for another program, which hands the chosen pathnames on.
	 */
	public ListSelection(String title, int mode, boolean exitOnClose, boolean clientServer)
	{
		// A window built through this constructor is never the main window.
		this(title, mode, false, exitOnClose, clientServer);
	}

	/**
	 * @param title title of the window; the default when empty
	 * @param mode display mode, DSS_PATHS, CATALOG_PATHS or CATALOG_PATHS_FULL
	 * @param isMainWindow true for the program's main window
	 * @param exitOnClose true if the program exits when the window closes
	 * @param clientServer true if DSS data may come from the DSS server
	 */
	public ListSelection(String title, int mode, boolean isMainWindow, boolean exitOnClose,
		boolean clientServer)
	{
		super(title.isEmpty() ? PROGRAM_NAME : title);
		_exitOnClose = exitOnClose;
		_clientServer = clientServer;
		if (isMainWindow) _mainWindow = this;

		JList<DataReference> selectedList = new JList<DataReference>(_selectedModel);
		_pathnamePanel = new PathnamePanel("", mode, false, new JScrollPane(selectedList));
		// Catalog selections arrive in update as a DataReferenceSet.
		_pathnamePanel.addObserver(this);
		_pathnamePanel.addDoubleClickListener(this::selectTool_actionPerformed);
		_selectionAndFilterPanel.addPanel(_pathnamePanel);

		JMenu fileMenu = new JMenu("File");
		JMenuItem miOpen = new JMenuItem("Open...");
		miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		miOpen.addActionListener(e -> openFile());
		fileMenu.add(miOpen);
		fileMenu.add(new SaveAsAction("Save As...", this, clientServer));
		if (isMainWindow) fileMenu.add(_importMenu);
		if (!isMainWindow)
		{
			JMenuItem miCancel = new JMenuItem("Cancel");
			miCancel.addActionListener(e -> miCancel_actionPerformed());
			fileMenu.add(miCancel);
		}
		fileMenu.addSeparator();
		JMenuItem miExit = new JMenuItem("Exit");
		miExit.addActionListener(e -> exitProgram());
		fileMenu.add(miExit);

		JMenu displayMenu = new JMenu("Display");
		JMenuItem miPlot = new JMenuItem("Plot");
		miPlot.addActionListener(e -> plot());
		displayMenu.add(miPlot);
		addMenuItem(displayMenu, "Grid...", () -> {
			// Slot 3 of readData holds grids and slot 0 holds time series.
			List<DataContainer> grids = readData(3, "grid records");
			if (!grids.isEmpty()) showGrids(grids);
		});
		addMenuItem(displayMenu, "Profile Plot...", () -> {
			List<DataContainer> series = readData(0, "time series");
			if (!series.isEmpty()) showProfilePlot(series);
		});
		JMenuItem miTabulate = new JMenuItem("Tabulate");
		miTabulate.addActionListener(e -> tabulate());
		displayMenu.add(miTabulate);

		JMenu editMenu = new JMenu("Edit");
		List<AbstractAction> editActions = Arrays.asList(new GraphicalEditorAction(this), new ValidationEditorAction(this));
		for (AbstractAction action : editActions)
		{
			boolean graphical = action instanceof GraphicalEditorAction;
			action.putValue(Action.NAME, graphical ? GraphicalEditorAction.getName() : ValidationEditorAction.getName());
			action.putValue(Action.SHORT_DESCRIPTION,
				graphical ? GraphicalEditorAction.getToolTipText() : ValidationEditorAction.getToolTipText());
			editMenu.add(action);
		}
		editMenu.addSeparator();
		addMenuItem(editMenu, "Delete...", this::deleteRecords);
		addMenuItem(editMenu, "Supplemental Information...", this::showSupplementalInfo);
		addMenuItem(editMenu, "Undelete...", () -> {
			if (_dataManager != null) new UndeleteEditor(this, _dataManager).setVisible(true);
		});

		JMenu dataEntryMenu = new JMenu("Data Entry");
		addMenuItem(dataEntryMenu, "Paired Data...", () -> {
			if (_dataManager != null) new PairedDataEntry(this, _dataManager).setVisible(true);
		});

		JMenu viewMenu = new JMenu("View");
		ButtonGroup views = new ButtonGroup();
		String[] viewNames = {"Pathname List", "Condensed Catalog", "Full Catalog"};
		for (int i = 0; i < viewNames.length; i++)
		{
			// The views map to 1, 2 and 3, which are the DSS_PATHS, CATALOG_PATHS and
			// CATALOG_PATHS_FULL values. The item equal to mode starts selected.
			int tableType = DSS_PATHS + i;
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(viewNames[i], tableType == mode);
			item.addActionListener(e -> _pathnamePanel.newTableView(tableType, null));
			views.add(item);
			viewMenu.add(item);
		}
		JMenu unitsMenu = new JMenu("Display Units");
		ButtonGroup unitSystems = new ButtonGroup();
		String[] unitSystemNames = {"As Stored", "English", "SI"};
		for (int i = 0; i < unitSystemNames.length; i++)
		{
			int unitSystem = i;
			// The selection is read once, when the menu is built, so a change of unit system made
			// elsewhere is not shown here.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(unitSystemNames[i], i == getUnitSystem());
			item.addActionListener(e -> ServiceLookup.getUnitsDisplayService().setDisplayUnitsSystem(unitSystem));
			unitSystems.add(item);
			unitsMenu.add(item);
		}
		viewMenu.addSeparator();
		viewMenu.add(unitsMenu);

		JMenu toolsMenu = new JMenu("Tools");
		JMenuItem miMath = new JMenuItem("Math Functions...");
		miMath.addActionListener(e -> openMathFunctions());
		toolsMenu.add(miMath);
		JMenuItem miScriptEditor = new JMenuItem("Script Editor...");
		miScriptEditor.addActionListener(e -> new ScriptEditor(this, false).setVisible(true));
		toolsMenu.add(miScriptEditor);
		JMenuItem miScriptButtons = new JMenuItem("Script Buttons...");
		miScriptButtons.addActionListener(e -> showScriptButtons());
		toolsMenu.add(miScriptButtons);
		toolsMenu.addSeparator();
		JMenu fileInformationMenu = new JMenu("File Information");
		addMenuItem(fileInformationMenu, "File Header", () -> showFileInformation(DebugFileInfo7.RecordSection.PERM_SECTION));
		addMenuItem(fileInformationMenu, "Pathname Bins", () -> showFileInformation(DebugFileInfo7.RecordSection.PATHNAME_BIN));
		addMenuItem(fileInformationMenu, "Record Information", () -> showFileInformation(DebugFileInfo7.RecordSection.INFO_SECTION));
		addMenuItem(fileInformationMenu, "Record Header", () -> showFileInformation(DebugFileInfo7.RecordSection.INTERNAL_HEADER));
		toolsMenu.add(fileInformationMenu);
		addMenuItem(toolsMenu, "Options...", this::showOptions);

		JMenu scriptsMenu = new JMenu("Scripts");
		// The menu is rebuilt each time it opens, so scripts saved meanwhile appear.
		scriptsMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e) {fillScriptsMenu(scriptsMenu);}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		});

		// The item stays disabled until setConsole supplies a non-null console, because its
		// listener uses _console.
		miConsole.setEnabled(false);
		miConsole.addActionListener(e -> _console.setVisible(true));
		helpMenu.add(miConsole);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(dataEntryMenu);
		menuBar.add(viewMenu);
		menuBar.add(displayMenu);
		menuBar.add(toolsMenu);
		menuBar.add(scriptsMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		jToolBar1.add(newToolButton("Open", "Open a DSS file", e -> openFile()));
		jToolBar1.add(newToolButton("Plot", "Plot the selected records", e -> plot()));
		jToolBar1.add(newToolButton("Tabulate", "Tabulate the selected records", e -> tabulate()));
		// JToolBar hides an action's text on the buttons it makes; showing it puts the action's
		// name on the button.
		for (AbstractAction action : editActions) jToolBar1.add(action).setHideActionText(false);
		fileName.setEditable(false);
		JPanel filePanel = new JPanel(new BorderLayout(5, 0));
		filePanel.add(new JLabel(" File: "), BorderLayout.WEST);
		filePanel.add(fileName, BorderLayout.CENTER);
		// Clicking the box does not run the date fields' verifiers, so the window can be unticked
		// while a date field holds bad text.
		_timeWindowBox.setVerifyInputWhenFocusTarget(false);
		_timeWindowBox.addActionListener(e -> enableTimeWindow());
		JPanel timeWindowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeWindowPanel.add(_timeWindowBox);
		timeWindowPanel.add(new JLabel("Start Date"));
		timeWindowPanel.add(_startDateField);
		timeWindowPanel.add(new JLabel("Time"));
		timeWindowPanel.add(_startTimeField);
		timeWindowPanel.add(new JLabel("End Date"));
		timeWindowPanel.add(_endDateField);
		timeWindowPanel.add(new JLabel("Time"));
		timeWindowPanel.add(_endTimeField);
		enableTimeWindow();
		JPanel north = new JPanel(new BorderLayout());
		north.add(jToolBar1, BorderLayout.NORTH);
		north.add(filePanel, BorderLayout.CENTER);
		north.add(timeWindowPanel, BorderLayout.SOUTH);

		JPanel south = new JPanel(new BorderLayout());
		if (!isMainWindow)
		{
			JPanel buttonPanel = new JPanel();
			// Each button passes its ActionEvent to update, and the action command tells the two
			// apart.
			buttonPanel.add(newUpdateButton("Add Pathnames", "addPathnames"));
			buttonPanel.add(newUpdateButton("Replace Pathnames", "replacePathnames"));
			south.add(buttonPanel, BorderLayout.NORTH);
		}
		south.add(_statusField, BorderLayout.SOUTH);

		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(_selectionAndFilterPanel, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Disposing fires windowClosed, which is where _exitOnClose ends the program. exitProgram
		// reaches it the same way.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				if (_exitOnClose) System.exit(0);
			}
		});
		Help.setMainHelp(this);
		setSize(900, 650);
		if (isMainWindow) UsgsControlPlugin.main(new Object[]{this});
		// The prompt is asked once for each version stamp. invokeLater shows it after the
		// constructor returns.
		if (isMainWindow && DssFileAssociation.shouldPrompt(_preferences, RMAIO.getVersionStamp()))
		{
			SwingUtilities.invokeLater(this::offerFileAssociation);
		}
	}

	private static void addMenuItem(JMenu menu, String text, Runnable action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	/**
	 * Shows the words of the open file: its header, its pathname bins from the first, or the
	 * information block or internal header of the first selected record.
	 */
	private void showFileInformation(DebugFileInfo7.RecordSection section)
	{
		if (_dataManager == null) return;
		long address = 0;
		if (section == DebugFileInfo7.RecordSection.PATHNAME_BIN)
		{
			// Word 24 of the header is the address of the first pathname bin.
			address = _dataManager.debugLook7(24, 1)[0];
		}
		else if (section != DebugFileInfo7.RecordSection.PERM_SECTION)
		{
			if (_selectionList.isEmpty())
			{
				JOptionPane.showMessageDialog(this, "No records selected.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Only the first pathname of the first selected entry is shown, even for a condensed
			// entry of several records.
			String pathname = _selectionList.get(0).getPathnameList()[0];
			_dataManager.readData(pathname, new HecTime(), new HecTime());
			address = _dataManager.recordInfoAddress(pathname);
		}
		new DebugFileInfo7(_dataManager, address, section).setVisible(true);
	}

	/**
	 * Asks once for each version of the program whether .dss files open with it.
	 */
	private void offerFileAssociation()
	{
		int answer = JOptionPane.showConfirmDialog(this, "Open .dss files with " + PROGRAM_NAME + "?",
			PROGRAM_NAME, JOptionPane.YES_NO_OPTION);
		// Marking runs whatever the answer, so a No is not asked again for this version.
		if (answer == JOptionPane.YES_OPTION) DssFileAssociation.register();
		DssFileAssociation.markPrompted(_preferences, RMAIO.getVersionStamp());
	}

	/**
	 * Edit > Supplemental Information: the location and supplemental information of the selected
	 * time series and paired data.
	 */
	private void showSupplementalInfo()
	{
		List<DataContainer> data = new ArrayList<DataContainer>();
		// Grids are left out. Time series and paired data join in one list, which is empty when
		// nothing fits or the time window is not valid; the user has already been told in that
		// case.
		for (List<DataContainer> containers : readPlottableData(false)) data.addAll(containers);
		if (data.isEmpty()) return;
		SupplementalInfo7 dialog = new SupplementalInfo7(this);
		dialog.fillForm(data);
		dialog.setVisible(true);
	}

	/**
	 * Tools > Options: the log file of the DSS files' messages.
	 */
	private void showOptions()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		FilePanel dssLog = new FilePanel(panel, 0, "DSS Log File:", _dssLogFileName, false);
		int answer = JOptionPane.showConfirmDialog(this, panel, "Options", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE);
		// The log file changes only on OK, and only when the field was edited.
		if (answer == JOptionPane.OK_OPTION && dssLog.dirty()) setDssLogFile(dssLog.getFileName());
	}

	/**
	 * Edit > Delete: marks the records of the selection deleted, once the user agrees.
	 */
	private void deleteRecords()
	{
		Vector<String> pathnames = new Vector<String>();
		// A condensed entry adds all its pathnames, so the prompt counts records, not entries. For
		// example, one entry of 3 dated records asks "Delete 3 records?".
		for (DataReference reference : _selectionList) pathnames.addAll(Arrays.asList(reference.getPathnameList()));
		if (pathnames.isEmpty()) return;
		int answer = JOptionPane.showConfirmDialog(this, "Delete " + pathnames.size() + " records?", "Delete Records",
			JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) return;
		_dataManager.delete(pathnames);
		checkForSevereError(_dataManager);
		updateCatalog();
	}

	/**
	 * Tells the user when an operation failed to read or write the file.
	 * @return true when one did
	 */
	public boolean checkForSevereError(DssDataManager dataManager)
	{
		if (!dataManager.checkForSevereError()) return false;
		JOptionPane.showMessageDialog(this, "Unable to read or write " + dataManager.DSSFileName()
			+ "\nThe console and the log file tell why.", PROGRAM_NAME, JOptionPane.ERROR_MESSAGE);
		return true;
	}

	public static String getProgramName()
	{
		return PROGRAM_NAME;
	}

	/**
	 * A data manager for a file yet to be named. A remote one would reach the DSS server, which
	 * is not rebuilt here; every one is local.
	 */
	public DssDataManager createDataManager(boolean remote)
	{
		return new DssDataManager();
	}

	/**
	 * The data manager of the file listed in this window.
	 */
	public DssDataManager getFirstDataManager()
	{
		return _dataManager;
	}

	private static JButton newToolButton(String text, String toolTip, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.addActionListener(listener);
		return button;
	}

	private static JTextField newDateField()
	{
		JTextField field = new JTextField(new RelaxedDateDocument(), "", 9);
		field.setInputVerifier(RelaxedDateVerifier.getVerifier());
		return field;
	}

	private void enableTimeWindow()
	{
		for (JTextField field : Arrays.asList(_startDateField, _startTimeField, _endDateField, _endTimeField))
		{
			field.setEnabled(_timeWindowBox.isSelected());
		}
	}

	private JButton newUpdateButton(String text, String actionCommand)
	{
		JButton button = new JButton(text);
		button.setActionCommand(actionCommand);
		button.addActionListener(e -> update(null, e));
		return button;
	}

	public static ListSelection getMainWindow()
	{
		return _mainWindow;
	}

	/**
	 * @param isInteractive true while a user works the program through scripts
	 * @param isStandAlone true when the program runs on its own, not inside another
	 */
	public static void setIsInteractive(boolean isInteractive, boolean isStandAlone)
	{
		_isInteractive = isInteractive;
		_isStandAlone = isStandAlone;
	}

	/**
	 * The log file to use: the one named, or when that is null, "kind.log" in the temporary
	 * directory.
	 */
	public static String getLogFileName(String kind, String name)
	{
		// For example, ("Console", null) gives Console.log in java.io.tmpdir.
		if (name != null) return name;
		return new File(System.getProperty("java.io.tmpdir"), kind + ".log").getPath();
	}

	/**
	 * Sends the messages of the DSS files to the log file named, or to the default one.
	 */
	public void setDssLogFile(String logFileName)
	{
		// "nolog", in any case, turns logging off and leaves _dssLogFileName as it was.
		if ("nolog".equalsIgnoreCase(logFileName)) return;
		String name = getLogFileName("DSS", logFileName);
		_dssLogFileName = name;
		try
		{
			// The name is kept even when the file fails to open. The failure is only printed.
			HecDSSFileAccess.setLogFile(name);
		}
		catch (IOException e)
		{
			System.out.println("Unable to open log file " + name + ": " + e.getMessage());
		}
	}

	public void setConsole(Console console)
	{
		_console = console;
		// A null console disables the Console menu item.
		miConsole.setEnabled(console != null);
	}

	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	public String getDirectory()
	{
		return _directory;
	}

	private void openFile()
	{
		String name = openDSSFileDialog("Open DSS File");
		if (name != null) openDSSFile(name);
	}

	/**
	 * Asks for a DSS file, starting in the current directory.
	 * @return the file chosen, or null
	 */
	public String openDSSFileDialog(String title)
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileNameExtensionFilter("DSS Files (*.dss)", "dss"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile().getPath();
	}

	public boolean openDSSFile(String dssFileName)
	{
		return openDSSFile(dssFileName, true, true);
	}

	/**
	 * Opens a DSS file, creating it when it does not exist. A version-6 file the user may have
	 * converted to version 7 for the file of this window; as a second file it is refused.
	 * @param dssFileName the file
	 * @param replaceFirst true to list it as the file of this window; false to open it as the
	 *                     second file, beside the listed one
	 * @param showErrors true to show the user a file that cannot be opened
	 * @return false when the file cannot be opened
	 */
	public boolean openDSSFile(String dssFileName, boolean replaceFirst, boolean showErrors)
	{
		boolean[] opened = new boolean[1];
		String name = dssFileName;
		// The one-element array carries the result out of the lambda, and name is a copy because
		// dssFileName is reassigned below. Off the event thread, the method re-runs itself there
		// and returns that result.
		if (runOnEventThread(() -> opened[0] = openDSSFile(name, replaceFirst, showErrors))) return opened[0];
		if (HecDSSFileAccess.getDssVersion(dssFileName) == 6)
		{
			if (!replaceFirst)
			{
				UserPrompts.showDssVersionNotSupported();
				return false;
			}
			// The file name that comes back may differ from the one given, and null means no file
			// to open.
			dssFileName = Dss6Converter.offerDss6Conversion(dssFileName, this);
			if (dssFileName == null) return false;
		}
		DssDataManager dataManager = new DssDataManager(dssFileName);
		// Any non-zero result is a failure. The status field is set even when showErrors is false.
		if (dataManager.open() != 0)
		{
			String message = "Unable to open DSS file " + dssFileName;
			updateStatusField(message);
			if (showErrors)
			{
				JOptionPane.showMessageDialog(this, message, "Open DSS File", JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		// Removing first keeps the list free of repeats. For example, [a, b] becomes [b, a] when b
		// is opened.
		_pastFiles.remove(dssFileName);
		_pastFiles.add(0, dssFileName);
		if (!replaceFirst)
		{
			// A second file leaves the listing, directory, title and file field untouched.
			_secondDataManager = dataManager;
			return true;
		}
		_dataManager = dataManager;
		// The path is made absolute so a bare name like "a.dss" gives the working directory as
		// parent instead of null.
		File file = new File(dssFileName).getAbsoluteFile();
		fileName.setText(dssFileName);
		_directory = file.getParent();
		_selectionAndFilterPanel.setTitleAt(0, file.getName());
		dssFileChanged();
		return true;
	}

	public String getDSSFilename()
	{
		return _dataManager == null ? null : _dataManager.DSSFileName();
	}

	public DssDataManager getDataManager()
	{
		return _dataManager;
	}

	/**
	 * The file opened beside the listed one, or null.
	 */
	public DssDataManager getSecondDataManager()
	{
		return _secondDataManager;
	}

	/**
	 * The files opened, the last first.
	 */
	public Vector<String> getPastFiles()
	{
		return _pastFiles;
	}

	/**
	 * The files open now: the listed one and the second one.
	 */
	public Vector<String> getDssFilenames()
	{
		// The listed file comes first and null managers are skipped, so the list is empty when no
		// file is open.
		Vector<String> files = new Vector<String>();
		for (DssDataManager dataManager : Arrays.asList(_dataManager, _secondDataManager))
		{
			if (dataManager != null) files.add(dataManager.DSSFileName());
		}
		return files;
	}

	/**
	 * Asks before records that exist are written over.
	 * @param pathnames the records to be written
	 * @param names how to name them to the user
	 * @return JOptionPane.YES_OPTION when none exists or the user agrees, else NO_OPTION or
	 *         CANCEL_OPTION as the user answers
	 */
	public int checkOverwriteRecords(DssDataManager dataManager, Vector pathnames, Vector names)
	{
		// Every pathname is compared with the whole catalog, ignoring case. names must line up
		// with pathnames index by index.
		List<String> catalog = Arrays.asList(dataManager.getCatalog());
		StringBuilder existing = new StringBuilder();
		for (int i = 0; i < pathnames.size(); i++)
		{
			for (String pathname : catalog)
			{
				if (pathname.equalsIgnoreCase(pathnames.get(i).toString())) existing.append('\n').append(names.get(i));
			}
		}
		// No dialog appears when none of the records exist.
		if (existing.length() == 0) return JOptionPane.YES_OPTION;
		return JOptionPane.showConfirmDialog(this, "These records exist already:" + existing + "\nWrite over them?",
			"Write Over Records", JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public boolean isRemote()
	{
		return _clientServer;
	}

	/**
	 * Writes the data sets to the open file, and lists its records again.
	 * @return true when all were written
	 */
	public boolean save(Vector<? extends DataContainer> dataContainers)
	{
		boolean saved = true;
		// &= is used instead of && so every container is written even after one fails. A result of
		// 0 means written.
		for (DataContainer dataContainer : dataContainers) saved &= _dataManager.writeData(dataContainer) == 0;
		// The catalog is listed again whether or not every write succeeded.
		checkForSevereError(_dataManager);
		updateCatalog();
		return saved;
	}

	/**
	 * Adds an import plug-in's item to the Import menu. Plug-ins are no longer handed files by
	 * extension: their item starts their own import.
	 */
	public void registerImportPlugin(String fileExtension, JMenuItem menuItem, ImportPlugin plugin)
	{
		_importMenu.add(menuItem);
	}

	/**
	 * Lists the records of the open file again.
	 */
	public void updateCatalog()
	{
		if (_dataManager != null) dssFileChanged();
	}

	/**
	 * Lists the records of the file again, after it has changed.
	 */
	protected void dssFileChanged()
	{
		String[] pathnames = _dataManager.getCatalog();
		_pathnamePanel.setPathnameList(pathnames, _dataManager);
		_pathnamePanel.setCondensedCatalog(condenseCatalog(pathnames), _dataManager);
		_pathnamePanel.catalogUpdated();
		updateStatusField(pathnames.length + " records in " + _dataManager.DSSFileName());
	}

	/**
	 * One entry for each series: the dated records of a series, alike but for a date in part D,
	 * go in one entry in date order; every other record has its own.
	 */
	private hec.heclib.dss.CondensedReference[] condenseCatalog(String[] pathnames)
	{
		// Series stay in the order they first appear in the catalog. Within a series, the
		// comparator orders records by part D.
		Map<String, TreeMap<String, String>> series = new LinkedHashMap<String, TreeMap<String, String>>();
		int[] positions = new int[7];
		for (String pathname : pathnames)
		{
			// The key is upper-cased, so pathnames that differ only in case fall into one entry.
			String key = pathname.toUpperCase();
			String dPart = "";
			if (DSSPathname.parsePathname(pathname, positions) == 0)
			{
				dPart = pathname.substring(positions[3], positions[4] - 1);
				if (new HecTime(dPart).isDateDefined())
				{
					key = (pathname.substring(0, positions[3]) + "*" + pathname.substring(positions[4] - 1)).toUpperCase();
				}
			}
			// A pathname that does not parse, or whose part D is not a date, keeps its whole
			// upper-cased pathname as its own key.
			series.computeIfAbsent(key, k -> new TreeMap<String, String>(new DateAndMoreComparator())).put(dPart, pathname);
		}
		List<hec.heclib.dss.CondensedReference> catalog = new ArrayList<hec.heclib.dss.CondensedReference>();
		for (TreeMap<String, String> records : series.values())
		{
			CondensedReference reference = new CondensedReference();
			// The records are passed in part D order.
			reference.complete(_dataManager, records.values().toArray(new String[0]), records.size(), false);
			catalog.add(reference);
		}
		return catalog.toArray(new hec.heclib.dss.CondensedReference[0]);
	}

	/**
	 * Hears the pathnames selected in the catalog, which become the selection list, and the
	 * name of a file that a plug-in has written to, which is listed again when it is open here.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		if (arg instanceof DataReferenceSet)
		{
			// The selection is replaced wholesale, not merged.
			_selectionList = (DataReferenceSet)arg;
			_selectedModel.clear();
			_selectedModel.addAll(_selectionList);
		}
		else if (arg instanceof String && _dataManager != null
			&& new File((String)arg).getAbsoluteFile().equals(new File(_dataManager.DSSFileName()).getAbsoluteFile()))
		{
			// Files are compared by absolute path; a name for any other file is ignored.
			updateCatalog();
		}
	}

	public DataReferenceSet getSelectionList()
	{
		return _selectionList;
	}

	/**
	 * Selects, besides those already selected, the records whose pathname holds the pattern.
	 */
	public void addToSelection(String pattern)
	{
		// Off the event thread the call re-runs there and waits.
		if (runOnEventThread(() -> addToSelection(pattern))) return;
		_pathnamePanel.selectPathnames(pattern);
	}

	public void clearSelection()
	{
		if (runOnEventThread(this::clearSelection)) return;
		_pathnamePanel.clearSelection();
	}

	/**
	 * @param mode a ListSelectionModel selection mode for the catalog
	 */
	public void setPathSelectionMode(int mode)
	{
		_pathnamePanel.setSelectionMode(mode);
	}

	public void updateStatusField(String text)
	{
		_statusField.setText(text);
	}

	/**
	 * Closes the window; the program ends with it when the window exits on close.
	 */
	public void exitProgram()
	{
		dispose();
	}

	/**
	 * File > Cancel, in a window for another program.
	 */
	protected void miCancel_actionPerformed()
	{
		exitProgram();
	}

	/**
	 * A double click on a record of the catalog.
	 */
	protected void selectTool_actionPerformed()
	{
	}

	/**
	 * Sets the time window that records are read through.
	 * @param useTimeWindow false to read all data, whatever the window
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, boolean useTimeWindow)
	{
		if (runOnEventThread(() -> setTimeWindow(startTime, endTime, useTimeWindow))) return;
		_startDateField.setText(startTime.date(4));
		_startTimeField.setText(startTime.time());
		_endDateField.setText(endTime.date(4));
		_endTimeField.setText(endTime.time());
		_timeWindowBox.setSelected(useTimeWindow);
		enableTimeWindow();
	}

	/**
	 * The start of the time window; undefined when there is none.
	 */
	public HecTime getStartTime()
	{
		// A date with a blank time starts at 0000 and ends at 2400, so a window from 01JAN2000 to
		// 02JAN2000 covers both whole days.
		return readTime(_startDateField, _startTimeField, "0000");
	}

	/**
	 * The end of the time window; undefined when there is none.
	 */
	public HecTime getEndTime()
	{
		return readTime(_endDateField, _endTimeField, "2400");
	}

	private HecTime readTime(JTextField dateField, JTextField timeField, String defaultTime)
	{
		HecTime time = new HecTime();
		// The time of day is set only when the date parses, meaning setDate returns 0. Otherwise
		// the new, undefined HecTime is returned.
		if (_timeWindowBox.isSelected() && time.setDate(dateField.getText()) == 0)
		{
			String timeOfDay = timeField.getText().trim();
			time.setTime(timeOfDay.isEmpty() ? defaultTime : timeOfDay);
		}
		return time;
	}

	/**
	 * Whether each end of a ticked time window is left blank or is a date, with a time of day when
	 * one is given.
	 */
	private boolean isTimeWindowValid()
	{
		if (!_timeWindowBox.isSelected()) return true;
		for (JTextField[] end : new JTextField[][]{{_startDateField, _startTimeField}, {_endDateField, _endTimeField}})
		{
			HecTime time = new HecTime();
			String timeOfDay = end[1].getText().trim();
			// A blank date passes, and the time is checked only when given. For example, a blank
			// start date with time "1200" is valid.
			if (!end[0].getText().isBlank()
				&& (time.setDate(end[0].getText()) != 0 || (!timeOfDay.isEmpty() && time.setTime(timeOfDay) != 0))) return false;
		}
		return true;
	}

	/**
	 * Runs the work on the event thread, and waits for it, when called on another thread.
	 * @return false when called on the event thread, where the caller does the work itself
	 */
	private static boolean runOnEventThread(Runnable work)
	{
		if (SwingUtilities.isEventDispatchThread()) return false;
		try
		{
			SwingUtilities.invokeAndWait(work);
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is restored, and true is still returned, so the caller does not
			// do the work itself even though it may not have run.
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			// An exception thrown by the work is rethrown on the calling thread with the same
			// cause.
			throw new IllegalStateException(e.getCause());
		}
		return true;
	}

	/**
	 * Reads the selected records through the time window; the dated records of a condensed
	 * entry are read as one series.
	 * @return the time series, paired, text and gridded records read, in slots 0 to 3
	 */
	@SuppressWarnings("unchecked")
	public List<DataContainer>[] readData()
	{
		List<DataContainer>[] data = new List[4];
		for (int i = 0; i < data.length; i++) data[i] = new ArrayList<DataContainer>();
		HecTime startTime = getStartTime();
		HecTime endTime = getEndTime();
		for (DataReference reference : _selectionList)
		{
			DataContainer container = null;
			// The first read becomes the container, and later time series are appended to it. For
			// example, a condensed entry of three monthly records gives one series in date order.
			// A later read that is not a time series is dropped.
			for (String pathname : reference.getPathnameList())
			{
				DataContainer read = _dataManager.readData(pathname, startTime, endTime);
				if (container instanceof TimeSeriesContainer && read instanceof TimeSeriesContainer)
				{
					appendValues((TimeSeriesContainer)container, (TimeSeriesContainer)read);
				}
				else if (container == null)
				{
					container = read;
				}
			}
			// Containers of other kinds, and nulls, are dropped.
			if (container instanceof TimeSeriesContainer) data[0].add(container);
			else if (container instanceof PairedDataContainer) data[1].add(container);
			else if (container instanceof GridContainer) data[3].add(container);
		}
		return data;
	}

	private static void appendValues(TimeSeriesContainer tsc, TimeSeriesContainer next)
	{
		// For example, 3 values plus 2 gives 5. When only next has quality, the first 3 quality
		// entries are 0.
		int number = tsc.numberValues + next.numberValues;
		tsc.times = Arrays.copyOf(tsc.times, number);
		tsc.values = Arrays.copyOf(tsc.values, number);
		System.arraycopy(next.times, 0, tsc.times, tsc.numberValues, next.numberValues);
		System.arraycopy(next.values, 0, tsc.values, tsc.numberValues, next.numberValues);
		if (tsc.quality != null || next.quality != null)
		{
			int[] quality = Arrays.copyOf(tsc.quality == null ? new int[0] : tsc.quality, number);
			if (next.quality != null) System.arraycopy(next.quality, 0, quality, tsc.numberValues, next.numberValues);
			tsc.quality = quality;
		}
		// The count is updated last because the copies above use the old count as the offset.
		tsc.numberValues = number;
	}

	/**
	 * The records of one kind of the selection, as readData() sorts them, read through the time
	 * window; when there are none, the user is told.
	 */
	private List<DataContainer> readData(int kind, String kindName)
	{
		List<DataContainer> data = readData()[kind];
		if (data.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "No " + kindName + " selected.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		return data;
	}

	/**
	 * The time series and the paired data of the selection, and its grids when asked, read through
	 * the time window, in a list for each kind that there is; when there are none, the user is
	 * told.
	 */
	private List<List<DataContainer>> readPlottableData(boolean withGrids)
	{
		List<List<DataContainer>> plottable = new ArrayList<List<DataContainer>>();
		// An invalid window returns an empty list, so callers do nothing.
		if (!isTimeWindowValid())
		{
			updateStatusField("The time window is not valid.");
			JOptionPane.showMessageDialog(this, "The time window is not valid.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return plottable;
		}
		List<DataContainer>[] data = readData();
		// One list is kept for each kind, in the order time series, paired data, grids, so each
		// kind gets its own window.
		for (List<DataContainer> containers : withGrids ? Arrays.asList(data[0], data[1], data[3]) : Arrays.asList(data[0], data[1]))
		{
			if (!containers.isEmpty()) plottable.add(containers);
		}
		if (plottable.isEmpty())
		{
			String message = _selectionList.isEmpty() ? "No records selected." : "No time series or paired data selected.";
			updateStatusField(message);
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		return plottable;
	}

	/**
	 * Plots the selected time series in one new window and the selected paired data in another;
	 * the selected grids show in a grid window.
	 */
	public void plot()
	{
		if (runOnEventThread(this::plot)) return;
		for (List<DataContainer> containers : readPlottableData(true))
		{
			// Each list holds a single kind, so its first element decides the window.
			if (containers.get(0) instanceof GridContainer) showGrids(containers);
			else plot(containers);
		}
	}

	/**
	 * Plots the time series of one parameter at several depths, with the water surface when an
	 * ELEV series is among them, over time and depth.
	 */
	private void showProfilePlot(List<DataContainer> series)
	{
		WaterQualityProfilePlotWindow window = new WaterQualityProfilePlotWindow();
		window.setTitle("Profile Plot");
		// The series come from slot 0 of readData, so every cast holds.
		window.setData(series.stream().map(TimeSeriesContainer.class::cast).collect(Collectors.toList()));
		window.setSize(1000, 600);
		showWindow(window);
	}

	/**
	 * Shows the grids in a grid window, the first at once, the rest through its navigator.
	 */
	private void showGrids(List<DataContainer> grids)
	{
		GridInfoFrame frame = new GridInfoFrame((GridContainer)grids.get(0));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The callers pass a non-empty list. With one grid, the sub-list is empty.
		for (DataContainer grid : grids.subList(1, grids.size())) frame.addGrid((GridContainer)grid);
		showWindow(frame);
	}

	/**
	 * Plots the data sets in a new window.
	 */
	void plot(List<DataContainer> containers)
	{
		List<G2dObject> plotObjects = new ArrayList<G2dObject>();
		for (DataContainer container : containers)
		{
			plotObjects.add(PlotUtilities.createPlotDataObject(container));
		}
		G2dPanel plotPanel = new G2dPanel();
		plotPanel.buildComponents(plotObjects);
		JFrame plotFrame = new JFrame("Plot");
		plotFrame.getContentPane().add(plotPanel);
		plotFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		plotFrame.pack();
		showWindow(plotFrame);
	}

	/**
	 * Tabulates the selected time series in one new window and the selected paired data in
	 * another.
	 */
	public void tabulate()
	{
		if (runOnEventThread(this::tabulate)) return;
		for (List<DataContainer> containers : readPlottableData(false)) tabulate(containers);
	}

	/**
	 * Tabulates the data sets in a new window.
	 */
	void tabulate(List<DataContainer> containers)
	{
		TableFrame tableFrame = new TableFrame(this);
		tableFrame.setData(containers);
		showWindow(tableFrame);
	}

	/**
	 * Opens the Math Functions window on the selected time series and paired data.
	 */
	private void openMathFunctions()
	{
		List<DataContainer> data = new ArrayList<DataContainer>();
		for (List<DataContainer> containers : readPlottableData(false)) data.addAll(containers);
		if (!data.isEmpty()) new MathFrame2(this, data).setVisible(true);
	}

	private void showWindow(Window window)
	{
		window.setLocationRelativeTo(this);
		// Windows cascade 30 pixels for each window already open; with two open, the new one moves
		// 60 pixels.
		int offset = 30 * checkNumberOpenWindows();
		window.setLocation(window.getX() + offset, window.getY() + offset);
		window.setVisible(true);
		// The window is added after it is counted, so its own offset does not include it. The
		// finish command waits on this list.
		_openWindows.add(window);
	}

	/**
	 * @return the number of plot and table windows still open
	 */
	public int checkNumberOpenWindows()
	{
		// Only disposed windows are dropped; a hidden one still counts.
		_openWindows.removeIf(window -> !window.isDisplayable());
		return _openWindows.size();
	}

	/**
	 * Lists in the menu the scripts marked to show in it.
	 */
	private void fillScriptsMenu(JMenu scriptsMenu)
	{
		scriptsMenu.removeAll();
		for (Object object : ScriptManagerImpl.getInstance().getScriptIdsForMode(ScriptManagerImpl.DSS_VUE))
		{
			ScriptIdentifier sid = (ScriptIdentifier)object;
			if (!sid.isDisplayedInMenu()) continue;
			JMenuItem item = new JMenuItem(sid.getName());
			item.setToolTipText(sid.getDescription());
			item.addActionListener(e -> runScript(sid));
			scriptsMenu.add(item);
		}
	}

	private void showScriptButtons()
	{
		// One frame is built on first use and reused. Its bounds default to the right of this
		// window at 250 by 400.
		if (_scriptButtonFrame == null)
		{
			_scriptButtonFrame = new ScriptButtonFrame(this);
			_scriptButtonFrame.setPreferences(_preferences);
			// Bounds are saved separately for each group name.
			Preferences place = _preferences.node("ScriptButtonFrame-" + _scriptButtonFrame.getGroupName());
			_scriptButtonFrame.setBounds(place.getInt("x", getX() + getWidth()), place.getInt("y", getY()),
				place.getInt("width", 250), place.getInt("height", 400));
		}
		_scriptButtonFrame.setVisible(true);
	}

	/**
	 * Runs a saved script; what it prints goes to the console.
	 * @return true when it ran to its end
	 */
	public boolean runScript(ScriptIdentifier sid)
	{
		Script script = ScriptManagerImpl.getInstance().getScript(sid, true);
		if (script == null)
		{
			updateStatusField("Unable to read the script " + sid.getName());
			return false;
		}
		updateStatusField("Running the script " + sid.getName());
		boolean ran = script.execute();
		updateStatusField("The script " + sid.getName() + (ran ? " ended" : " failed; the console tells why"));
		return ran;
	}

	/**
	 * The settings of the script editor, kept from one run of the program to the next: colours
	 * as RGB integers, the font as Font.decode reads it; null for the default.
	 */
	public String getScriptEditorForegroundColor()
	{
		return _preferences.get("scriptEditorForegroundColor", null);
	}

	public void setScriptEditorForegroundColor(String color)
	{
		_preferences.put("scriptEditorForegroundColor", color);
	}

	public String getScriptEditorBackgroundColor()
	{
		return _preferences.get("scriptEditorBackgroundColor", null);
	}

	public void setScriptEditorBackgroundColor(String color)
	{
		_preferences.put("scriptEditorBackgroundColor", color);
	}

	public String getScriptEditorFont()
	{
		return _preferences.get("scriptEditorFont", null);
	}

	public void setScriptEditorFont(String font)
	{
		_preferences.put("scriptEditorFont", font);
	}

	public int getScriptEditorTabSize()
	{
		return _preferences.getInt("scriptEditorTabSize", 4);
	}

	public void setScriptEditorTabSize(int tabSize)
	{
		_preferences.putInt("scriptEditorTabSize", tabSize);
	}

	/**
	 * Where the script editor was last, or null.
	 */
	public Point getscriptBrowserLocation()
	{
		// Only X is tested, because setScriptBrowserSizeAndLocation writes all four keys together.
		if (_preferences.get("scriptBrowserX", null) == null) return null;
		return new Point(_preferences.getInt("scriptBrowserX", 0), _preferences.getInt("scriptBrowserY", 0));
	}

	/**
	 * The size of the script editor when it was last closed, or null.
	 */
	public Dimension getscriptBrowserSize()
	{
		if (_preferences.get("scriptBrowserWidth", null) == null) return null;
		return new Dimension(_preferences.getInt("scriptBrowserWidth", 0), _preferences.getInt("scriptBrowserHeight", 0));
	}

	public void setScriptBrowserSizeAndLocation(Dimension size, Point location)
	{
		_preferences.putInt("scriptBrowserWidth", size.width);
		_preferences.putInt("scriptBrowserHeight", size.height);
		_preferences.putInt("scriptBrowserX", location.x);
		_preferences.putInt("scriptBrowserY", location.y);
	}

	/**
	 * The unit system values are shown in: 0 as stored, 1 English, 2 SI.
	 */
	public int getUnitSystem()
	{
		return ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
	}

	/**
	 * Writes a time series an editor revised to the open file, and lists the records again.
	 */
	@Override
	public boolean dataEdited(TimeSeriesContainer revisedData)
	{
		if (_dataManager.writeData(revisedData) != 0)
		{
			updateStatusField("Unable to save " + revisedData.fullName);
			return false;
		}
		// Swing components are touched only on the event thread, and this method returns without
		// waiting for the refresh.
		SwingUtilities.invokeLater(() -> {
			updateCatalog();
			updateStatusField("Saved " + revisedData.fullName);
		});
		return true;
	}
}
