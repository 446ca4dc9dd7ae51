/*
 * Exercises the file tools of the main window on copies of the sample file or files built in the
 * temporary folder: Save As, Delete and Undelete, manual paired data entry, supplemental
 * information, conversion of version-6 files, the file information frames, the file association
 * offer and the log file option. Menu items are clicked with invokeLater because many of them open
 * modal dialogs, and the test thread then waits for each dialog by type and title before pressing
 * its buttons. Several steps poll or sleep briefly after a button press so that work finishing
 * after a dialog closes has landed before the file or catalog is checked.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DssDataManager;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.swing.RmaJIntegerField;

/**
 * The file tools of the main window: Save As, Delete and Undelete, paired data entry,
 * supplemental information, version-6 files, file internals, the .dss association and options.
 */
public class FileToolsTest extends WindowTest
{
	/**
	 * Posts the click rather than waiting for it, since a modal dialog opened by the item would
	 * keep invokeAndWait from returning until it closed.
	 */
	private static void later(ListSelection window, String menuItem)
	{
		SwingUtilities.invokeLater(() -> menuItem(window, menuItem).doClick());
	}

	/**
	 * Returns the message of the first option pane in the dialog as text; an
	 * IndexOutOfBoundsException follows if the dialog holds none.
	 */
	private static String message(JDialog dialog)
	{
		return find(dialog, JOptionPane.class).get(0).getMessage().toString();
	}

	@Test
	public void saveAsCopiesTheFile() throws Exception
	{
		File copy = new File(folder.getRoot(), "copy.dss");
		ListSelection window = start(sampleCopy().getPath());
		later(window, "Save As...");
		JFileChooser chooser = find(waitFor(JDialog.class, null), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// The name has no extension; the check on copy.dss below relies on the save adding
			// .dss.
			chooser.setSelectedFile(new File(folder.getRoot(), "copy"));
			chooser.approveSelection();
		});
		// Polls up to 50 times at 100 ms, about five seconds, until the copy lists all 5 records,
		// since writing may finish after the chooser closes.
		for (int i = 0; i < 50 && new DssDataManager(copy.getPath()).getCatalog().length < 5; i++) Thread.sleep(100);
		assertEquals(5, new DssDataManager(copy.getPath()).getCatalog().length);

		later(window, "Save As...");
		JFileChooser again = find(waitFor(JDialog.class, null), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// Choosing the existing copy must raise an overwrite question, which is declined.
			again.setSelectedFile(copy);
			again.approveSelection();
		});
		JDialog overwrite = waitFor(JDialog.class, ListSelection.getProgramName());
		assertTrue(message(overwrite).contains("already exists"));
		press(overwrite, "No");

		later(window, "Save As...");
		JFileChooser missing = find(waitFor(JDialog.class, null), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// A file inside a folder that does not exist cannot be written, so the save must
			// report an error instead.
			missing.setSelectedFile(new File(folder.getRoot(), "missing/copy"));
			missing.approveSelection();
		});
		JDialog failed = waitFor(JDialog.class, ListSelection.getProgramName());
		assertTrue(message(failed).startsWith("Unable to save the file as "));
		press(failed, "OK");
	}

	@Test
	public void deletedRecordsCanBeUndeleted() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		later(window, "Undelete...");
		// Before anything is deleted, Undelete only reports that nothing is available.
		JDialog nothing = waitFor(JDialog.class, "");
		assertEquals("No records in file available to undelete.", message(nothing));
		press(nothing, "OK");

		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(0, 1));
		later(window, "Delete...");
		press(waitFor(JDialog.class, "Delete Records"), "Yes");
		// The delete completes after the confirmation closes, so the catalog is read after a short
		// pause; the two selected rows leave one.
		Thread.sleep(300);
		assertEquals(1, column(catalog(window), 0).size());

		later(window, "Undelete...");
		UndeleteEditor undelete = waitFor(UndeleteEditor.class, "Undelete Records");
		JTable table = find(undelete, JTable.class).get(0);
		// Four deleted records are listed although only two catalog rows were selected, so those
		// two rows stood for four records.
		assertEquals(4, table.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			// Column 0 holds the check marks; rows 0 and 3 are marked, so two records come back.
			table.setValueAt(Boolean.TRUE, 0, 0);
			table.setValueAt(Boolean.TRUE, 3, 0);
		});
		// Pressed later because Apply shows a modal count of the restored records.
		pressLater(undelete, "Apply");
		JDialog done = waitFor(JDialog.class, "");
		assertEquals("2 records undeleted.", message(done));
		press(done, "OK");
		Thread.sleep(300);
		// The restored records drop out of the list, leaving the two unmarked ones.
		assertEquals(2, table.getRowCount());
		press(undelete, "Cancel");
		assertEquals(3, column(catalog(window), 0).size());
	}

	/**
	 * Shadows the WindowTest method for JDialog arguments and rethrows any checked exception as an
	 * AssertionError that keeps the cause.
	 */
	private static void press(JDialog dialog, String text)
	{
		try
		{
			WindowTest.press(dialog, text);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	@Test
	public void pairedDataEntrySavesTheCurve() throws Exception
	{
		File file = sampleCopy();
		ListSelection window = start(file.getPath());
		later(window, "Paired Data...");
		PairedDataEntry entry = waitFor(PairedDataEntry.class, "Manual Paired Data Entry");
		JTable table = find(entry, JTable.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = find(entry, JTextField.class);
			// The first field takes the pathname; this plain name is refused by the first save, as
			// the Could Not Save dialog shows, and a real pathname is entered before the second
			// save.
			fields.get(0).setText("SPILLWAY ELEV-FLOW");
			fields.get(1).setText("FT");
			fields.get(2).setText("CFS");
			// Column 0 holds x and column 1 y, so the rows (1, 10) and (2, 25) give yOrdinates
			// {{10, 25}}.
			table.setValueAt(1.0, 0, 0);
			table.setValueAt(10.0, 0, 1);
			table.setValueAt(2.0, 1, 0);
			table.setValueAt(25.0, 1, 1);
		});
		pressLater(entry, "Save");
		press(waitFor(JDialog.class, "Could Not Save Data Set"), "OK");
		SwingUtilities.invokeAndWait(() -> find(entry, JTextField.class).get(0).setText("/BASIN/GAGE3/STAGE-FLOW///MANUAL/"));
		pressLater(entry, "Save");
		JDialog saved = waitFor(JDialog.class, "Data Set Saved");
		// Answering No to the saved message closes the entry window, which is checked after a
		// pause.
		press(saved, "No");
		Thread.sleep(300);
		assertFalse(entry.isVisible());
		PairedDataContainer pdc = (PairedDataContainer)new DssDataManager(file.getPath())
			.readData("/BASIN/GAGE3/STAGE-FLOW///MANUAL/", new HecTime(), new HecTime());
		assertArrayEquals(new double[][]{{10, 25}}, pdc.yOrdinates);
		// The new record adds a fourth catalog row.
		assertEquals(4, column(catalog(window), 0).size());
	}

	@Test
	public void supplementalInformationIsSavedIntoTheRecords() throws Exception
	{
		File file = sampleCopy();
		// The sample is text, so supplemental information is inserted by string replacement: a
		// gage entry and a valid vertical datum wherever an INST-VAL type line is followed by END,
		// and an invalid datum after the CFS y-units line.
		String text = Files.readString(file.toPath()).replace("type=\"INST-VAL\"\nEND",
			"type=\"INST-VAL\"\nsupplementalInfo=\"Gage:12;verticalDatumInfo:NAVD-88|FT|1.2|0.4;\"\nEND")
			.replace("yunits=\"CFS\"", "yunits=\"CFS\"\nsupplementalInfo=\"verticalDatumInfo:bad;\"");
		Files.writeString(file.toPath(), text);
		ListSelection window = start(file.getPath());
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(1, 1));
		later(window, "Supplemental Information...");
		SupplementalInfo7 dialog = waitFor(SupplementalInfo7.class, null);
		SwingUtilities.invokeAndWait(() -> {
			// The second combo box sets the coordinate system, shown as UTM at index 4 when
			// reopened, and the first integer field sets the coordinate ID.
			find(dialog, JComboBox.class).get(1).setSelectedIndex(4);
			find(dialog, RmaJIntegerField.class).get(0).setText("15");
		});
		// The title gains a trailing asterisk once a field has been changed.
		assertTrue(dialog.getTitle().endsWith("*"));
		press(dialog, "OK");
		TimeSeriesContainer tsc = (TimeSeriesContainer)new DssDataManager(file.getPath())
			.readData("/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/", new HecTime(), new HecTime());
		assertEquals(4, tsc.coordinateSystem);
		assertEquals(15, tsc.coordinateID);

		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(1, 1));
		later(window, "Supplemental Information...");
		SupplementalInfo7 reopened = waitFor(SupplementalInfo7.class, null);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("UTM", find(reopened, JComboBox.class).get(1).getSelectedItem());
			// The first text field shows the record type code and name, 105 for this
			// regular-interval series.
			assertEquals("105:  Regular-interval time series (doubles)", find(reopened, JTextField.class).get(0).getText());
		});
		SwingUtilities.invokeAndWait(() -> reopened.setVisible(false));

		// Notes are edited, and each data set keeps its own notes and vertical datum
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(0, 2));
		later(window, "Supplemental Information...");
		SupplementalInfo7 notes = waitFor(SupplementalInfo7.class, null);
		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> dataSets = find(notes, JComboBox.class).get(0);
			JTextArea area = find(notes, JTextArea.class).get(0);
			// The first combo box picks which selected data set the fields belong to; switching
			// back and forth must keep each one's edits apart.
			dataSets.setSelectedIndex(1);
			area.setCaretPosition(area.getDocument().getLength());
			// Characters are sent as KEY_TYPED events at the end of the text, so the change goes
			// through the text area's key handling rather than setText.
			for (char c : "Note:x;".toCharArray()) area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			dataSets.setSelectedIndex(2);
			find(notes, RmaJIntegerField.class).get(0).setText("16");
			dataSets.setSelectedIndex(0);
			find(notes, RmaJIntegerField.class).get(0).setText("17");
		});
		press(notes, "OK");
		DssDataManager store = new DssDataManager(file.getPath());
		// The typed note is stored between the existing entries of the stage record, the paired
		// record keeps its invalid datum text unchanged and the FLOW record has no information at
		// all.
		assertEquals("Gage:12;Note:x;verticalDatumInfo:NAVD-88|FT|1.2|0.4;", store.readData("/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/",
			new HecTime(), new HecTime()).supplementalInfo);
		assertEquals("verticalDatumInfo:bad;", store.readData("/BASIN/GAGE1/STAGE-FLOW///RATING/", new HecTime(), new HecTime()).supplementalInfo);
		assertEquals("", store.readData("/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/", new HecTime(), new HecTime()).supplementalInfo);
	}

	@Test
	public void versionSixFilesAreConvertedWhenTheUserAgrees() throws Exception
	{
		File file = new File(folder.getRoot(), "old.dss");
		List<String> lines = Files.readAllLines(SAMPLE.toPath());
		// Only the first line is changed to mark version 6, and a direct open of the result must
		// return nonzero.
		lines.set(0, "DSS 6");
		Files.write(file.toPath(), lines);
		assertFalse(new DssDataManager(file.getPath()).open() == 0);
		// Start runs on its own thread because the conversion offer appears while it runs and must
		// be answered from this thread.
		new Thread(() -> start(file)).start();
		JDialog offer = waitFor(JDialog.class, "Convert To Version 7");
		press(offer, "Yes");
		// Polls up to 100 times at 100 ms for the file to report version 7, then waits a further
		// half second before the backup and catalog are checked.
		for (int i = 0; i < 100 && HecDSSFileAccess.getDssVersion(file.getPath()) != 7; i++) Thread.sleep(100);
		Thread.sleep(500);
		assertEquals(7, HecDSSFileAccess.getDssVersion(file.getPath()));
		// The original content is kept as version 6 under the file name with _v6_backup added.
		assertEquals(6, HecDSSFileAccess.getDssVersion(new File(folder.getRoot(), "old_v6_backup.dss").getPath()));
		assertEquals(3, column(catalog(ListSelection.getMainWindow()), 0).size());
	}

	/**
	 * Wraps start so it can run inside a Runnable, which cannot throw checked exceptions; failures
	 * surface as AssertionError.
	 */
	private static void start(File file)
	{
		try
		{
			WindowTest.start(file.getPath());
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	@Test
	public void fileInformationShowsTheHeaderBinsAndRecordsOfTheFile() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		later(window, "File Header");
		JFrame header = waitFor(DebugFileInfo7.class, window.getDSSFilename());
		JTable table = find(header, JTable.class).get(0);
		// Column 3 holds the values; the 100 at row 24 is the cell Go To follows below, opening a
		// 30-row frame titled with that value.
		assertEquals(List.of("ZDSS    ", "5", "100"), List.of(table.getValueAt(0, 3), table.getValueAt(3, 3), table.getValueAt(24, 3)));
		SwingUtilities.invokeAndWait(() -> table.changeSelection(24, 3, false, false));
		SwingUtilities.invokeLater(() -> ((DebugFileInfo7)header).goToPopup());
		JFrame words = waitFor(JFrame.class, window.getDSSFilename() + " at 100");
		assertEquals(30, find(words, JTable.class).get(0).getRowCount());

		later(window, "Pathname Bins");
		JFrame bins = waitFor(DebugFileInfo7.class, "/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/");
		// Go To moves the bins frame from the 2020 FLOW record to the 2021 one.
		press(bins.getContentPane(), "Go To");
		assertEquals("/BASIN/GAGE1/FLOW/01JAN2021/1DAY/OBS/", bins.getTitle());

		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(2, 2));
		later(window, "Record Information");
		JFrame info = waitFor(DebugFileInfo7.class, "/BASIN/GAGE1/STAGE-FLOW///RATING/");
		assertEquals("205", find(info, JTable.class).get(0).getValueAt(4, 3));
		SwingUtilities.invokeAndWait(() -> {
			// The File Header frame carries the same file-name title used to look up the Record
			// Header frame next, so it is disposed first.
			header.dispose();
			info.dispose();
		});
		later(window, "Record Header");
		// Row 2 is still selected, so the record header describes the paired rating record: 5
		// ordinates and 1 curve.
		JTable paired = find(waitFor(DebugFileInfo7.class, window.getDSSFilename()), JTable.class).get(0);
		assertEquals(List.of("Number of Ordinates", "5", "Number of Curves", "1"),
			List.of(paired.getValueAt(0, 1), paired.getValueAt(0, 3), paired.getValueAt(1, 1), paired.getValueAt(1, 3)));
	}

	@Test
	public void theFileAssociationIsOfferedOnlyOnWindows() throws Exception
	{
		Preferences preferences = Preferences.userNodeForPackage(ListSelection.class);
		// The stored version is cleared so the offer starts from an unregistered state.
		preferences.remove("fileAssociation.registeredVersion");
		System.setProperty("hec.dssfile.setAssociation", "true");
		String osName = System.getProperty("os.name");
		try
		{
			// Started with the real os.name, startup must store no version.
			start("-laf");
			Thread.sleep(300);
			assertEquals(null, preferences.get("fileAssociation.registeredVersion", null));
			SwingUtilities.invokeAndWait(() -> ListSelection.getMainWindow().dispose());

			// With a Windows name startup asks; declining still records the running version, here
			// development.
			System.setProperty("os.name", "Windows 10");
			start("-laf");
			press(waitFor(JDialog.class, ListSelection.getProgramName()), "No");
			Thread.sleep(300);
			assertEquals("development", preferences.get("fileAssociation.registeredVersion", null));
		}
		finally
		{
			// The real os.name is restored and the property cleared even when an assertion fails,
			// so later tests start normally.
			System.setProperty("os.name", osName);
			System.clearProperty("hec.dssfile.setAssociation");
		}
	}

	@Test
	public void optionsSetTheLogFile() throws Exception
	{
		File log = new File(folder.getRoot(), "dss.log");
		ListSelection window = start(sampleCopy().getPath());
		later(window, "Options...");
		JDialog options = waitFor(JDialog.class, "Options");
		String logFile = find(options, JTextField.class).get(0).getText();
		pressLater(options, "Browse...");
		JFileChooser chooser = find(waitFor(JDialog.class, "Open"), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(log);
			// Cancelling the chooser must leave the log field with its previous text.
			chooser.cancelSelection();
		});
		// An empty invokeAndWait lets any events queued by the cancel run before the field is
		// read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(logFile, find(options, JTextField.class).get(0).getText());
		SwingUtilities.invokeAndWait(() -> find(options, JTextField.class).get(0).setText(log.getPath()));
		press(options, "OK");
		Thread.sleep(300);
		// Reopening the file must write an Existing file opened entry to the newly chosen log.
		SwingUtilities.invokeAndWait(() -> window.openDSSFile(window.getDSSFilename()));
		assertTrue(Files.readString(log.toPath()).contains("Existing file opened"));
	}
}
