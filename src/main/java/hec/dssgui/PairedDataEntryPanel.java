/*
 * Extends the base paired-data entry panel so it can write to an open DSS file. The constructor
 * and setData stamp the held container with the manager's file name. saveData checks that the
 * table holds data, can ask the owning ListSelection about overwriting, writes through the manager
 * and records success in _dataSaved. The enclosing PairedDataEntry reads _dataSaved to decide
 * whether to refresh the catalog.
 */
package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.io.PairedDataContainer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class PairedDataEntryPanel extends hec.dataui.dataentry.PairedDataEntryPanel
{
    protected DssDataManager _dataManager = null;
    /**
     * Becomes true after the first successful write and is never cleared here, so it tells whether
     * any save happened while the panel existed.
     */
    boolean _dataSaved = false;
    protected PairedDataEntry _parent=null;
	/**
	 * When false, saveData skips the overwrite prompt and writes at once.
	 */
	protected boolean _checkDataAlreadyExists = true;
	private JMenu helpMenu = new JMenu("Help");
	/**
	 * The frame that owns PairedDataEntry, and overwrite checks and catalog refreshes happen only
	 * when it is a ListSelection.
	 */
	private java.awt.Frame _parentsParent;
    public PairedDataEntryPanel(PairedDataEntry parent, Frame parentOfParent, DssDataManager dataManager)
	{
		_parent = parent;
		_parentsParent = parentOfParent;
		_dataManager = dataManager;
		_pairedDataContainer.fileName = _dataManager.DSSFileName();
	}

	/**
	 * Sets up this panel
	 */
	@Override
    protected void build()
	  { 
		super.build();
	  }
	  
	/**
	 * Sets the data for display in this panel 
	 */
	@Override
      public void setData(PairedDataContainer pairedDataContainer){
        super.setData(pairedDataContainer);
		// Set after super.setData, so whichever container is held afterwards carries this
		// manager's file name.
		_pairedDataContainer.fileName = _dataManager.DSSFileName();
	  }

     void plotButton_ActionPerformed(ActionEvent event)
     {
     		plotData();
     }
     
	
	public void setCheckDataAlreadyExists(boolean checkDataAlreadyExists)	{
		_checkDataAlreadyExists = checkDataAlreadyExists;
	}

    void OKButton_ActionPerformed(ActionEvent event)
    {
        boolean status = saveData();
        if(status){
            setVisible(false);
            if(_dataSaved && (_parentsParent instanceof ListSelection)){
                ListSelection parent = (ListSelection) _parentsParent;
                parent.updateCatalog();
            }
        }
    }
	
	public boolean saveData(){
		// Runs before the checks below, which read _pairedDataContainer.
		updateContainers();
		// A null container, no x ordinates or zero curves all count as empty, so the user is
		// warned and nothing is written.
		if(_pairedDataContainer == null
				|| _pairedDataContainer.xOrdinates.length == 0
				|| _pairedDataContainer.numberCurves == 0){
            JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
            return false;
        }
		else{ // There are values in the Table ready to save to disk
			if(_parentsParent instanceof ListSelection && _checkDataAlreadyExists){
				java.util.Vector pathnameVector = new java.util.Vector<>();
				pathnameVector.add(_path.pathname());
				java.util.Vector recordTypes = new java.util.Vector<>();
				recordTypes.add(_path.pathname());
				ListSelection parent = (ListSelection) _parentsParent;
				int option = parent.checkOverwriteRecords(_dataManager,pathnameVector,recordTypes);
				// Both No and Cancel stop the save, and any other answer goes on to the write.
				if(option == JOptionPane.NO_OPTION){
					return false;
				}
				else if(option == JOptionPane.CANCEL_OPTION)
					return false;
			}
			// Starts negative so that a skipped write counts as a failure.
			int status = -1;
			if(_pairedDataContainer != null)	{
				status = _dataManager.writeData(_pairedDataContainer);
			}
			// A negative status from writeData is treated as an error, while zero or more means
			// the record was written.
			if(status >= 0){
				_dataSaved = true;
				return returnToDataEntryScreen();
			}
			else{
				String s = "Error in saving record:  " + _path.pathname();
				JOptionPane.showMessageDialog(this,s,"Could Not Save Data Set",JOptionPane.WARNING_MESSAGE);
					return false;
			}
		}
	}
	
    protected boolean returnToDataEntryScreen() 
    {
		// Returns false on Yes so the caller keeps the window open for more entry, and true for
		// any other answer so the caller closes it.
		String msg = "Record saved:  " + _path.pathname() + "\nReturn to data entry screen?";
		int answer = JOptionPane.showConfirmDialog(this,msg,"Data Set Saved",JOptionPane.YES_NO_OPTION);
		if(answer == JOptionPane.YES_OPTION)
			return false;
		else
			return true;
	}

	public boolean isDataSaved()
	{
		return _dataSaved;
	}
}
