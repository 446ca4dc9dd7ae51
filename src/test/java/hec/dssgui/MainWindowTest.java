/*
 * Starts the main ListSelection window the way the program does: with no argument, with a DSS file
 * or with a directory. It checks the file name field, the catalog table and the menus that change
 * them. The catalog test moves from the condensed view to the full catalog and the pathname list.
 * It then applies the text search and the search-by-parts combos and reads the selection back as
 * DataReference objects.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DataReference;
import hec.io.Console;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main window as the program starts it: the start, File > Open and Exit, and the catalog.
 */
public class MainWindowTest extends WindowTest
{
	@Test
	public void startsEmptyAndExitEndsTheProgram() throws Exception
	{
		ListSelection window = start();
		assertTrue(window.isVisible());
		assertEquals("", window.fileName.getText());
		assertEquals(0, column(catalog(window), 0).size());

		// Standard output is expected to reach the console window opened from the menu.
		System.out.println("printed to the console");
		clickMenu(window, "Console");
		// An empty invokeAndWait lets events already queued on the event thread run before the
		// console is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Console.getConsole().isVisible());
		assertTrue(find(Console.getConsole().getContentPane(), JTextArea.class).get(0).getText()
			.contains("printed to the console"));

		clickMenu(window, "Exit");
		// Exit is handled off the test thread, so exitStatus is polled for up to 50 tries of 100
		// ms before the zero status is asserted.
		for (int i = 0; i < 50 && exitStatus == null; i++) Thread.sleep(100);
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	@Test
	public void opensTheFileGivenAndListsItsRecords() throws Exception
	{
		File file = sampleCopy();
		ListSelection window = start(file.getPath());
		assertEquals(file.getPath(), window.fileName.getText());
		assertEquals(file.getPath(), window.getDSSFilename());
		// The sample file gives three rows in the starting view; the full catalog shows five.
		assertEquals(3, column(catalog(window), 0).size());
	}

	@Test
	public void aDirectoryIsWhereFileOpenStarts() throws Exception
	{
		// A directory argument sets where File > Open starts but opens no file.
		ListSelection window = start(folder.getRoot().getPath());
		assertEquals(folder.getRoot().getPath(), window.getDirectory());
		assertEquals("", window.fileName.getText());
	}

	@Test
	public void viewsSearchAndFilterTheCatalog() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		JTable table = catalog(window);
		// The search field is picked out as the only text field here with 30 columns.
		JTextField search = find(window.getContentPane(), JTextField.class).stream()
			.filter(f -> f.getColumns() == 30).findFirst().get();

		assertEquals("Part D / range", table.getColumnName(4));
		// In the condensed view, column 4 holds a date range for the first record, a single date
		// for the second and nothing for the rating.
		assertEquals(List.of("01JAN2020 - 01JAN2022", "01JAN2020", ""), column(table, 4));

		clickMenu(window, "Full Catalog");
		assertEquals(5, column(table, 0).size());
		assertEquals("Part D", table.getColumnName(4));

		clickMenu(window, "Pathname List");
		assertEquals(2, table.getColumnCount());
		// The search ignores case, so stage finds both the STAGE and the STAGE-FLOW pathnames.
		SwingUtilities.invokeAndWait(() -> search.setText("stage"));
		assertEquals(List.of("/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/", "/BASIN/GAGE1/STAGE-FLOW///RATING/"),
			column(table, 1));
		SwingUtilities.invokeAndWait(() -> search.setText(""));
		assertEquals(5, column(table, 0).size());

		clickMenu(window, "Condensed Catalog");
		SwingUtilities.invokeAndWait(() -> {
			find(window.getContentPane(), JCheckBox.class).stream()
				.filter(b -> b.getText().equals("Search by parts")).findFirst().get().doClick();
			// Combo 2 filters on part C; combo 3 set to (blank) on top of it leaves no rows, and
			// clearing both restores all three.
			find(window.getContentPane(), JComboBox.class).get(2).setSelectedItem("FLOW");
		});
		assertEquals(List.of("FLOW"), column(table, 3));
		SwingUtilities.invokeAndWait(() -> find(window.getContentPane(), JComboBox.class).get(3).setSelectedItem("(blank)"));
		assertEquals(0, column(table, 0).size());
		SwingUtilities.invokeAndWait(() -> {
			find(window.getContentPane(), JComboBox.class).get(2).setSelectedItem("");
			find(window.getContentPane(), JComboBox.class).get(3).setSelectedItem("");
		});
		assertEquals(3, column(table, 0).size());

		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 1));
		List<String> selected = new ArrayList<String>();
		// Selected rows come back as condensed references: the first shows its date range and, as
		// the last check shows, holds three pathnames.
		for (DataReference reference : window.getSelectionList()) selected.add(reference.toString());
		assertEquals(List.of("/BASIN/GAGE1/FLOW/01JAN2020 - 01JAN2022/1DAY/OBS/", "/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/"),
			selected);
		assertEquals(3, window.getSelectionList().get(0).getPathnameList().length);
	}
}
