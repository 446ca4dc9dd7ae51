/*
 * Drives the main window's Plot and Tabulate actions and its time window against a copy of the
 * sample file, then checks the plots, tables and dialogs that appear. Components are found by
 * searching every visible top-level window, so the counts asserted depend on earlier windows
 * having been disposed. Actions that raise a modal message are posted with invokeLater, because a
 * modal dialog shown inside invokeAndWait would hold the test thread until it closed.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dataTable.HecDataTable;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Plot, Tabulate and the time window of the main window.
 */
public class DisplayTest extends WindowTest
{
	/**
	 * Collects components of the given type from each visible window, in the order
	 * Window.getWindows returns them; hidden or disposed windows are skipped so they add nothing
	 * to the counts.
	 */
	static <T> List<T> findInWindows(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Window window : Window.getWindows())
		{
			if (window.isVisible()) found.addAll(find(window, type));
		}
		return found;
	}

	/**
	 * Paints the panel off screen at 700 by 450 and reports whether any pixel at or below row 60
	 * exactly matches the colour; the top 60 rows are never scanned, and the first match returns
	 * at once.
	 */
	static boolean draws(G2dPanel panel, Color color)
	{
		// TYPE_INT_RGB is opaque, so getRGB reports alpha 255 and an opaque colour such as
		// Color.BLUE can compare equal.
		BufferedImage image = new BufferedImage(700, 450, BufferedImage.TYPE_INT_RGB);
		// The panel is sized to the image so that its drawing fills the whole area being scanned.
		panel.setSize(700, 450);
		panel.paint(image.getGraphics());
		for (int x = 0; x < 700; x++)
		{
			for (int y = 60; y < 450; y++)
			{
				if (image.getRGB(x, y) == color.getRGB()) return true;
			}
		}
		return false;
	}

	@Test
	public void plotAndTabulateShowTheSelectedRecords() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		// Catalog rows 0 to 2 are selected on the event thread before either button is pressed.
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(0, 2));
		clickButton(window, "Plot");
		clickButton(window, "Tabulate");

		assertEquals(4, window.checkNumberOpenWindows());
		List<G2dPanel> plots = findInWindows(G2dPanel.class);
		assertEquals(2, plots.size());
		assertTrue(draws(plots.get(0), Color.BLUE));
		List<HecDataTable> tables = findInWindows(HecDataTable.class);
		assertEquals(2, tables.size());
		assertEquals(List.of("120.0", "3.1"), List.of(tables.get(0).getValueAt(0, 1).toString(),
			tables.get(0).getValueAt(0, 3).toString()));
		assertEquals(15, tables.get(0).getRowCount());
		assertEquals("160.0", tables.get(1).getValueAt(4, 1).toString());
	}

	@Test
	public void withNothingSelectedTheUserIsTold() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		// Posted with invokeLater since plot() answers an empty selection with a modal message.
		SwingUtilities.invokeLater(() -> window.plot());
		JDialog dialog = waitFor(JDialog.class, null);
		assertEquals("No records selected.", find(dialog, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		// Once the message is dismissed, no display window may be left open.
		assertEquals(0, window.checkNumberOpenWindows());
	}

	@Test
	public void theTimeWindowLimitsWhatIsRead() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		List<JTextField> dateFields = new ArrayList<JTextField>();
		for (JTextField field : find(window.getContentPane(), JTextField.class))
		{
			// Date fields are told apart by their document type rather than by position among all
			// text fields; the first found is taken as the start and the second as the end.
			if (field.getDocument() instanceof RelaxedDateDocument) dateFields.add(field);
		}
		SwingUtilities.invokeAndWait(() -> {
			catalog(window).setRowSelectionInterval(0, 0);
			find(window.getContentPane(), JCheckBox.class).get(0).doClick();
			dateFields.get(0).setText("02Jan2021");
			// A spelled-out date, which the relaxed verifier must accept, as the check below
			// proves.
			dateFields.get(1).setText("3 January 2021");
		});
		assertTrue(RelaxedDateVerifier.getVerifier().verify(dateFields.get(1)));
		TimeSeriesContainer tsc = (TimeSeriesContainer)window.readData()[0].get(0);
		assertEquals(3, tsc.numberValues);
		assertEquals(98.0, tsc.values[0], 0);
		// An end date with no time of day ends at 2400 of that day, so reading stops after
		// 03Jan2021.
		assertEquals("03Jan2021 2400", window.getEndTime().toString());

		// 31FEB2021 is not a real date, so the verifier rejects it and tabulate must show an error
		// instead of opening a window.
		SwingUtilities.invokeAndWait(() -> dateFields.get(1).setText("31FEB2021"));
		assertFalse(RelaxedDateVerifier.getVerifier().verify(dateFields.get(1)));
		SwingUtilities.invokeLater(() -> window.tabulate());
		JDialog invalid = waitFor(JDialog.class, null);
		assertEquals("The time window is not valid.", find(invalid, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(invalid::dispose);
		assertEquals(0, window.checkNumberOpenWindows());

		// Undefined start and end times clear the window, so the next read returns all 15 values
		// again.
		window.setTimeWindow(new HecTime(), new HecTime(), true);
		assertFalse(window.getStartTime().isDateDefined());
		assertEquals(15, ((TimeSeriesContainer)window.readData()[0].get(0)).numberValues);
	}
}
