/*
 * Gives a Swing window for choosing USGS stations and a time window and for saving the downloads
 * to a DSS file. The UsgsControlPanel created in buildControls does nearly all the work, and the
 * menu items and public methods mostly forward to it. It can run stand-alone, inside DssVue with a
 * parent frame, or scripted from an open HecDss whose file name and time span seed the panel. Each
 * constructor calls buildControls before buildMenus and loadSettings, because both dereference
 * _usgsPanel. Panel fields and the recent-file list are kept in Java Preferences between sessions.
 */
package hec.plugins.usgs;

import com.google.common.flogger.FluentLogger;

import hec.dssgui.Help;
import hec.dssgui.ListSelection;
import hec.dssgui.plugins.common.RetrievalControlFrame;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.swing.RmaInsets;

/**
 * Frame containing USGS parameters and retrieval controls
 *
 */
@SuppressWarnings("serial")
public class UsgsControlFrame extends RetrievalControlFrame {

    /**
     * Used only to log failed preference flushes and look-and-feel setup errors.
     */
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    /**
     * Stays null until buildControls runs, which is why addObserver and removeObserver check it.
     */
    protected UsgsControlPanel _usgsPanel;

    /**
     * Set true only by the HecDss constructor, which forwards it to the panel with setScripted.
     */
    protected boolean _scripted = false;

    /**
     * Creates this frame as a stand alone for debug
     */
    public UsgsControlFrame(){
        buildControls();
        buildMenus();

        // pack resizes the frame to the preferred size, replacing the 900 by 500 size set in
        // buildControls.
        pack();
        loadSettings();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Creates this frame from DssVue
     * @param parent
     */
    public UsgsControlFrame(Frame parent){
        // Both fields must be set before buildControls, because createControlPanel passes them to
        // the panel and buildMenus reads the flag.
        this._startedFromDssVue = true;
        this._parent = parent;

        buildControls();
        buildMenus();
        loadSettings();
        // Lays out the components without pack or setVisible, so the caller must show the frame.
        synchronized(getTreeLock()){
            validateTree();
        }
    }
    
    public UsgsControlFrame(HecDss dssFile){
        this._startedFromDssVue = false;
        this._scripted = true;
        buildControls();
        buildMenus();
        loadSettings();
        // Runs after loadSettings, so the DSS file name replaces the DssFile value restored from
        // preferences.
        _fileNameTxt.setText(dssFile.getFilename());
        _usgsPanel.setFileName(dssFile.getFilename());
        String start = dssFile.getStartTime();
        // The start and end strings from the DSS file are parsed into HecTime values for the
        // panel's time window.
        HecTime s = new HecTime(start);
        String end = dssFile.getEndTime();
        HecTime e = new HecTime(end);
        setTimeWindow(s, e);
        _usgsPanel.setScripted(_scripted);
    }

    /**
     * Build the main controls
     */
    @Override
    protected void buildControls(){
        setTitle("USGS Download");
        getContentPane().setLayout(new GridBagLayout());
        // In the stand-alone constructor this size is later replaced by pack.
        this.setSize(900, 500);
        this.setLocation(200, 300);

        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx=0;
        // The panel is the only component, and weights of 1.0 with BOTH fill let it take all the
        // space in the frame.
        gbc.gridy=2;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.insets=RmaInsets.insets(5,5,0,5);

        // Overridable hook; a subclass can supply its own panel, which receives the flag and
        // parent set earlier.
        _usgsPanel = createControlPanel();

        getContentPane().add(_usgsPanel,gbc);

        // Routing the window close through closeDialog lets the catalog refresh in closeDialog
        // run.
        addWindowListener( new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e){
                closeDialog();
            }
        });
    }

    /**
     * Creates the specific control panel
     * @return The USGS control panel
     */
    protected UsgsControlPanel createControlPanel(){
        return new UsgsControlPanel(_startedFromDssVue, _parent, this);
    }

    /**
    * Builds the menu
    */
    protected void buildMenus(){
        // Create the menu bar.
        final JMenuBar jMB_Menu = new JMenuBar();
        setJMenuBar(jMB_Menu);

        _fileMenu = new JMenu("File");

        final JMenu editMenu = new JMenu("Edit");
        final JMenu helpMenu = new JMenu("Help");

        _fileMenu.setMnemonic(KeyEvent.VK_F);
        editMenu.setMnemonic(KeyEvent.VK_E);
        helpMenu.setMnemonic(KeyEvent.VK_H);

        jMB_Menu.add(_fileMenu);
        jMB_Menu.add(editMenu);
        jMB_Menu.add(helpMenu);

        JMenuItem openMenu = new JMenuItem("Open Station Table");
        openMenu.setName("Open Station Table");
        JMenuItem saveMenu = new JMenuItem("Save Station Table");
        saveMenu.setName("Save");
        JMenuItem saveSelectedMenu = new JMenuItem("Save Selected Stations");
        saveSelectedMenu.setName("Save");
        JMenuItem clearMenu = new JMenuItem("Clear Station Table");
        clearMenu.setName("clear");
        JMenuItem saveToDssMenu = new JMenuItem("Pick Output DSS File",KeyEvent.VK_P);
        saveToDssMenu.setName("PickDSSFile");
        JMenuItem exitMenu = new JMenuItem("Exit");
        exitMenu.setName("Exit");

        openMenu.addActionListener( (ActionEvent evt) -> {
            openFile("usgs");
        });
        _fileMenu.add(openMenu);

        saveMenu.addActionListener( (ActionEvent evt) -> {
            saveFile("usgs");
        });
        _fileMenu.add(saveMenu);

        saveSelectedMenu.addActionListener( (ActionEvent evt) -> {
            // true writes only the selected stations, matching the writeFile(file,
            // selectedStations) overload.
            saveFile("usgs", true);
        });
        _fileMenu.add(saveSelectedMenu);

        clearMenu.addActionListener( (ActionEvent evt) -> {
            _usgsPanel.clearTable();
        });
        _fileMenu.add(clearMenu);

        _fileMenu.addSeparator();
        JMenuItem populateTableMenu = new JMenuItem("Get Station ID's by State...",KeyEvent.VK_P);
        _fileMenu.add(populateTableMenu);
        populateTableMenu.addActionListener( (ActionEvent e) ->{
            populateTableAction();
        });

        saveToDssMenu.addActionListener( (ActionEvent evt) -> {
            _usgsPanel.pickDSSFileAction();
        });

        // The listener is always attached, but the picker item appears only when not running under
        // DssVue.
        if(!_startedFromDssVue){
            _fileMenu.addSeparator();
            _fileMenu.add(saveToDssMenu);
        }

        _fileMenu.addSeparator();

        exitMenu.addActionListener( (ActionEvent evt) -> {
            closeDialog();
        });
        
        // Under DssVue, the item closes this window and leaves the host running, so it is labeled
        // Close.
        if (_startedFromDssVue){
            exitMenu.setText("Close");
        }
        _fileMenu.add(exitMenu);


        // Edit menu
        JMenuItem deleteRowsMenu = new JMenuItem("Delete Checked Rows",KeyEvent.VK_R);
        editMenu.add(deleteRowsMenu);
        deleteRowsMenu.addActionListener((ActionEvent e) ->{
            deleteRowsAction();
        });

        JMenuItem insertRowsMenu = new JMenuItem("Insert Rows",KeyEvent.VK_I);
        editMenu.add(insertRowsMenu);
        insertRowsMenu.addActionListener((ActionEvent e) ->{
            insertRowsAction();
        });

        JMenuItem useIDsMenu = new JMenuItem("Set B Part to Station ID");
        editMenu.add(useIDsMenu);
        useIDsMenu.addActionListener((ActionEvent e) -> {
            useIDsAction();
        });
        
        JMenuItem menuItem = new JMenuItem("Set Real-Time time Interval");
        editMenu.add(menuItem);
        menuItem.addActionListener((ActionEvent e) -> {
            setTimeInterval();
        });

        editMenu.addSeparator();

        // Registers the help topic for this frame.
        Help.setHelp(this, Help.usgsHelp);

    }

    /**
     * Set the minimum and maximum times for the time window look
     * @param startTime The minimum time
     * @param endTime The maximum time
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime){
        _usgsPanel.setTimeWindow(startTime,endTime);
    }

    /**
     * loads previous setting from Java Preferences
     */
    @Override
    protected void loadSettings(){
        // The node follows the package of the runtime class, so a subclass in another package
        // reads and writes a separate node.
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        
        /*
         * Retrieve parameters from Preferences
         */
        _usgsPanel.setFileName(prefs.get("DssFile", ""));
        // A missing key yields an empty string, which is passed to the panel as is.
        _usgsPanel.setStartTime(prefs.get("StartDate",""));
        _usgsPanel.setEndTime(prefs.get("EndDate",""));
        _usgsPanel.setStartTimeInstantaneous(prefs.get("StartDateInstantaneous",""));
        _usgsPanel.setEndTimeInstantaneous(prefs.get("EndDateInstantaneous",""));
        
        /*
         * Retrieve last files list from Preferences
         */
        int cnt = prefs.getInt("LastFilesCnt", 0);
        // Recent files are stored as a count plus keys LastFile0 up to LastFile(count-1), and
        // missing keys are skipped; with LastFilesCnt=3 and LastFile1 absent, two paths load.
        for(int i=0; i<cnt;i++){
            String path = prefs.get("LastFile"+i, null);
            if(path!=null){
                _lastFileList.add(path);
            }
        }
        buildLastFilesList();
        new UsgsDataRetrieval(_parent,_usgsPanel);
    }

    /**
     * Saves parameters to Java Preferences
     */
    @Override
    protected void saveSettings() {
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        
        /*
         * Save parameters
         */
        prefs.put("StartDate", _usgsPanel.getStartTime());
        prefs.put("EndDate", _usgsPanel.getEndTime());
        prefs.put("StartDateInstantaneous",_usgsPanel.getStartTimeInstantaneous());
        prefs.put("EndDateInstantaneous", _usgsPanel.getEndTimeInstantaneous());
        String dssFile = _usgsPanel.getFilename();
        // An empty name is not written, so the previously remembered DSS file is kept.
        if(!dssFile.isEmpty()) prefs.put("DssFile",dssFile);

        /*
         * save last files list
         */
        int cnt = _lastFileList.size();
        // The count is stored as text, and getInt in loadSettings parses it back; "4" reads as 4.
        prefs.put("LastFilesCnt",String.valueOf(cnt));
        // Keys beyond the new count left from an earlier, longer list stay in the node but are
        // ignored, since loading stops at the count.
        for(int i=0; i<cnt; i++){
            String path = _lastFileList.get(i);
            if(path!=null){
                prefs.put("LastFile"+i,path);
            }
        }

        // A failed flush is only logged; the user is not told the settings may not persist.
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            LOGGER.atWarning().withCause(e).log("BackingStoreException");
        }
    }

    /**
     * Adds the given observer to the list of observers
     * @param o The observer
     */
    @Override
    public void addObserver(Observer o){
        if(_usgsPanel!=null){
            _usgsPanel.addObserver(o);
        }
    }

    /**
     * Deletes the give observer from the list of observers
     * @param o The observer
     */
    @Override
    public void removeObserver(Observer o){
        if(_usgsPanel!=null){
            _usgsPanel.removeObserver(o);
        }
    }

    /**
     * Loads the stations specified in the given file
     * @param filename Path to file
     * @return If stations loaded successfully
     */
    public boolean loadStations(String filename){
        File file = new File(filename);
        boolean success = readFile(file);
        // After a successful load outside DssVue, the panel is told to select the stations with
        // selectAction(true); under DssVue no selection is made.
        if(success && !_startedFromDssVue){
            _usgsPanel.selectAction(true);
        }
        return success;
    }

    /**
     * Retrieves the data for the time window and currently selected stations
     * @return If data retrieved successfully
     */
    @Override
    public boolean retrieveData(){
        return _usgsPanel.retrieveData();
    }

    /**
     * Loads the given stations file
     * @param file
     * @return If file loaded successfully
     */
    public boolean readFile(File file){
        return _usgsPanel.readFile(file);
    }

    /**
     * Writes the list of stations to the given file
     * @param file
     * @return If file written successfully
     */
    public boolean writeFile(File file){
        // false writes every station in the table, not just the selected ones.
        return _usgsPanel.writeFile(file, false);
    }

    public boolean writeFile(File file, boolean selectedStations){
        return _usgsPanel.writeFile(file, selectedStations);
    }

    /**
     * The panel receives the directory first, then the inherited handling runs.
     */
    @Override
    public void setCurrentDirectory(String currentDirectory){
        _usgsPanel.setCurrentDirectory(currentDirectory);
        super.setCurrentDirectory(currentDirectory);
    }

    @Override
    protected int getNumberSelected(){
        // The count comes from the size of the panel's selected station list.
        return _usgsPanel.getSelectedStationList().size();
    }

    public void populateTableAction(){
        // The dialog is given the frame, the panel and the panel's current data type.
        new PopulateTableDialog(this, _usgsPanel, _usgsPanel.getDataType());
    }
    
    public void deleteRowsAction(){
        _usgsPanel.deleteRowsAction();
    }
    
    public void insertRowsAction(){
        _usgsPanel.insertRowsAction();
    }
    
    public void useIDsAction(){
        // Refuses early with a warning when nothing is selected, so the confirmation is shown only
        // when there are rows to change.
        UsgsStationList list = _usgsPanel.getSelectedStationList();
        if(list.isEmpty()){
            JOptionPane.showMessageDialog(null, "No Rows Selected.",
                "Use Gage ID for Location", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int opt = JOptionPane.showConfirmDialog(null, "Are you sure that you want to use gage IDs "
                + "for B parts instead of location names?",
                "Set B Part to ID", JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes goes ahead; No and closing the dialog cancel.
        if(opt!=JOptionPane.YES_OPTION) return;
        _usgsPanel.useIDsAction();
    }
    
    /**
     * Stations are set before the retrieval mode, and mode is passed through without checks.
     */
    public void setStations(List list, int mode){
        _usgsPanel.setStations(list);
        _usgsPanel.setRetrievalMode(mode);
    }
    
    public void setTimeInterval(){
        // A canceled input dialog returns null, which is handed to the panel unchanged.
        String intl = JOptionPane.showInputDialog(this, "Enter time inerval", "");
        _usgsPanel.setTimeInterval(intl);
    }

    @Override
    public void closeDialog(){
        // The DssVue catalog is refreshed only when this frame is hosted by DssVue, data was
        // retrieved, and the parent is a ListSelection; the frame is hidden before the refresh.
        if(_startedFromDssVue && _usgsPanel.getDataRetrieved() && 
                _parent instanceof ListSelection) {
            setVisible(false);
            ((ListSelection)_parent).updateCatalog();
        }
        // The inherited close runs in every case, after any catalog refresh.
        super.closeDialog();
    }

    /**
     * For debug purpose
     * @param args
     */
    public static void main(String[] args) {
        try{
            // A failure to set the system look and feel is only logged, and the frame is still
            // created.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Disabled text fields take the inactive text field background color.
            UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
        }catch(Exception e){
            LOGGER.atWarning().withCause(e).log("error setting look and feel");
        }
        new UsgsControlFrame();
    }
}
