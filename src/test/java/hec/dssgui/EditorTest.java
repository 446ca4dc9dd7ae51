/*
 * Opens the graphical and validation editors from the Edit menu on a copy of the sample file,
 * edits cells in the first table and saves, then rereads the records with a fresh DssDataManager
 * to prove what was written. Selecting every record takes in the paired data record, so each
 * editor first warns that it cannot be edited graphically, and the test dismisses that warning
 * before using the editor. The last test writes its own series across a year boundary and edits it
 * through a time window, checking that qualities and values outside the window survive the save.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dataui.tx.DefaultValidationThreadFactoryImpl;
import hec.dataui.tx.ValidationStoreThreadUtil;
import hec.dataui.tx.awt.VerifyDataDlg;
import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Graphical Edit and Validation Edit on records of a file.
 */
public class EditorTest extends WindowTest
{
	/**
	 * Opens the editor of the menu item on all the records of the sample file, and finds its
	 * table of the first series.
	 */
	private JTable edit(String menuItem, File file) throws Exception
	{
		ListSelection window = start(file.getPath());
		SwingUtilities.invokeAndWait(() -> catalog(window).selectAll());
		// Posted with invokeLater because the paired data warning is modal and would keep
		// invokeAndWait from returning.
		SwingUtilities.invokeLater(() -> menuItem(window, menuItem).doClick());
		JDialog warning = waitFor(JDialog.class, "Unable to edit");
		assertEquals("Paired Data cannot be graphically edited.", find(warning, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(warning::dispose);
		return find(waitFor(VerifyDataDlg.class, null), JTable.class).get(0);
	}

	private static void save() throws Exception
	{
		press(waitFor(VerifyDataDlg.class, null), "Save");
	}

	private static TimeSeriesContainer reread(File file, String pathname)
	{
		// Undefined start and end times read the whole record, not a window of it.
		return (TimeSeriesContainer)new DssDataManager(file.getPath()).readData(pathname, new HecTime(), new HecTime());
	}

	@Test
	public void theGraphicalEditorWritesTheEditedValues() throws Exception
	{
		File file = sampleCopy();
		JTable table = edit("Graphical Edit...", file);
		assertEquals(2, table.getColumnCount());
		// The 15 rows are the three yearly FLOW records of five values each, so row 0 is the first
		// 2020 value and row 14 is index 4 of the 2022 record, as the rereads below check.
		assertEquals(15, table.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt(121.5, 0, 1);
			table.setValueAt(99.5, 14, 1);
		});
		save();
		assertArrayEquals(new double[]{121.5, 135, 150, 142, 130}, reread(file, "/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/").values, 0);
		assertEquals(99.5, reread(file, "/BASIN/GAGE1/FLOW/01JAN2022/1DAY/OBS/").values[4], 0);
	}

	@Test
	public void theValidationEditorStoresQualityOnItsStoreThread() throws Exception
	{
		// The default store-thread factory must be installed, since the quality written below goes
		// through that store thread.
		assertTrue(ValidationStoreThreadUtil.getValidationStoreThreadFactory() instanceof DefaultValidationThreadFactoryImpl);
		File file = sampleCopy();
		JTable table = edit("Validation Edit...", file);
		assertEquals("Quality", table.getColumnName(2));
		SwingUtilities.invokeAndWait(() -> {
			// Quality 9 goes into row 1 before its value changes; both must survive the save,
			// giving qualities {0, 9, 0, 0, 0} and value 140.
			table.setValueAt(9, 1, 2);
			table.setValueAt(140.0, 1, 1);
		});
		save();
		TimeSeriesContainer saved = reread(file, "/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/");
		assertArrayEquals(new int[]{0, 9, 0, 0, 0}, saved.quality);
		assertEquals(140, saved.values[1], 0);
	}

	@Test
	public void aSaveThroughTheTimeWindowKeepsTheQualityAndTheValuesOutsideIt() throws Exception
	{
		File file = new File(folder.getRoot(), "quality.dss");
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/T/A/FLOW/01JAN2020/1DAY/OBS/";
		tsc.times = new int[4];
		// HecTime values count minutes, so 1440 is one day; offsets of 0, 1, 3 and 4 days give
		// 29Dec2020 2400, 30Dec2020 2400, 01Jan2021 2400 and 02Jan2021 2400, leaving a one-day
		// gap.
		for (int i = 0; i < 4; i++) tsc.times[i] = new HecTime("29DEC2020 2400").value() + (i < 2 ? i : i + 1) * 1440;
		tsc.values = new double[]{1, 2, 3, 4};
		tsc.quality = new int[]{1, 2, 3, 4};
		tsc.numberValues = 4;
		new DssDataManager(file.getPath()).writeData(tsc);
		ListSelection window = start(file.getPath());
		SwingUtilities.invokeAndWait(() -> {
			// The window from 30Dec2020 1200 to 01Jan2021 2400 holds only the second and third
			// points, which is why the table shows two rows with qualities 2 and 3.
			window.setTimeWindow(new HecTime("30DEC2020 1200"), new HecTime("01JAN2021 2400"), true);
			catalog(window).selectAll();
		});
		SwingUtilities.invokeLater(() -> menuItem(window, "Validation Edit...").doClick());
		JTable table = find(waitFor(VerifyDataDlg.class, null), JTable.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, table.getRowCount());
			assertEquals(2, table.getValueAt(0, 2));
			assertEquals(3, table.getValueAt(1, 2));
			table.setValueAt(20.0, 0, 1);
		});
		save();
		TimeSeriesContainer saved = reread(file, "/T/A/FLOW/01JAN2020/1DAY/OBS/");
		// Only the in-window 30Dec value became 20; the first value and quality outside the window
		// stay 1, and the 2021 record keeps qualities 3 and 4.
		assertArrayEquals(new double[]{1, 20}, saved.values, 0);
		assertArrayEquals(new int[]{1, 2}, saved.quality);
		assertArrayEquals(new int[]{3, 4}, reread(file, "/T/A/FLOW/01JAN2021/1DAY/OBS/").quality);
	}
}
