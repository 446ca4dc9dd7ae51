/*
 * Writes small time-series and paired-data records to a fresh DSS file, opens the program on it,
 * selects the whole full catalog and opens the Math Functions window, so the records become
 * MathFrame2's data sets. Each test chooses an operator and a current data set, fills the controls
 * on the operator's visible card, presses Compute and checks the resulting data sets. _math and
 * _card carry the window and the current card between the helpers, so open must run first, and
 * choose must run before select or type. GUI work goes through invokeAndWait, except clicks that
 * bring up a dialog, which use invokeLater so the test thread is free to wait for that dialog.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;

/**
 * The operators of the Math Functions window's General tab, computed on records of a file.
 */
public class MathTest extends WindowTest
{
	/**
	 * Missing-value marker; the assertions expect missing positions to hold exactly this value.
	 */
	private static final double M = HecDouble.UNDEFINED_DOUBLE;
	private static final int DAY = 1440;
	/**
	 * Time of the first value; each later value is DAY further on.
	 */
	private static final int START = 63116640;
	private MathFrame2 _math;
	private Container _card;

	/**
	 * The i-th time is START + i * DAY, so three values sit at START, START + 1440 and START +
	 * 2880.
	 */
	private static TimeSeriesContainer series(String pathname, String units, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.units = units;
		tsc.type = "INST-VAL";
		tsc.values = values;
		tsc.numberValues = values.length;
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++) tsc.times[i] = START + i * DAY;
		return tsc;
	}

	/**
	 * Each y array is one curve over the shared x ordinates; units are always FT for x and CFS for
	 * y.
	 */
	private static PairedDataContainer pairs(String pathname, double[] x, double[]... y)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = pathname;
		pdc.xOrdinates = x;
		pdc.yOrdinates = y;
		pdc.numberOrdinates = x.length;
		pdc.numberCurves = y.length;
		pdc.xunits = "FT";
		pdc.yunits = "CFS";
		return pdc;
	}

	/**
	 * Opens the Math Functions window of the program on a file of these records, all selected.
	 */
	private void open(DataContainer... records) throws Exception
	{
		// Every test uses the same file name; the temporary folder makes it a new file each time.
		File file = new File(folder.getRoot(), "math.dss");
		DssDataManager dataManager = new DssDataManager(file.getPath());
		for (DataContainer record : records) dataManager.writeData(record);
		ListSelection window = start(file.getPath());
		// Selecting all of the full catalog hands every record to the math window.
		clickMenu(window, "Full Catalog");
		SwingUtilities.invokeAndWait(() -> catalog(window).selectAll());
		clickMenu(window, "Math Functions...");
		// The math window is taken to be the visible MathFrame2 among the open windows.
		for (Window open : Window.getWindows())
		{
			if (open instanceof MathFrame2 && open.isVisible()) _math = (MathFrame2)open;
		}
	}

	/**
	 * Chooses the operator and the data set in the window, and finds the operator's card.
	 */
	private void choose(String operator, int dataSet) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			_math.setSelectedIndex(dataSet);
			GeneralTab tab = find(_math.getContentPane(), GeneralTab.class).get(0);
			((JComboBox<?>)find(tab, JComboBox.class).get(0)).setSelectedItem(operator);
			// The operator cards sit in a CardLayout panel, and only the shown card is visible, so
			// that card becomes _card for select and type.
			JPanel cards = find(tab, JPanel.class).stream().filter(p -> p.getLayout() instanceof CardLayout).findFirst().get();
			for (Component card : cards.getComponents())
			{
				if (card.isVisible()) _card = (Container)card;
			}
		});
	}

	/**
	 * Selects entries in the first list of the current card.
	 */
	private void select(int... indices) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(_card, JList.class).get(0).setSelectedIndices(indices));
	}

	/**
	 * Fills the fields of the given type in order; an empty string clears a field, and fields
	 * beyond the texts given are left alone.
	 */
	private <T extends JTextField> void type(Class<T> type, String... texts) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			List<T> fields = find(_card, type);
			for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
		});
	}

	private void compute() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(_math.getContentPane(), AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Compute")).findFirst().get().doClick());
	}

	private double[] values(int dataSet)
	{
		return ((TimeSeriesContainer)_math.getDataSets().get(dataSet)).values;
	}

	@Test
	public void unitsConversionConvertsTheDataSetsChosenAndSetUnitsScales() throws Exception
	{
		open(pairs("/T/A/STAGE-FLOW///RATING/", new double[]{1, 2}, new double[]{10, 20}),
			series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 100, 200),
			series("/T/B/FLOW/01JAN2020/1DAY/OBS/", "CMS", 1, M));
		// The assertions rely on data set 0 being the CFS series of /T/A and data set 1 the CMS
		// series of /T/B. 1 CMS becomes 35.3146667 CFS, the missing value stays missing, and the
		// English series is untouched.
		choose(GeneralTab.UNITS_CONVERSION, 0);
		SwingUtilities.invokeAndWait(() -> find(_card, AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Convert to English")).findFirst().get().doClick());
		select(0);
		compute();
		assertEquals("CFS", ((TimeSeriesContainer)_math.getDataSets().get(1)).units);
		assertArrayEquals(new double[]{35.3146667, M}, values(1), 1e-6);
		assertArrayEquals(new double[]{100, 200}, values(0), 0);

		choose(GeneralTab.SET_UNITS, 0);
		// The three fields get the new units, a blank and a scale of 0.001, which turns 100 and
		// 200 into 0.1 and 0.2.
		type(JTextField.class, "KCFS", "", "0.001");
		select(0);
		compute();
		assertEquals("KCFS", ((TimeSeriesContainer)_math.getDataSets().get(0)).units);
		assertArrayEquals(new double[]{0.1, 0.2}, values(0), 1e-12);
	}

	@Test
	public void roundingOperatorsRoundTheValues() throws Exception
	{
		open(series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 1234.56, -2.5, 0.01234, M));
		choose("Round Off", 0);
		// With these two settings, 1234.56 rounds to 1230 and 0.01234 to 0, while -2.5 is kept and
		// the missing value stays missing.
		type(RmaJIntegerField.class, "3", "-1");
		select(0);
		compute();
		assertArrayEquals(new double[]{1230, -2.5, 0, M}, values(0), 1e-9);

		choose("Truncate to Whole Number", 0);
		select(0);
		compute();
		// Truncation goes toward zero, so -2.5 becomes -2, and 1230 is already whole.
		assertArrayEquals(new double[]{1230, -2, 0, M}, values(0), 1e-9);
	}

	@Test
	public void missingValuesAreEstimatedAndValuesReplaced() throws Exception
	{
		open(series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 10, M, M, 16, M, M, M, 30, 2.5));
		choose(GeneralTab.ESTIMATE_MISSING, 0);
		// At most 2 missing values in a row are filled. The two between 10 and 16 get 12 and 14 on
		// a straight line, with a step of (16 - 10) / 3 = 2, while the run of three before 30
		// stays missing.
		type(RmaJIntegerField.class, "2");
		select(0);
		compute();
		assertArrayEquals(new double[]{10, 12, 14, 16, M, M, M, 30, 2.5}, values(0), 1e-9);

		choose(GeneralTab.REPLACE_VALUES, 0);
		// With the first field blank and the second set to -1, the three values still missing
		// become -1 and the rest keep their values.
		type(RmaJDecimalField.class, "", "-1");
		select(0);
		compute();
		assertArrayEquals(new double[]{10, 12, 14, 16, -1, -1, -1, 30, 2.5}, values(0), 1e-9);
	}

	@Test
	public void screeningSetsInvalidValuesAndFlagsThem() throws Exception
	{
		open(series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 5, 6, 50, 7, -3, 8));
		choose(GeneralTab.SCREEN_MIN_MAX, 0);
		// With a minimum of 0 and a maximum of 20, 50 and -3 fall outside. They become missing and
		// get a quality flag, while the values in range keep quality 0.
		type(RmaJDecimalField.class, "0", "20", "");
		SwingUtilities.invokeAndWait(() -> find(_card, AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Set Quality Flag to:")).findFirst().get().doClick());
		select(0);
		compute();
		TimeSeriesContainer tsc = (TimeSeriesContainer)_math.getDataSets().get(0);
		assertArrayEquals(new double[]{5, 6, M, 7, M, 8}, tsc.values, 0);
		assertArrayEquals(new int[]{0, 0, 9, 0, 9, 0}, tsc.quality);
	}

	@Test
	public void mergingFillsTheGapsAndAddsCurves() throws Exception
	{
		open(series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 1, M, 3),
			series("/T/A/FLOW/01JAN2020/1DAY/EST/", "CFS", 9, 2, 9, 4),
			pairs("/T/A/STAGE-FLOW///RATING/", new double[]{0, 2}, new double[]{0, 20}),
			pairs("/T/B/STAGE-FLOW///RATING/", new double[]{0, 1, 2}, new double[]{5, 6, 7}));
		choose(GeneralTab.MERGE_TIMESERIES, 0);
		// Data set 1 is the EST series. Its 2 fills the missing second value and its fourth value
		// extends the series, while values already present win over its 9s.
		select(1);
		compute();
		assertArrayEquals(new double[]{1, 2, 3, 4}, values(0), 0);
		// Only the series merged into is counted as modified.
		assertEquals(1, _math.getModifiedDataSets().size());

		// Merging the /T/B curve into the /T/A rating adds it as a second curve at the base x of 0
		// and 2, giving 5 and 7. The result is appended after the four records at index 4 and
		// becomes the selected data set.
		choose(GeneralTab.MERGE_PAIREDDATA, 2);
		select(0);
		compute();
		PairedDataContainer merged = (PairedDataContainer)_math.getDataSets().get(4);
		assertEquals(2, merged.numberCurves);
		assertArrayEquals(new double[][]{{0, 20}, {5, 7}}, merged.yOrdinates);
		assertEquals(merged, _math.getSelectedDataSet());

		// Pairing data set 0, now 1 to 4, with the EST series takes x from the first and y from
		// the second. It names the result from both C parts and the first F part and appends it at
		// index 5.
		choose(GeneralTab.GENERATE_DATA_PAIRS, 0);
		select(1);
		compute();
		PairedDataContainer generated = (PairedDataContainer)_math.getDataSets().get(5);
		assertEquals("/T/A/FLOW-FLOW///OBS/", generated.fullName);
		assertArrayEquals(new double[]{1, 2, 3, 4}, generated.xOrdinates, 0);
		assertArrayEquals(new double[][]{{9, 2, 9, 4}}, generated.yOrdinates);
	}

	@Test
	public void pairedDataOperationsChangeTheCurves() throws Exception
	{
		open(pairs("/T/A/STAGE-FLOW///RATING/", new double[]{3, 1, 2, 1}, new double[]{30, 10, 20, 11},
			new double[]{300, 100, 200, 110}));
		choose(GeneralTab.PAIRED_DATA_OPERATIONS, 0);
		SwingUtilities.invokeAndWait(() -> {
			// Reorder and Delete Curve are both set while no curve is chosen yet, so Compute must
			// fail.
			find(_card, AbstractButton.class).stream().filter(b -> b.getText().startsWith("Reorder")).findFirst().get().doClick();
			find(_card, AbstractButton.class).stream().filter(b -> b.getText().equals("Delete Curve")).findFirst().get().doClick();
		});
		select(0);
		// Queued with invokeLater so the test thread is not held while the error dialog is up.
		SwingUtilities.invokeLater(() -> find(_math.getContentPane(), AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Compute")).findFirst().get().doClick());
		JDialog dialog = waitFor(JDialog.class, "Compute Error");
		assertTrue(find(dialog, JOptionPane.class).get(0).getMessage().toString().contains("no curves chosen"));
		SwingUtilities.invokeAndWait(dialog::dispose);

		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> curves = find(_card, JComboBox.class).get(1);
			// With index 1 chosen in the curve combo, only the second curve remains. x is sorted
			// to 1, 2, 3, and of the two points at x = 1 only the one with 100 is kept.
			curves.setSelectedIndex(1);
		});
		compute();
		PairedDataContainer pdc = (PairedDataContainer)_math.getDataSets().get(0);
		assertArrayEquals(new double[]{1, 2, 3}, pdc.xOrdinates, 0);
		assertArrayEquals(new double[][]{{100, 200, 300}}, pdc.yOrdinates);
	}

	@Test
	public void saveWritesTheResultsToTheFile() throws Exception
	{
		open(series("/T/A/FLOW/01JAN2020/1DAY/OBS/", "CFS", 1.4, 2.6));
		// Rounding 1.4 and 2.6 gives 1 and 3.
		choose("Round to Nearest Whole Number", 0);
		select(0);
		compute();
		assertFalse(_math.getModifiedDataSets().isEmpty());
		SwingUtilities.invokeAndWait(() -> find(_math.getContentPane(), AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Save")).findFirst().get().doClick());
		// Save writes the rounded series back under its own pathname, after which no data set
		// counts as modified.
		TimeSeriesContainer saved = (TimeSeriesContainer)new DssDataManager(new File(folder.getRoot(), "math.dss").getPath())
			.readData("/T/A/FLOW/01JAN2020/1DAY/OBS/", new HecTime(), new HecTime());
		assertArrayEquals(new double[]{1, 3}, saved.values, 0);
		assertTrue(_math.getModifiedDataSets().isEmpty());

		// Save As brings up its own dialog, so the click and the later OK are queued with
		// invokeLater.
		SwingUtilities.invokeLater(() -> find(_math.getContentPane(), AbstractButton.class).stream()
			.filter(b -> b.getText().equals("Save As...")).findFirst().get().doClick());
		SaveAs saveAs = waitFor(SaveAs.class, null);
		SwingUtilities.invokeLater(() -> {
			// Text field 5 of the Save As dialog set to COPY becomes the F part of the copy's
			// pathname.
			find(saveAs, JTextField.class).get(5).setText("COPY");
			find(saveAs, AbstractButton.class).stream().filter(b -> b.getText().equals("OK")).findFirst().get().doClick();
		});
		JDialog saved2 = waitFor(JDialog.class, "Data Set Saved");
		SwingUtilities.invokeAndWait(saved2::dispose);
		TimeSeriesContainer copy = (TimeSeriesContainer)new DssDataManager(new File(folder.getRoot(), "math.dss").getPath())
			.readData("/T/A/FLOW/01JAN2020/1DAY/COPY/", new HecTime(), new HecTime());
		assertArrayEquals(new double[]{1, 3}, copy.values, 0);
	}
}
