package hec.plugins.usgs;

import hec.dssgui.ListSelection;
import hec.dssgui.ImportPlugin;
import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Implements this class to put a menu item into the Import menu of DSS Vue
 */
public class UsgsControlPlugin extends ImportPlugin{

    /**
     * Bootstrap method to add menu item to the Import menu of DSS Vue
     * @param args Expects a ListSelection object that can then be queried for
     * additional objects during runtime
     */
    public static void main(Object[] args){
        UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
        // The first argument must be the ListSelection. Any other type causes a
        // ClassCastException.
        final ListSelection listSelection = (ListSelection) args[0];
        JMenuItem importMenu = new JMenuItem("USGS Web");
        importMenu.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                String currentDirectory = listSelection.getDSSFilename();
                // The plugin needs a DSS file already selected in DssVue. A null or empty name
                // stops it before any frame is built.
                if(currentDirectory==null || currentDirectory.length()==0){
                    JOptionPane.showMessageDialog(listSelection, "Please select a DSS File",
                        "No File Selected", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                DssDataManager dataManager = listSelection.getDataManager();
                // Write access is checked before the frame opens, so the user cannot start a
                // retrieval into a file that cannot be written.
                if(!dataManager.writeAccess()){
                    JOptionPane.showMessageDialog(listSelection, "No write access to file.",
                        "Unable to Write", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // The one-argument constructor marks the frame as started from DssVue. It leaves
                // the frame hidden until setVisible below.
                UsgsControlFrame controlFrame = new UsgsControlFrame(listSelection);
                controlFrame.setCurrentDirectory(currentDirectory);
                // The DssVue list observes the panel so it can react to retrievals. The frame
                // sends this on to its panel.
                controlFrame.addObserver(listSelection);
                controlFrame.setVisible(true);
            }
        });
        listSelection.registerImportPlugin(null, importMenu, null);
    }

    /**
     * This method no longer receives files to import.
     * However, it must remain here to implement the base class
     * a menu option on the Import menu is now shown that spawns the import dialog.
     * @param files The files to import
     * @return Success
     */
    @Override
    public boolean importFiles(File[] files){
        // Always returns false. Imports start only from the menu item.
        return false;
    }

    public boolean retrieveUsgsRealTimeBatch(String stationFilename, String dssFilename,
            int numberDaysBack){
        // No parent and no panel, for batch use without a GUI.
        UsgsDataRetrieval dataRetrieval = new UsgsDataRetrieval(null, null);
        UsgsStationList stationList = new UsgsStationList();
        File file = new File(stationFilename);
        // A missing station file returns false without any retrieval.
        if(!file.exists()) return false;
        stationList.readFile(file);
        // Real-time values over a count of days back.
        return dataRetrieval.retrieve(UsgsControlPanel.REAL_TIME_MODE,numberDaysBack,dssFilename,stationList);
    }
    
    public boolean retrieveUsgsDailyBatch(String stationFilename, String dssFilename,
            String timeWindowGMT){
        UsgsDataRetrieval dataRetrieval = new UsgsDataRetrieval(null, null);
        UsgsStationList stationList = new UsgsStationList();
        File file = new File(stationFilename);
        if(!file.exists()) return false;
        stationList.readFile(file);
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        // Splits the time window text into start and end. A text that cannot be parsed fails the
        // retrieval.
        if (HecTime.getTimeWindow(timeWindowGMT, start, end) != 0) return false;
        // Passes 0 to getJavaDate, matching the GMT time window the caller gives.
        Date startDate = start.getJavaDate(0);
        Date endDate = end.getJavaDate(0);
        return dataRetrieval.retrieve(UsgsControlPanel.DAILY_MODE,startDate,endDate,dssFilename,stationList);
    }

}
