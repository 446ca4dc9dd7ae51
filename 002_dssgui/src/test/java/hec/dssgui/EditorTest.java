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
		return (TimeSeriesContainer)new DssDataManager(file.getPath()).readData(pathname, new HecTime(), new HecTime());
	}

	@Test
	public void theGraphicalEditorWritesTheEditedValues() throws Exception
	{
		File file = sampleCopy();
		JTable table = edit("Graphical Edit...", file);
		assertEquals(2, table.getColumnCount());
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
		assertTrue(ValidationStoreThreadUtil.getValidationStoreThreadFactory() instanceof DefaultValidationThreadFactoryImpl);
		File file = sampleCopy();
		JTable table = edit("Validation Edit...", file);
		assertEquals("Quality", table.getColumnName(2));
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt(9, 1, 2);
			table.setValueAt(140.0, 1, 1);
		});
		save();
		TimeSeriesContainer saved = reread(file, "/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/");
		assertArrayEquals(new int[]{0, 9, 0, 0, 0}, saved.quality);
		assertEquals(140, saved.values[1], 0);
	}
}
