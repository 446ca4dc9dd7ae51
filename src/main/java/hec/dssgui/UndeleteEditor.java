package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.heclib.dss.HecDssCatalog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UndeleteEditor extends SelectRecords {

    protected DssDataManager _dataManager = null;

    public UndeleteEditor(JFrame parent, DssDataManager dataManager) {
        super(parent);

        _dataManager = dataManager;
        setTitle("Undelete Records");

        // get list of deleted pathnames
        String [] names = ((HecDssCatalog)_dataManager.dataManager()).getDeletedPaths();

        populateTable(names);
    }


    //------------------------------------------------------------------
    // Actions
    //------------------------------------------------------------------
    /**
    *  Must notify the user when there are no deleted records.
    * @param visible whether to show the dialog
    */
    @Override
    public void setVisible(boolean visible) {

        // An empty table means nothing to undelete, so the warning replaces the dialog and it is
        // never shown.
        if (visible && _dataNamesTable.getRowCount() == 0) { //none
            JOptionPane.showMessageDialog(this,
                    "No records in file available to undelete.",
                    "", JOptionPane.WARNING_MESSAGE); //Show warning
            return;
        }

        super.setVisible(visible);
    }


    /**
     *  Overridden function - handle "Ok" button
     * @param event ActionEvent
     */
    @Override
    void jButtonOk_actionPerformed(ActionEvent event) {
        boolean exitOK = undeleteRecords(true);
        if (exitOK) {
            // Closing goes through the cancel handler, which also runs when exitOK is true, and
            // undeleteRecords always returns true.
            jButtonCancel_actionPerformed(event);
        }
    }


    /**
     * Overridden function - handle "Apply" button
     */
    @Override
    protected boolean apply_action() {
        undeleteRecords(false);

        // if there are no more records then close window
        if (_dataNamesTable.getRowCount() == 0) {
            // Once every deleted record has been restored the dialog closes itself; the null event
            // is passed to the cancel handler.
            jButtonCancel_actionPerformed(null);
        }
        return true;
    }


    /**
     *  Undelete the selected records
     */
    protected boolean undeleteRecords(boolean closeWindow) {
        Vector toUndelete = new Vector();
        Vector toKeep = new Vector();

        // loop through table and split records to undelete from those to
        // keep for future
        for (int i = 0; i < _dataNamesTable.getRowCount(); i++) {
            // Column 0 holds the selection check box, read through its string form, and column 1
            // holds the pathname.
            String select = _dataNamesTable.getCell(i, 0).toString();
            if (select.equals("true")) toUndelete.add(_dataNamesTable.getValueAt(i, 1));
            else toKeep.add(_dataNamesTable.getValueAt(i, 1));
        }

        // if any records are selected, undelete them
        if (toUndelete.size() > 0) {
            int status = _dataManager.undelete(toUndelete);
            // Success needs both a zero status and no severe error; otherwise reporting is left to
            // ListSelection when it is the parent.
            if (status == 0 &&
                    !_dataManager.checkForSevereError()) {
                _refreshCatalog = true;

                StringBuffer count = new StringBuffer();
                // "All " is prefixed only when no unselected record remains, e.g. 3 of 3 gives
                // "All 3 records undeleted."
                if (toKeep.size() == 0) count.append("All ");
                count.append(toUndelete.size());
                count.append(" records undeleted.");
                JOptionPane.showMessageDialog(this,
                        count,
                        "", JOptionPane.INFORMATION_MESSAGE);
            } else {
                // error checking is done in listSelection
                if (_parent instanceof ListSelection) {
                    ((ListSelection)_parent).checkForSevereError(_dataManager);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this,
                    "Nothing selected to undelete.",
                    "", JOptionPane.INFORMATION_MESSAGE);
        }

        // if we are not closing the screen then update list of deleted
        // pathnames
        if (!closeWindow) {
            // The table is rebuilt from only the unselected rows, even when the undelete failed,
            // so failed paths drop out until the dialog reopens.
            String [] names = (String []) toKeep.toArray(new String [0]);

            populateTable(names);
        }

        return true;
    }

}
