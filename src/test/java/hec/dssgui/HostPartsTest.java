/*
 * Drives three host-facing pieces through their Swing controls and checks what reaches the host.
 * The first is the DSS browser found through the service lookup, which passes chosen records to an
 * IBrowseCallback. The second is the DSSListSelector, which reports accept or cancel to its
 * DSSListSelectorParent, and the third is the interval and offset panels, which turn a combo or
 * field choice into an interval string. The GUI is built and driven inside
 * SwingUtilities.invokeAndWait, and the assertions read callbacks recorded in plain lists.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DataReferenceSet;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.services.ServiceLookup;

/**
 * The parts made for other programs, used as a host program or dialog would use them.
 */
public class HostPartsTest extends WindowTest
{
	/**
	 * Copies the combo's entries, in order, into a new list so whole lists or sublists can be
	 * compared.
	 */
	private static List<Object> items(JComboBox<?> combo)
	{
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++) items.add(combo.getItemAt(i));
		return items;
	}

	@Test
	public void aHostBrowsesAFileAndReceivesTheChosenRecords() throws Exception
	{
		File file = sampleCopy();
		List<String> received = new ArrayList<String>();
		// The callback records only which method was called and the records passed, so the
		// assertion checks both order and content.
		IBrowseCallback host = new IBrowseCallback()
		{
			public void addPathnames(DataReferenceSet records)
			{
				received.add("add " + records);
			}

			public void replacePathnames(DataReferenceSet records)
			{
				received.add("replace " + records);
			}
		};
		// The factory is looked up by its service name; the initializer then gives the browser its
		// title, start directory and a false networked flag before it opens.
		IBrowserFactory factory = ServiceLookup.lookup(IBrowserFactory.class, "hec.dssVue/BrowseDSS");
		factory.setInitializer(Map.of("title", "Choose records", "directory", file.getParent(), "networked", false));
		SwingUtilities.invokeAndWait(() -> factory.openBrowser(host));
		// The browser is found by the title set in the initializer, so the two strings must match.
		BrowseDSS browser = waitFor(BrowseDSS.class, "Choose records");
		assertEquals(file.getParent(), browser.getDirectory());
		SwingUtilities.invokeAndWait(() -> {
			browser.openDSSFile(file.getPath());
			// Row 3 of the catalog is the GAGE2 stage record, the pathname both callbacks are
			// expected to receive.
			catalog(browser).setRowSelectionInterval(3, 3);
		});
		// Add and then Replace each send the same one-record selection, giving two entries in the
		// order pressed.
		press(browser.getContentPane(), "Add Pathnames");
		press(browser.getContentPane(), "Replace Pathnames");
		assertEquals(List.of("add [/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/]", "replace [/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/]"), received);

		// Opening again while the window is up still leaves the factory recognising that same
		// browser.
		SwingUtilities.invokeAndWait(() -> factory.openBrowser(host));
		assertTrue(factory.isBrowser(browser));
	}

	@Test
	public void aParentGetsThePathnameChosenOrTheCancel() throws Exception
	{
		File file = sampleCopy();
		List<String> closes = new ArrayList<String>();
		// The parent records the accepted flag with the file and the selection, so accept and
		// cancel can be told apart in one list.
		DSSListSelectorParent parent = (accepted, selector) -> closes.add(accepted + " " + selector.getFileName() + " " + selector.getSelectionList());
		// A one-element array lets the lambda below assign the selector built on the event thread.
		DSSListSelector[] selector = new DSSListSelector[1];
		SwingUtilities.invokeAndWait(() -> {
			selector[0] = new DSSListSelector(parent, "Choose a pathname", ListSelection.DSS_PATHS, false, false);
			selector[0].openDSSFile(file.getPath());
			selector[0].setVisible(true);
			// Row 0 is the GAGE1 flow record.
			catalog(selector[0]).setRowSelectionInterval(0, 0);
		});
		press(selector[0].getContentPane(), "Set Pathname");
		// Cancel sits in the popup of the first menu; it reports false but still carries the
		// earlier selection, and afterwards the window is no longer displayable.
		SwingUtilities.invokeAndWait(() -> find(selector[0].getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class).stream()
			.filter(item -> "Cancel".equals(item.getText())).findFirst().get().doClick());
		String chosen = file.getPath() + " [/BASIN/GAGE1/FLOW/01JAN2020/1DAY/OBS/]";
		assertEquals(List.of("true " + chosen, "false " + chosen), closes);
		assertFalse(selector[0].isDisplayable());
	}

	@Test
	public void intervalControlsListAndReportTheChoice() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			TimeIntervalPanel regular = new TimeIntervalPanel(TimeIntervalPanel.REGULAR, true);
			JComboBox<?> combo = find(regular, JComboBox.class).get(0);
			assertEquals(List.of("1Second", "2Second"), items(combo).subList(0, 2));
			assertEquals("Water Year", items(combo).get(combo.getItemCount() - 1));
			// No interval is reported until one is chosen in the combo.
			assertNull(regular.getIntervalString());
			// After a minimum of 60 the list starts at 1Hour, so the second-based entries are
			// gone, while the month, year and water-year entries stay.
			regular.setMinimumInterval(60);
			assertEquals(List.of("1Hour", "2Hour"), items(combo).subList(0, 2));
			assertTrue(items(combo).containsAll(List.of("1Month", "1Year", "Water Year")));
			combo.setSelectedItem("1Day");
			assertTrue(regular.hasValidData());
			assertEquals("1Day", regular.getIntervalString());
			assertEquals(List.of("IR-Day", "IR-Month", "IR-Year", "IR-Decade", "IR-Century"),
				items(find(new TimeIntervalPanel(TimeIntervalPanel.IRREGULAR), JComboBox.class).get(0)));

			TimeOffsetPanel offset = new TimeOffsetPanel();
			assertEquals("0Minute", offset.getIntervalString());
			// The check box enables the offset field; a negative offset such as -5 yields null,
			// while 15 yields 15Minute.
			find(offset, JCheckBox.class).get(0).doClick();
			find(offset, JTextField.class).get(0).setText("-5");
			assertNull(offset.getIntervalString());
			find(offset, JTextField.class).get(0).setText("15");
			assertEquals("15Minute", offset.getIntervalString());
			// Disabling the panel disables its combo as well.
			offset.setEnabled(false);
			assertFalse(find(offset, JComboBox.class).get(0).isEnabled());
		});
	}
}
