package hec.dssgui;


import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as its users do, with System.exit trapped, and finds its parts.
 */
public abstract class WindowTest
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
			for (Window window : Window.getWindows()) window.dispose();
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

	static AbstractButton menuItem(ListSelection window, String text)
	{
		for (MenuElement menu : window.getJMenuBar().getSubElements())
		{
			for (Component item : ((JMenu)menu).getMenuComponents())
			{
				if (item instanceof AbstractButton && text.equals(((AbstractButton)item).getText()))
				{
					return (AbstractButton)item;
				}
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	static void clickMenu(ListSelection window, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> menuItem(window, text).doClick());
	}

	static void clickButton(ListSelection window, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(window.getContentPane(), AbstractButton.class).stream()
			.filter(b -> text.equals(b.getText())).findFirst().get().doClick());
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
}
