package hec.plugins.usgs;

import com.google.common.flogger.FluentLogger;

import hec.dssgui.plugins.common.ProgressDialog;
import hec.heclib.dss.DssDataManager;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.awt.Window;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.opendcs.usgs.waterdata.UsgsApiKeyException;
import org.opendcs.usgs.waterdata.UsgsWaterDataApi;
import org.opendcs.usgs.waterdata.WaterDataValue;

/**
 * Downloads the daily or real-time values of stations from the USGS water data service and writes
 * them to a DSS file as time series, real-time values moved to GMT. With a panel that is not
 * scripted, it shows its progress and tells the user of the outcome.
 */
public class UsgsDataRetrieval
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	private final Frame _parent;
	private final UsgsControlPanel _panel;

	/**
	 * Becomes the retrieval of the panel, when there is one.
	 */
	public UsgsDataRetrieval(Frame parent, UsgsControlPanel panel)
	{
		_parent = parent;
		_panel = panel;
		if (panel != null) panel.setDataRetrieval(this);
		// The saved key is loaded when the object is built, before any retrieve call can reach the
		// water data service.
		USGSAPIKeyDialog.loadSavedApiKey();
	}

	/**
	 * Retrieves the values of the last days, up to now.
	 */
	public boolean retrieve(int mode, int numberDaysBack, String dssFilename, UsgsStationList list)
	{
		Date end = new Date();
		// The long literal keeps the product from overflowing int. For example, 30 days is
		// 2,592,000,000 ms, which is above Integer.MAX_VALUE.
		return retrieve(mode, new Date(end.getTime() - numberDaysBack * 86400000L), end, dssFilename, list);
	}

	/**
	 * Retrieves the values from the start to the end, daily ones in mode 1, real-time ones in
	 * mode 3.
	 * @return true when the values of every station were read and written
	 */
	public boolean retrieve(int mode, Date start, Date end, String dssFilename, UsgsStationList list)
	{
		boolean daily = mode == UsgsControlPanel.DAILY_MODE;
		// Only a panel that is not scripted gets dialogs. Batch use without a panel and scripted
		// panels run silently.
		boolean interactive = _panel != null && !_panel.isScripted();
		DssDataManager dataManager = new DssDataManager(dssFilename);
		if (dataManager.open() != 0)
		{
			if (interactive) tell("Unable to open " + dssFilename, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		Window window = interactive ? SwingUtilities.getWindowAncestor(_panel) : null;
		// The dialog is parented to the panel's window when that window is a Frame, and to the
		// given parent otherwise.
		ProgressDialog progress = interactive ? new ProgressDialog(window instanceof Frame ? (Frame)window : _parent, _panel, list.size()) : null;
		int written = 0;
		boolean success = true;
		try
		{
			for (UsgsStation station : list)
			{
				if (progress != null)
				{
					// Each station's progress counts its parameters, two per station.
					progress.setCurrentRecordSize(UsgsToTimeSeriesConverter.PARAMETERS.length);
					progress.setStatusMessage("Retrieving " + station._stationId);
				}
				for (int i = 0; i < UsgsToTimeSeriesConverter.PARAMETERS.length; i++)
				{
					String[] parameter = UsgsToTimeSeriesConverter.PARAMETERS[i];
					// A day's value is stamped at its start: a window ending at a day's 2400 asks up to its last minute.
					List<WaterDataValue> values = daily ? UsgsWaterDataApi.getDailyValues(station._stationId, parameter[0], start,
						new Date(end.getTime() - 60000))
						: UsgsWaterDataApi.getContinuousValues(station._stationId, parameter[0], start, end);
					if (progress != null) progress.setCurrentRecordValue(i + 1);
					// A parameter with no values writes no record and is not counted.
					if (values.isEmpty()) continue;
					TimeSeriesContainer tsc = UsgsToTimeSeriesConverter.toTimeSeries(station, parameter, values, daily,
						_panel == null ? UsgsControlPanel.DEFAULT_INTERVAL : _panel.getTimeInterval());
					if (!daily) SetDataTimeZoneUsgs.changeLstToGMT(tsc);
					// A failed write does not stop the loop, so later records are still written.
					// written counts attempted writes, including failed ones.
					success &= dataManager.writeData(tsc) == 0;
					written++;
				}
			}
		}
		catch (UsgsApiKeyException e)
		{
			// An API key error ends the whole list. The key dialog is posted to the event queue
			// after the progress dialog is hidden.
			LOGGER.atWarning().withCause(e).log("USGS API error: %s", e.getReason());
			if (interactive) SwingUtilities.invokeLater(() -> USGSAPIKeyDialog.show(window, e));
			success = false;
		}
		catch (Exception e)
		{
			LOGGER.atWarning().withCause(e).log("Unable to access USGS web server");
			if (interactive) tell("Unable to access USGS web server.\n" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
			success = false;
		}
		finally
		{
			if (progress != null) progress.setVisible(false);
		}
		// The panel is told whenever anything was written, even when scripted or when some writes
		// failed.
		if (written > 0 && _panel != null) _panel.dataRetrieved(dssFilename);
		if (interactive && success)
		{
			tell(written + " time series retrieved to " + dssFilename, JOptionPane.INFORMATION_MESSAGE);
		}
		return success;
	}

	private void tell(String message, int type)
	{
		// Posted rather than shown directly, so the call works off the event thread and does not
		// wait for the user.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(_panel, message, "USGS Download", type));
	}
}
