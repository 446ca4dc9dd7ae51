/*
 * Adds a validation variant of the time series edit action. The base action reads the selected
 * records, keeps only the time series containers, and asks this class for the data source list its
 * editor dialog shows. That list spans the selection's start and end times, and the selection is
 * registered as its data editor listener.
 */
package hec.dssgui;

import hec.dataui.tx.DataSourceList;
import hec.dataui.tx.ValidationDataSourceList;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;

import javax.swing.Action;

import rma.swing.RmaImage;

/**
 * The validation edit action for time series in the Paths list.
 */
final class ValidationEditorAction extends TsEditAction {
  private static final String NAME = "Validation Edit...";
  private static final String TOOLTIP = "Validation Edit time series data. Quality will be modifiable and established for time series without quality.";


  ValidationEditorAction(final ListSelection listSelection) {
    super(listSelection);
    putValue(Action.SMALL_ICON, RmaImage.getImageIcon("Images/V-ValidationEditor_16.png"));
    putValue(Action.LARGE_ICON_KEY, RmaImage.getImageIcon("Images/V-ValidationEditor_24.png"));
  }

  /**
   * Static, so the name and tooltip can be read without building an action.
   */
  static String getName() {
    return NAME;
  }
  static String getToolTipText(){
    return TOOLTIP;
  }

  @Override
  DataSourceList buildDataSourceList(List<TimeSeriesContainer> timeSeriesContainers) {
    HecTime startTime = getListSelection().getStartTime();
    HecTime endTime = getListSelection().getEndTime();
    ValidationDataSourceList dataSourceList = new ValidationDataSourceList(startTime, endTime, timeSeriesContainers);
    dataSourceList.addDataEditorListener(getListSelection());
    return dataSourceList;
  }
}
