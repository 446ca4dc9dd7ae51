/*
 * Runs the USGS web import against a WaterDataServer on a local port, fed from a JSON file, with
 * the API's URL property pointed at it. Most tests open the USGS Download frame from the main
 * window and drive its menus, dialogs and control panel. They answer each message dialog by its
 * text and check results in the station table, the DSS file and the main catalog. Actions that
 * bring up a dialog are queued with invokeLater while the test thread polls for that dialog. The
 * batch methods of UsgsControlPlugin and the standalone frame run without the main window.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.plugins.usgs.PopulateTableDialog;
import hec.plugins.usgs.USGSAPIKeyDialog;
import hec.plugins.usgs.UsgsControlFrame;
import hec.plugins.usgs.UsgsControlPanel;
import hec.plugins.usgs.UsgsControlPlugin;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.opendcs.usgs.waterdata.UsgsWaterDataApi;
import org.opendcs.usgs.waterdata.WaterDataServer;

/**
 * The USGS web import, against the local stand-in of the USGS water data service.
 */
public class UsgsImportTest extends WindowTest
{
	/**
	 * Response data for the server, and a saved station list.
	 */
	private static final File DATA = new File("src/test/resources/waterdata.json");
	private static final File STATIONS = new File("src/test/resources/maryland.usgs");
	private WaterDataServer _server;

	private void serve(File data, String apiKey) throws Exception
	{
		// Port 0 lets the server take a free port, which is then written into the URL the API
		// reads; with a non-null key the server expects that key.
		_server = new WaterDataServer(0, data, apiKey);
		System.setProperty(UsgsWaterDataApi.URL_PROPERTY, "http://localhost:" + _server.getPort());
	}

	@After
	public void stopServer()
	{
		// Also clears the key in memory and in user preferences, so no test inherits a key saved
		// by another.
		if (_server != null) _server.stop();
		UsgsWaterDataApi.setApiKey(null);
		Preferences.userNodeForPackage(USGSAPIKeyDialog.class).remove("apiKey");
	}

	private static UsgsControlFrame openUsgsWeb(ListSelection window) throws Exception
	{
		clickMenu(window, "USGS Web");
		return waitFor(UsgsControlFrame.class, "USGS Download");
	}

	private static UsgsControlPanel panel(JFrame frame)
	{
		return find(frame.getContentPane(), UsgsControlPanel.class).get(0);
	}

	private static JTable table(JFrame frame)
	{
		return find(frame.getContentPane(), JTable.class).get(0);
	}

	private static JMenuItem frameMenuItem(JFrame frame, String text)
	{
		// Searches every menu on the frame's bar and fails the test when no item has the text.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(i);
			for (JMenuItem item : find(menu.getPopupMenu(), JMenuItem.class))
			{
				if (text.equals(item.getText())) return item;
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	private static void clickLater(JFrame frame, String text)
	{
		// Queued because the clicked item may bring up a dialog the test thread must then wait
		// for.
		SwingUtilities.invokeLater(() -> frameMenuItem(frame, text).doClick());
	}

	/**
	 * Waits for a message that starts with the text, and closes it with its first button.
	 */
	private static void answer(String text) throws Exception
	{
		// Polls up to 100 times at 100 ms, looking in every visible dialog for an option pane
		// whose message starts with the text.
		for (int i = 0; i < 100; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (!window.isVisible() || !(window instanceof JDialog)) continue;
				for (JOptionPane pane : find((JDialog)window, JOptionPane.class))
				{
					if (!pane.getMessage().toString().startsWith(text)) continue;
					// Setting the value closes the pane's dialog: OK_OPTION when the pane has no
					// custom options, otherwise its first option.
					SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions() == null ? JOptionPane.OK_OPTION : pane.getOptions()[0]));
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No message " + text);
	}

	private static void getStationsOf(UsgsControlFrame frame, String state) throws Exception
	{
		// The populate action brings up the state dialog, hence invokeLater; the state is then
		// chosen and OK pressed.
		SwingUtilities.invokeLater(frame::populateTableAction);
		JDialog dialog = waitFor(PopulateTableDialog.class, "Obtain stations by state");
		SwingUtilities.invokeAndWait(() -> find(dialog, JComboBox.class).get(0).setSelectedItem(state));
		press(dialog, "OK");
	}

	@Test
	public void usgsWebNeedsAnOpenFileAndWritesToIt() throws Exception
	{
		ListSelection window = start();
		SwingUtilities.invokeLater(() -> menuItem(window, "USGS Web").doClick());
		answer("Please select a DSS File");
		File file = sampleCopy();
		SwingUtilities.invokeAndWait(() -> window.openDSSFile(file.getPath()));
		assertEquals(file.getPath(), panel(openUsgsWeb(window)).getFilename());
	}

	@Test
	public void theStationsOfAStateComeFromTheServer() throws Exception
	{
		serve(DATA, null);
		UsgsControlFrame frame = openUsgsWeb(start(sampleCopy().getPath()));
		getStationsOf(frame, "Maryland");
		// The data holds two Maryland stations; the table shows ID, name and location in columns 1
		// to 3.
		answer("2 Gage locations retrieved.");
		assertEquals(List.of("01000010", "01000020"), column(table(frame), 1));
		assertEquals(List.of("SAMPLE CREEK", "EXAMPLE RIVER"), column(table(frame), 2));
		assertEquals(List.of("MILLTOWN, MD", "RIVERTON, MD"), column(table(frame), 3));

		getStationsOf(frame, "Ohio");
		// A state with no stations in the data gives its own message.
		answer("No gage locations found.");

		// With the server stopped, the request fails and the user is told the server cannot be
		// reached.
		_server.stop();
		getStationsOf(frame, "Maryland");
		answer("Unable to access USGS web server.");
	}

	@Test
	public void aServerThatWantsAKeyGetsTheOneSavedInTheKeyDialog() throws Exception
	{
		serve(DATA, "secret");
		ListSelection window = start(sampleCopy().getPath());
		UsgsControlFrame frame = openUsgsWeb(window);
		getStationsOf(frame, "Maryland");
		// Without the key the request is refused and the key dialog opens, mentioning the rate
		// limit.
		JDialog keyDialog = waitFor(JDialog.class, "USGS API Key");
		assertTrue(find(keyDialog, JLabel.class).get(0).getText().contains("rate limit"));
		SwingUtilities.invokeAndWait(() -> find(keyDialog, JTextField.class).get(0).setText("secret"));
		pressLater(keyDialog, "Save API Key");
		answer("API key saved.");

		// The key in memory is dropped and the frame reopened, so the second request can only
		// succeed with the key read back from preferences.
		UsgsWaterDataApi.setApiKey(null);
		SwingUtilities.invokeAndWait(frame::dispose);
		getStationsOf(openUsgsWeb(window), "Maryland");
		answer("2 Gage locations retrieved.");
	}

	@Test
	public void stationTablesAreEditedSavedAndOpened() throws Exception
	{
		UsgsControlFrame frame = openUsgsWeb(start(sampleCopy().getPath()));
		JTable table = table(frame);
		SwingUtilities.invokeAndWait(() -> {
			// Two empty rows, none checked, so saving the selected stations has nothing to write.
			frameMenuItem(frame, "Insert Rows").doClick();
			frameMenuItem(frame, "Insert Rows").doClick();
		});
		clickLater(frame, "Save Selected Stations");
		answer("No stations selected to save");

		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt("01000010", 0, 1);
			table.setValueAt("01000020", 1, 1);
			table.setValueAt("RIVERTON", 1, 3);
			// Column 0 is the check column; only row 1 is checked.
			table.setValueAt(true, 1, 0);
		});
		clickLater(frame, "Set B Part to Station ID");
		JDialog confirm = waitFor(JDialog.class, "Set B Part to ID");
		// Closing the confirmation window declines it, so column 3 keeps RIVERTON.
		SwingUtilities.invokeAndWait(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
		assertEquals("RIVERTON", column(table, 3).get(1));
		clickLater(frame, "Set B Part to Station ID");
		// Confirming sets column 3 of the checked row to its station ID, as the reloaded table
		// shows later.
		answer("Are you sure");
		File missing = new File(folder.getRoot(), "missing/stations.usgs");
		// The missing subfolder makes the save fail with a message that names the path.
		SwingUtilities.invokeLater(() -> frame.saveFile(missing.getPath(), "usgs", false));
		answer("Unable to save Station List to file " + missing.getPath());
		File saved = new File(folder.getRoot(), "stations.usgs");
		SwingUtilities.invokeLater(() -> frame.saveFile(saved.getPath(), "usgs", false));
		answer("Saved Station List to file");
		assertEquals(3, Files.readAllLines(saved.toPath()).size());

		SwingUtilities.invokeAndWait(() -> frameMenuItem(frame, "Delete Checked Rows").doClick());
		assertEquals(List.of("01000010"), column(table, 1));
		SwingUtilities.invokeAndWait(() -> frameMenuItem(frame, "Clear Station Table").doClick());
		assertEquals(0, table.getRowCount());
		// The saved file appears as a menu item under its name and reloads the table: row 0 has an
		// empty column 3, and row 1 has 01000020 in place of RIVERTON.
		SwingUtilities.invokeAndWait(() -> frameMenuItem(frame, "stations.usgs").doClick());
		assertEquals(List.of("", "01000020"), column(table, 3));

		clickLater(frame, "Set Real-Time time Interval");
		JDialog interval = waitFor(JDialog.class, "Input");
		// The typed interval is shown upper-cased as 1HOUR; the label updates later, so it is
		// polled up to 50 times at 100 ms.
		SwingUtilities.invokeAndWait(() -> find(interval, JTextField.class).get(0).setText("1hour"));
		press(interval, "OK");
		for (int i = 0; i < 50 && find(frame.getContentPane(), JLabel.class).stream().noneMatch(l -> "Real-time interval 1HOUR".equals(l.getText())); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(find(frame.getContentPane(), JLabel.class).stream().anyMatch(l -> "Real-time interval 1HOUR".equals(l.getText())));
	}

	@Test
	public void retrievedValuesGoToTheOpenFileAndItsCatalog() throws Exception
	{
		serve(DATA, null);
		File file = sampleCopy();
		ListSelection window = start(file.getPath());
		UsgsControlFrame frame = openUsgsWeb(window);
		UsgsControlPanel panel = panel(frame);
		SwingUtilities.invokeAndWait(() -> {
			frame.loadStations(STATIONS.getPath());
			panel.selectAction(true);
			panel.setStartTime("01Jan2020");
			panel.setEndTime("04Jan2020");
			panel.setStartTimeInstantaneous("01Jan2020 0600");
			panel.setEndTimeInstantaneous("01Jan2020 0700");
		});
		assertTrue(panel.retrieveData());
		answer("2 time series retrieved");
		// The second retrieval runs in retrieval mode 3; each retrieval reports two series.
		SwingUtilities.invokeAndWait(() -> panel.setRetrievalMode(3));
		assertTrue(panel.retrieveData());
		answer("2 time series retrieved");

		DssDataManager store = new DssDataManager(file.getPath());
		TimeSeriesContainer daily = (TimeSeriesContainer)store.readData("/SAMPLE CREEK/MILLTOWN, MD/FLOW/01JAN2020/1DAY/USGS/", new HecTime(), new HecTime());
		assertEquals(new HecTime("01Jan2020 2400").value(), daily.times[0]);
		// Four daily values, one for each day from 01Jan2020 to 04Jan2020, the first stamped at
		// the end of 01Jan2020.
		assertEquals(Arrays.toString(new double[]{42, 44, 46, 48}), Arrays.toString(daily.values));
		TimeSeriesContainer realTime = (TimeSeriesContainer)store.readData("/EXAMPLE RIVER/RIVERTON, MD/STAGE/01JAN2020/15MIN/USGS/", new HecTime(), new HecTime());
		assertEquals(new HecTime("01Jan2020 0600").value(), realTime.times[0]);
		// From 0600 to 0700 in 15-minute steps gives 5 values: 0600, 0615, 0630, 0645 and 0700.
		assertEquals(5, realTime.numberValues);

		SwingUtilities.invokeAndWait(() -> frameMenuItem(frame, "Close").doClick());
		// After the frame closes, the main catalog lists the new RIVERTON record.
		assertTrue(column(catalog(window), 2).contains("RIVERTON, MD"));
	}

	@Test
	public void standaloneAndBatchRetrievalsFillAFile() throws Exception
	{
		// The value is stamped two hours before now at a fixed UTC-5 offset, labelled EST, so it
		// is recent when the real-time batch asks for it.
		String now = LocalDateTime.now(ZoneOffset.ofHours(-5)).minusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
		File data = new File(folder.getRoot(), "recent.json");
		Files.write(data.toPath(), ("{\"locations\": [], \"values\": [{\"collection\": \"continuous\", \"monitoringLocationNumber\": "
			+ "\"01000010\", \"parameterCode\": \"00065\", \"time\": \"" + now + "\", \"value\": 1.5, \"timeZone\": \"EST\"}]}")
			.getBytes(StandardCharsets.UTF_8));
		serve(data, null);
		File realTime = new File(folder.getRoot(), "realtime.dss");
		assertTrue(new UsgsControlPlugin().retrieveUsgsRealTimeBatch(STATIONS.getPath(), realTime.getPath(), 1));
		// Only the pathname up to the C part is compared, since the D part depends on when the
		// test runs.
		assertEquals(List.of("/SAMPLE CREEK/MILLTOWN, MD/STAGE/"), Arrays.stream(new DssDataManager(realTime.getPath()).getCatalog())
			.map(p -> p.substring(0, p.indexOf("STAGE/") + 6)).toList());

		// The server is replaced by one serving the sample data for the daily batch.
		_server.stop();
		serve(DATA, null);
		File daily = new File(folder.getRoot(), "daily.dss");
		assertTrue(new UsgsControlPlugin().retrieveUsgsDailyBatch(STATIONS.getPath(), daily.getPath(), "01Jan2020 05Jan2020"));
		assertEquals(2, new DssDataManager(daily.getPath()).getCatalog().length);

		UsgsControlFrame.main(new String[0]);
		UsgsControlFrame standalone = waitFor(UsgsControlFrame.class, "USGS Download");
		// The items are only looked up, which fails the test if either is missing from the
		// standalone frame.
		frameMenuItem(standalone, "Pick Output DSS File");
		frameMenuItem(standalone, "Exit");
	}
}
