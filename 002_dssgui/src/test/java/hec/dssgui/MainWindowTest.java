package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DataReference;
import hec.io.Console;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window as the program starts it: the start, File > Open and Exit, and the catalog.
 */
public class MainWindowTest
{
	static final File SAMPLE = new File("002_dssgui/src/test/resources/sample.dss");
	static volatile Integer exitStatus;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (!(e instanceof SecurityException)) e.printStackTrace();
		});
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkExit(int status)
			{
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm)
			{
			}
		});
	}

	@AfterClass
	@SuppressWarnings("removal")
	public static void releaseExit()
	{
		System.setSecurityManager(null);
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			ListSelection.getMainWindow().dispose();
			Console.getConsole().setVisible(false);
		});
		SwingUtilities.invokeAndWait(() -> {});
		exitStatus = null;
	}

	static ListSelection start(String... args) throws Exception
	{
		new HecDssVue(args);
		ListSelection main = ListSelection.getMainWindow();
		SwingUtilities.invokeAndWait(() -> {});
		return main;
	}

	File sampleCopy() throws Exception
	{
		File file = new File(folder.getRoot(), "sample.dss");
		Files.copy(SAMPLE.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component)) found.add(type.cast(component));
			if (component instanceof Container) found.addAll(find((Container)component, type));
		}
		return found;
	}

	static void clickMenu(ListSelection window, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (MenuElement menu : window.getJMenuBar().getSubElements())
			{
				for (Component item : ((JMenu)menu).getMenuComponents())
				{
					if (item instanceof AbstractButton && text.equals(((AbstractButton)item).getText()))
					{
						((AbstractButton)item).doClick();
						return;
					}
				}
			}
			throw new AssertionError("No menu item " + text);
		});
	}

	static JTable catalog(ListSelection window)
	{
		return find(window.getContentPane(), PathnameTable.class).get(0);
	}

	/**
	 * The values of a column, read on the event thread.
	 */
	static List<String> column(JTable table, int column) throws Exception
	{
		List<String> values = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
			{
				values.add(table.getValueAt(row, column).toString());
			}
		});
		return values;
	}

	@Test
	public void startsEmptyAndExitEndsTheProgram() throws Exception
	{
		ListSelection window = start();
		assertTrue(window.isVisible());
		assertEquals("", window.fileName.getText());
		assertEquals(0, column(catalog(window), 0).size());

		System.out.println("printed to the console");
		clickMenu(window, "Console");
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Console.getConsole().isVisible());
		assertTrue(find(Console.getConsole().getContentPane(), JTextArea.class).get(0).getText()
			.contains("printed to the console"));

		clickMenu(window, "Exit");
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
		assertEquals(3, column(catalog(window), 0).size());
	}

	@Test
	public void aDirectoryIsWhereFileOpenStarts() throws Exception
	{
		ListSelection window = start(folder.getRoot().getPath());
		assertEquals(folder.getRoot().getPath(), window.getDirectory());
		assertEquals("", window.fileName.getText());
	}

	@Test
	public void viewsSearchAndFilterTheCatalog() throws Exception
	{
		ListSelection window = start(sampleCopy().getPath());
		JTable table = catalog(window);
		JTextField search = find(window.getContentPane(), JTextField.class).stream()
			.filter(f -> f.getColumns() == 30).findFirst().get();

		assertEquals("Part D / range", table.getColumnName(4));
		assertEquals(List.of("01JAN2020 - 01JAN2022", "01JAN2020", ""), column(table, 4));

		clickMenu(window, "Full Catalog");
		assertEquals(5, column(table, 0).size());
		assertEquals("Part D", table.getColumnName(4));

		clickMenu(window, "Pathname List");
		assertEquals(2, table.getColumnCount());
		SwingUtilities.invokeAndWait(() -> search.setText("stage"));
		assertEquals(List.of("/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/", "/BASIN/GAGE1/STAGE-FLOW///RATING/"),
			column(table, 1));
		SwingUtilities.invokeAndWait(() -> search.setText(""));
		assertEquals(5, column(table, 0).size());

		clickMenu(window, "Condensed Catalog");
		SwingUtilities.invokeAndWait(() -> {
			find(window.getContentPane(), JCheckBox.class).stream()
				.filter(b -> b.getText().equals("Search by parts")).findFirst().get().doClick();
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
		for (DataReference reference : window.getSelectionList()) selected.add(reference.toString());
		assertEquals(List.of("/BASIN/GAGE1/FLOW/01JAN2020 - 01JAN2022/1DAY/OBS/", "/BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/"),
			selected);
		assertEquals(3, window.getSelectionList().get(0).getPathnameList().length);
	}
}
