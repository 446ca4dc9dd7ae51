/*
 * Graphical time-series edit action that supplies its own name, tooltip and 16/24-pixel icons, and
 * wraps the chosen time series in a data source list bounded by the current selection's start and
 * end times. The list selection is both the time window source and the listener for edits made
 * through that list.
 */
package hec.dssgui;

import hec.dataui.tx.DataSourceList;
import hec.dataui.tx.TsContainerDataSourceList;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;

import rma.swing.RmaImage;

/**
 * This action is used by graphical time series editor to open data.
 */
final class GraphicalEditorAction extends TsEditAction {

  /**
   * Static field that hides an inherited NAME; callers reach it through the static getName below.
   */
  @SuppressWarnings("hiding")
	private static final String NAME = "Graphical Edit...";
	private static final String TOOLTIP = "Graphically Edit time series data. Any quality associated "
			+ "with the time series will not be displayed or modified.";

	GraphicalEditorAction(ListSelection listSelection) {
		super(listSelection);
		putValue(javax.swing.Action.SMALL_ICON,
				RmaImage.getImageIcon("Images/G-GraphicalEditor_16.png"));
		putValue(javax.swing.Action.LARGE_ICON_KEY,
				RmaImage.getImageIcon("Images/G-GraphicalEditor_24.png"));
	}

	static String getName() {
		return NAME;
	}

	static String getToolTipText() {
		return TOOLTIP;
	}

	/**
	 * Each call builds a new list from the given containers, so the window reflects the
	 * selection's times at call time.
	 */
	DataSourceList buildDataSourceList(
			List<TimeSeriesContainer> timeSeriesContainers) {

		HecTime startTime = getListSelection().getStartTime();
		HecTime endTime = getListSelection().getEndTime();

		TsContainerDataSourceList dataSourceList = new TsContainerDataSourceList(
				startTime, endTime, timeSeriesContainers);

		// Register ListSelection as a data editor listener of the DataSourceList.
		dataSourceList.addDataEditorListener(getListSelection());
		return dataSourceList;

	}


}
