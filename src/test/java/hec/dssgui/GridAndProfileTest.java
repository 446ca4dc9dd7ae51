/*
 * Shows grid records in the grid window and water-quality depth profiles in the profile plot,
 * using a copy of the lake test file. The grid tests select records in the catalog, open the grid
 * window and read its text tabs, its key binding and the status label under the pointer, and one
 * test checks the cell lookup of a SingleGrid directly. The profile tests read panel titles and
 * data bounds before and after a simulated pointer move, and feed series straight into setData to
 * check how new data replaces the old.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dssgui.waterquality.WaterQualityProfilePlotWindow;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TitlePanel;
import hec.gfx2d.Viewport;
import hec.heclib.grid.GridData;
import hec.heclib.dss.DssDataManager;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.map.MapPanel;
import hec.map.WorldPt;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.RMAConst;

/**
 * Grid records in the grid window, and water-quality profiles in the profile plot.
 */
public class GridAndProfileTest extends WindowTest
{
	/**
	 * Copies the resource into the temporary folder on each call, replacing any earlier copy, so
	 * no test writes to the resource itself.
	 */
	private ListSelection startWithLake() throws Exception
	{
		File file = new File(folder.getRoot(), "lake.dss");
		Files.copy(new File("src/test/resources/lake.dss").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return start(file.getPath());
	}

	/**
	 * The first text area holds the info tab's text; it is read again after each change of record.
	 */
	private static String gridText(GridInfoFrame frame)
	{
		return find(frame, JTextArea.class).get(0).getText();
	}

	@Test
	public void gridRecordsShowInTheGridWindow() throws Exception
	{
		ListSelection window = startWithLake();
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(0, 1));
		clickButton(window, "Plot");
		GridInfoFrame frame = waitFor(GridInfoFrame.class, null);
		JTabbedPane tabs = find(frame, JTabbedPane.class).get(0);
		assertEquals(List.of("Grid Info", "Grid Values", "Grid Display"),
			List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
		// The second text area holds the values, one grid row per line, four values per line for
		// this 4 by 2 grid.
		assertTrue(find(frame, JTextArea.class).get(1).getText().contains("4.0 5.5 -9999.0 7.0\n0.0 1.5 2.0 3.0\n"));
		assertTrue(gridText(frame).contains("/SHG/BASIN/PRECIP/"));
		assertTrue(gridText(frame).contains("Cells: 4 x 2"));
		assertTrue(gridText(frame).contains("Maximum value: 7.0"));

		SwingUtilities.invokeAndWait(() -> {
			JComponent root = frame.getRootPane();
			// The Right arrow binding is looked up as Swing would for a key pressed inside the
			// frame and run directly, moving to the next selected record, the TEMP grid.
			Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
			root.getActionMap().get(key).actionPerformed(null);
		});
		assertTrue(gridText(frame).contains("/SHG/BASIN/TEMP/"));
		assertTrue(gridText(frame).contains("Mean value: 5.0"));

		// The first menu holds Print and Close; Close must hide the frame.
		press(frame.getJMenuBar().getMenu(0).getPopupMenu(), "Print");
		press(frame.getJMenuBar().getMenu(0).getPopupMenu(), "Close");
		assertFalse(frame.isVisible());
	}

	@Test
	public void theGridDisplayTellsTheCellUnderThePointer() throws Exception
	{
		ListSelection window = startWithLake();
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(0, 0));
		clickMenu(window, "Grid...");
		GridInfoFrame frame = waitFor(GridInfoFrame.class, null);
		MapPanel map = find(frame, MapPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			JComponent viewport = map.viewport();
			// x at 3/8 of the width falls in the second of four columns and y at 1/4 of the height
			// in the upper of two rows, the cell that shows 5.5 in the values text.
			int x = viewport.getWidth() * 3 / 8;
			int y = viewport.getHeight() / 4;
			viewport.dispatchEvent(new MouseEvent(viewport, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		});
		List<String> status = find(map, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
		// The status list is passed as the message so a failure shows every label.
		assertTrue(status.toString(), status.contains("Row 31, Column 11: 5.5"));
	}

	@Test
	public void aCellOfANonSquareGridIsFoundByRowAndColumn()
	{
		float[] values = {0, 1, 2, 3, 4, 5, 6, 7};
		SingleGrid grid = new SingleGrid(new GridData(new GridInfo(4, 2, 2, 10, 30, 0, 7), values),
			"/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/NEXRAD/");
		WorldPt pt = new WorldPt(23, 61);
		// The expected cell is row 30, column 11, and its value is values[1].
		assertArrayEquals(new int[]{30, 11}, grid.getRowColAtPt(pt));
		assertEquals(1f, grid.getValueAtPt(pt), 0);
	}

	private static String title(G2dPanel panel)
	{
		return find(panel, TitlePanel.class).get(0).getText();
	}

	private static WorldRect bounds(G2dPanel panel)
	{
		// Bounds of the first drawn object give the data range; w and e are read as the value axis
		// and s and n as the vertical axis.
		return panel.getG2dObjects().get(0).getBounds();
	}

	@Test
	public void aProfilePlotDrawsValueOverTimeAndDepth() throws Exception
	{
		ListSelection window = startWithLake();
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(2, 4));
		clickMenu(window, "Profile Plot...");
		JFrame plot = waitFor(WaterQualityProfilePlotWindow.class, "Profile Plot");
		List<G2dPanel> panels = find(plot, G2dPanel.class);
		G2dPanel profile = panels.get(0);
		G2dPanel contours = panels.get(1);
		G2dPanel series = panels.get(2);
		assertTrue(find(plot, JEditorPane.class).get(0).getText().contains("Depth 0.0, 10.0, 20.0"));
		assertEquals("Depth vs TEMP at Time: 2020-01-03T00:00", title(profile));
		assertEquals("TEMP at Depth: .00 ft", title(series));
		WorldRect range = bounds(profile);
		// Temperatures run from 12 to 23.5 and depths from 0 to 20.
		assertArrayEquals(new double[]{12, 23.5, 0, 20}, new double[]{range.w, range.e, range.s, range.n}, 0);

		SwingUtilities.invokeAndWait(() -> {
			// Painting now gives the viewport a size so screen coordinates can be computed; depth
			// 0 mapping above depth 20 shows the depth axis grows downward.
			contours.paintImmediately(0, 0, contours.getWidth(), contours.getHeight());
			Viewport viewport = contours.getViewports()[0];
			assertTrue(viewport.toScreenY(0) < viewport.toScreenY(20));
			contours.dispatchEvent(new MouseEvent(contours, MouseEvent.MOUSE_MOVED, 0, 0,
				(int)viewport.toScreenX(bounds(contours).w + 3600), (int)viewport.toScreenY(15), 0, false));
		});
		assertEquals("Depth vs TEMP at Time: 2020-01-01T06:00", title(profile));
		assertTrue(title(series), title(series).matches("TEMP at Depth: 1[45]\\.\\d\\d ft"));

		SwingUtilities.invokeAndWait(plot::dispose);
		// Adding row 5, the ELEV record, switches the profile to elevation, ranging from 80 to
		// 103.5 with the higher elevation drawn higher.
		SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(2, 5));
		clickMenu(window, "Profile Plot...");
		JFrame withSurface = waitFor(WaterQualityProfilePlotWindow.class, "Profile Plot");
		G2dPanel elevation = find(withSurface, G2dPanel.class).get(0);
		assertTrue(find(withSurface, JEditorPane.class).get(0).getText().contains("/LAKE/LAKE/ELEV/01JAN2020/6HOUR/OBS/"));
		assertEquals("Elevation vs TEMP at Time: 2020-01-03T00:00", title(elevation));
		range = bounds(elevation);
		assertArrayEquals(new double[]{80, 103.5}, new double[]{range.s, range.n}, 0);
		SwingUtilities.invokeAndWait(() -> {
			elevation.paintImmediately(0, 0, elevation.getWidth(), elevation.getHeight());
			assertTrue(elevation.getViewports()[0].toScreenY(103.5) < elevation.getViewports()[0].toScreenY(80));
		});

		SwingUtilities.invokeAndWait(withSurface::dispose);
		// main with no arguments opens a window without data, whose text has no Location entry.
		WaterQualityProfilePlotWindow.main(new String[0]);
		JFrame empty = waitFor(WaterQualityProfilePlotWindow.class, null);
		assertFalse(find(empty, JEditorPane.class).get(0).getText().contains("Location"));
	}

	@Test
	public void aProfilePlotTakesNewDataAndSeriesWithGaps() throws Exception
	{
		DssDataManager lake = new DssDataManager("src/test/resources/lake.dss");
		List<TimeSeriesContainer> series = new ArrayList<TimeSeriesContainer>();
		for (String parts : List.of("LAKE-D0ft/TEMP", "LAKE-D10ft/TEMP", "LAKE-D20ft/TEMP", "LAKE/ELEV"))
		{
			series.add((TimeSeriesContainer)lake.readData("/LAKE/" + parts + "/01JAN2020/6HOUR/OBS/", new HecTime(), new HecTime()));
		}
		TimeSeriesContainer shallowest = series.get(0);
		// The shallowest series keeps only its first four points and the elevation series gets an
		// undefined value at index 2, so setData must cope with unequal lengths and gaps.
		shallowest.times = Arrays.copyOf(shallowest.times, 4);
		shallowest.values = Arrays.copyOf(shallowest.values, 4);
		shallowest.numberValues = 4;
		series.get(3).values[2] = RMAConst.UNDEF_DOUBLE;
		WaterQualityProfilePlotWindow window = new WaterQualityProfilePlotWindow();
		G2dPanel profile = find(window, G2dPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> window.setData(List.of(series.get(0), series.get(1), series.get(3))));
		WorldRect range = bounds(profile);
		// With the elevation series in the data, the vertical range is 90 to 103.5.
		assertArrayEquals(new double[]{90, 103.5}, new double[]{range.s, range.n}, 0);
		assertEquals(63118080, bounds(find(window, G2dPanel.class).get(2)).e, 0);

		// Passing only the three temperature series replaces the earlier data, returning to depth
		// mode at the 2020-01-03 profile with depths 0 to 20.
		SwingUtilities.invokeAndWait(() -> window.setData(series.subList(0, 3)));
		assertEquals("Depth vs TEMP at Time: 2020-01-03T00:00", title(profile));
		range = bounds(profile);
		assertArrayEquals(new double[]{0, 20}, new double[]{range.s, range.n}, 0);
	}
}
