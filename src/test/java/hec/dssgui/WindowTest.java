/*
 * Base for the program's GUI tests. For each test class, a security manager turns System.exit into
 * a SecurityException and records the status in exitStatus, and the default uncaught-exception
 * handler keeps those exceptions quiet. Tests open the program with start, then find menu items,
 * buttons and the catalog table by their text or type and use them on the event thread. waitFor
 * polls for dialogs and frames. After each test, every window is disposed and exitStatus is
 * cleared, so the next test starts with no windows and no recorded exit.
 */
package hec.dssgui;


import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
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
	static final File SAMPLE = new File("src/test/resources/sample.dss");
	/**
	 * checkExit sets this on whichever thread calls System.exit, and tests read it from another
	 * thread, hence volatile; null means no exit was attempted since the last close.
	 */
	static volatile Integer exitStatus;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		// An exit throws out of whatever thread called it, often the event thread; this handler
		// drops those exceptions and still prints every other failure.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (!(e instanceof SecurityException)) e.printStackTrace();
		});
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkExit(int status)
			{
				exitStatus = status;
				// Throwing stops the exit, so the JVM and the test runner keep going.
				throw new SecurityException("exit " + status);
			}

			// Granting every other permission lets the program, JUnit and the file copies run
			// under this manager.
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
		// Removing the manager lets later test classes and the JVM exit normally.
		System.setSecurityManager(null);
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) window.dispose();
		});
		// An empty task queued after the disposals waits for the events they raised to run before
		// the status is cleared.
		SwingUtilities.invokeAndWait(() -> {});
		exitStatus = null;
	}

	static ListSelection start(String... args) throws Exception
	{
		// Construction opens the main window just as a command line would; the instance itself is
		// not kept.
		new HecDssVue(args);
		ListSelection main = ListSelection.getMainWindow();
		// Drains pending events so the main window is showing and laid out before tests use it.
		SwingUtilities.invokeAndWait(() -> {});
		return main;
	}

	File sampleCopy() throws Exception
	{
		// Each test gets its own copy in the rule's temporary folder, so tests that change the
		// file leave the resource untouched.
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
			// The search is depth first, and a matching component is still searched, so matches
			// nested in a match follow it in the list.
			if (component instanceof Container) found.addAll(find((Container)component, type));
		}
		return found;
	}

	static AbstractButton menuItem(ListSelection window, String text)
	{
		// Items inside popup menus are not children of the menu bar's component tree, so they are
		// reached through the MenuElement sub-elements instead.
		AbstractButton item = menuItem(window.getJMenuBar().getSubElements(), text);
		if (item == null) throw new AssertionError("No menu item " + text);
		return item;
	}

	private static AbstractButton menuItem(MenuElement[] elements, String text)
	{
		for (MenuElement element : elements)
		{
			if (element instanceof JMenu)
			{
				// A submenu is searched before the siblings after it, so of two items with the
				// same text, the one earlier in menu order wins; JMenus themselves never match.
				AbstractButton item = menuItem(((JMenu)element).getPopupMenu().getSubElements(), text);
				if (item != null) return item;
			}
			else if (element instanceof AbstractButton && text.equals(((AbstractButton)element).getText()))
			{
				return (AbstractButton)element;
			}
		}
		return null;
	}

	static void clickMenu(ListSelection window, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> menuItem(window, text).doClick());
	}

	static void clickButton(ListSelection window, String text) throws Exception
	{
		// Only the content pane is searched, so menu items are not matched; if no button has the
		// text, get throws, and invokeAndWait reports it as an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> find(window.getContentPane(), AbstractButton.class).stream()
			.filter(b -> text.equals(b.getText())).findFirst().get().doClick());
	}

	/**
	 * Waits for a window of the type, and of the title when one is given, to show, and for the
	 * events of its showing (which reset an option pane's answer) to pass.
	 */
	static <T extends Window> T waitFor(Class<T> type, String title) throws InterruptedException
	{
		// Fifty rounds of 100 ms give the window about five seconds to appear before the
		// AssertionError.
		for (int i = 0; i < 50; i++)
		{
			for (Window open : Window.getWindows())
			{
				// Only Dialog and Frame carry titles; any other window has a null title and
				// matches only when title is null.
				String openTitle = open instanceof Dialog ? ((Dialog)open).getTitle()
					: open instanceof Frame ? ((Frame)open).getTitle() : null;
				if (type.isInstance(open) && open.isVisible() && (title == null || title.equals(openTitle)))
				{
					Thread.sleep(100);
					try
					{
						SwingUtilities.invokeAndWait(() -> {});
					}
					catch (InvocationTargetException e)
					{
						// Wrapping keeps the method's signature to InterruptedException.
						throw new IllegalStateException(e);
					}
					return type.cast(open);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " " + title);
	}

	/**
	 * Presses the button of the text in the window.
	 */
	static void press(Container window, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(window, AbstractButton.class).stream()
			.filter(b -> text.equals(b.getText())).findFirst().get().doClick());
	}

	/**
	 * Presses the button of the text in the window, later on the event thread, for a button that
	 * opens a modal dialog.
	 */
	static void pressLater(Container window, String text)
	{
		// invokeLater returns at once, so the test thread is not held while the modal dialog runs;
		// the test then finds the dialog with waitFor.
		SwingUtilities.invokeLater(() -> find(window, AbstractButton.class).stream()
			.filter(b -> text.equals(b.getText())).findFirst().get().doClick());
	}

	static JTable catalog(ListSelection window)
	{
		// The first PathnameTable in the content pane; get throws if there is none.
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
				// Each cell is read with toString, so a null cell throws a NullPointerException.
				values.add(table.getValueAt(row, column).toString());
			}
		});
		return values;
	}
}
