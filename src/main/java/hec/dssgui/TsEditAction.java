package hec.dssgui;

import hec.dataui.tx.DataSourceList;
import hec.dataui.tx.awt.VerifyDataDlg;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This is the common base class for all of the time series
 * editor actions.
 */
abstract class TsEditAction  extends AbstractAction{
  private static final String UNABLE_TO_EDIT = "Unable to edit";
  private final ListSelection _listSelection;

  TsEditAction(ListSelection listSelection) {
    _listSelection = listSelection;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The array from readData is read by position: slot 0 time series, 1 paired, 2 text, 3
    // gridded; validate depends on that order and on the array having at least four slots.
    edit(_listSelection.readData());
  }

  /**
   * A chance to edit the containers (if any exist) of type TimeSeriesContainer.
   * @param dataContainers array of results from listSelection.readData().
   */
  final void edit(List<DataContainer>[] dataContainers) {
    List<TimeSeriesContainer> containers = validate(dataContainers);
    // No dialog opens when the selection holds no time series, even after the warnings for other
    // data kinds were shown.
    if (!containers.isEmpty()) {
      edit(containers);
    }
  }

  /**
   * Opens an editor dialog for the supplied containers.
   * @param containers List<TimeSeriesContainer> to edit.
   */
  final void edit(final List<TimeSeriesContainer> containers) {
    // Runs before the dialog is built so the open-window count is checked first.
    _listSelection.checkNumberOpenWindows();
    int unitSystem = _listSelection.getUnitSystem();
    DataSourceList dataSourceList = buildDataSourceList(containers);
    VerifyDataDlg editor = new VerifyDataDlg(dataSourceList, unitSystem);
    editor.setVisible(true);
    // Help is attached after the dialog is shown.
    Help.setHelp(editor, Help.graphicalEditorHelp);
  }

  /**
   * Method to sort out and warn user of unsupported data.
   * Only DataContainers of type TimeSeriesContainer are
   * supported for edit.
   * @param dataContainers array of results from listSelection.readData().
   * @return the list of TimeSeriesContainer edits, or an empty list if none exist in
   * the supplied array.
   */
  @SuppressWarnings("unchecked")
  private List<TimeSeriesContainer> validate(List<? extends DataContainer> dataContainers[]) {
    // If there are paired data in the list, describe the rule.
    if (dataContainers[1] != null && !dataContainers[1].isEmpty()) {
      // Each unsupported kind gets its own warning, so a mixed selection can show up to three
      // dialogs before editing starts.
      JOptionPane.showMessageDialog(_listSelection,
                                    "Paired Data cannot be graphically edited.",
                                    UNABLE_TO_EDIT,
                                    JOptionPane.WARNING_MESSAGE);
    }
    // If there are text data in the list, describe the rule.
    if (dataContainers[2] != null && !dataContainers[2].isEmpty()) {
      JOptionPane.showMessageDialog(_listSelection,
                                    "Text Data cannot be graphically edited.",
                                    UNABLE_TO_EDIT,
                                    JOptionPane.WARNING_MESSAGE);

    }
    // If there are GriddedData in the list, describe the rule.
    if (dataContainers[3] != null && !dataContainers[3].isEmpty()) {
      JOptionPane.showMessageDialog(_listSelection,
                                    "Gridded Data cannot be graphically edited.\nUse program MetVue.",
                                    UNABLE_TO_EDIT,
                                    JOptionPane.WARNING_MESSAGE);
    }
    // Slot 0 is cast unchecked to time series containers; a null slot becomes an empty list so
    // callers never see null.
    List<TimeSeriesContainer> retval = (List<TimeSeriesContainer>)dataContainers[0];
    if(retval == null){
      retval = new ArrayList<TimeSeriesContainer>();
    }
    return retval;
  }

  final ListSelection getListSelection(){
    return _listSelection;
  }

  /**
   * Builds the DataSourceList suited to the specific needs of the
   * instance of this class.
   * @param timeSeriesContainers List
   * @return DataSourceList
   */
  abstract DataSourceList buildDataSourceList(List<TimeSeriesContainer> timeSeriesContainers);
}
