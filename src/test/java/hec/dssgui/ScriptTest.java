/*
 * Tests scripting both as a separate JVM and inside the running program. The separate JVM is
 * started on HecDssVue with a script name and arguments, and the test checks its output, exit code
 * and the DSS file it writes. Inside the program, it goes through the Script Editor, runScript,
 * the Scripts menu and the script button frame. Scripts are .py files written into a per-test
 * temporary folder that the scripts.directory property points at. Outcomes are observed through
 * console text, the main window's status label and files on disk.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.Console;
import hec.io.TimeSeriesContainer;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Scripts: batch mode, the Script Editor, running scripts, the Scripts menu and the script buttons.
 */
public class ScriptTest extends WindowTest
{
	private File _scripts;

	@Before
	public void scriptsDirectory() throws Exception
	{
		_scripts = folder.newFolder("scripts");
		// The program reads its scripts folder from this property; it is cleared after each test
		// so a later test sees only its own folder.
		System.setProperty("scripts.directory", _scripts.getPath());
	}

	@After
	public void clearScriptsDirectory()
	{
		System.clearProperty("scripts.directory");
	}

	private File script(String name, String... lines) throws Exception
	{
		// Writes the lines to name.py, each ended by the platform line separator.
		File file = new File(_scripts, name + ".py");
		Files.write(file.toPath(), List.of(lines));
		return file;
	}

	private static String console() throws Exception
	{
		// Lets events already queued on the event thread run, so console text appended there is in
		// place before it is read.
		SwingUtilities.invokeAndWait(() -> {});
		return find(Console.getConsole().getContentPane(), JTextArea.class).get(0).getText();
	}

	private static String status(ListSelection window)
	{
		List<JLabel> labels = find(window.getContentPane(), JLabel.class);
		// The status message is taken to be the last label in the content pane.
		return labels.get(labels.size() - 1).getText();
	}

	private static Process program(File directory, String... args) throws Exception
	{
		// Four fixed entries come before the program's own arguments: the running JVM's java
		// launcher, -cp, this JVM's class path and the main class.
		String[] command = new String[args.length + 4];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = HecDssVue.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Running in the scripts folder lets relative names such as write.py and out.dss resolve
		// there; stderr is merged so errors show up in the same output.
		return new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
	}

	@Test
	public void batchModeRunsTheScriptWithItsArguments() throws Exception
	{
		script("write", "import sys", "from hec.heclib.dss import DssDataManager",
			"from hec.io import TimeSeriesContainer", "print 'argv', sys.argv",
			"tsc = TimeSeriesContainer()", "tsc.fullName = '/A/B/FLOW/01JAN2020/1DAY/' + sys.argv[2] + '/'",
			"tsc.times = [63116640]", "tsc.values = [4.5]", "tsc.numberValues = 1",
			"DssDataManager(sys.argv[1]).writeData(tsc)");
		Process process = program(_scripts, "-d", "0", "write.py", "out.dss", "RUN");
		// The output is read to its end before waitFor, so a full pipe cannot stall the child
		// process.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		// sys.argv starts at the script name, so the -d and 0 given before it do not appear.
		assertTrue(output, output.contains("argv ['write.py', 'out.dss', 'RUN']"));
		TimeSeriesContainer tsc = (TimeSeriesContainer)new DssDataManager(new File(_scripts, "out.dss").getPath())
			.readData("/A/B/FLOW/01JAN2020/1DAY/RUN/", new HecTime(), new HecTime());
		assertEquals(4.5, tsc.values[0], 0);

		script("fail", "x = 1 / 0");
		process = program(_scripts, "fail.py");
		output = new String(process.getInputStream().readAllBytes());
		// A script that raises ends the program with status 1 and a message naming the script,
		// while sys.exit passes its own code through, 3 here.
		assertEquals(1, process.waitFor());
		assertTrue(output, output.contains("Error running script fail.py") && output.contains("ZeroDivisionError"));

		script("exit", "import sys", "sys.exit(3)");
		assertEquals(3, program(_scripts, "exit.py").waitFor());
	}

	@Test
	public void theScriptEditorSavesAScriptWithItsSettings() throws Exception
	{
		ListSelection window = start();
		// These are set on the main window before the editor opens, and the editor is expected to
		// take its size and tab size from them.
		window.setScriptEditorTabSize(3);
		window.setScriptBrowserSizeAndLocation(new Dimension(900, 600), new Point(40, 30));
		clickMenu(window, "Script Editor...");
		ScriptEditor editor = waitFor(ScriptEditor.class, null);
		assertEquals(new Dimension(900, 600), editor.getSize());
		List<JTextField> fields = find(editor, JTextField.class);
		List<JTextArea> areas = find(editor, JTextArea.class);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(3, areas.get(1).getTabSize());
			// Field 0 is the file name, whose space becomes an underscore in flow_report.py; field
			// 1 is the display name.
			fields.get(0).setText("flow report");
			fields.get(1).setText("Flow Report");
			areas.get(0).setText("Prints\nthe flow");
			find(editor, JComboBox.class).get(0).setSelectedItem("Reports");
			checkBox(editor, "Display Script in Menu").setSelected(true);
			areas.get(1).setText("print 'flow'\n");
			clickButton(editor, "Save");
			// Resizing and then hiding the editor passes its new size back to the main window.
			editor.setSize(800, 500);
			editor.setVisible(false);
		});
		// The file starts with one #key=value header per setting and one #description line per
		// line of description, followed by the script body.
		assertEquals(List.of("#name=Flow Report", "#description=Prints", "#description=the flow",
			"#displayinmenu=true", "#displaytouser=false", "#group=Reports", "print 'flow'"),
			Files.readAllLines(new File(_scripts, "flow_report.py").toPath()));
		assertEquals(new Dimension(800, 500), window.getscriptBrowserSize());

		clickMenu(window, "Script Editor...");
		ScriptEditor reopened = waitFor(ScriptEditor.class, null);
		SwingUtilities.invokeAndWait(() -> {
			// Row 2 of the script tree is taken to be the saved script; selecting it refills every
			// control from the file's headers and body.
			find(reopened, JTree.class).get(0).setSelectionRow(2);
			assertEquals("Flow Report", find(reopened, JTextField.class).get(1).getText());
			assertEquals("Prints\nthe flow", find(reopened, JTextArea.class).get(0).getText());
			assertEquals("Reports", find(reopened, JComboBox.class).get(0).getSelectedItem());
			assertTrue(checkBox(reopened, "Display Script in Menu").isSelected());
			assertEquals("print 'flow'\n", find(reopened, JTextArea.class).get(1).getText());
		});
	}

	/**
	 * Finds a check box by its exact text; get fails when there is none.
	 */
	static JCheckBox checkBox(Window window, String text)
	{
		return find(window, JCheckBox.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	static void clickButton(Window window, String text)
	{
		find(window, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
	}

	@Test
	public void runScriptPrintsToTheConsoleAndTellsTheOutcome() throws Exception
	{
		ListSelection window = start();
		ScriptIdentifier sid = new ScriptIdentifier();
		sid.setFileName(script("hello", "#name=Hello", "print 'hello from ' + 'a script'").getPath());
		sid.setUserDisplayedName("Hello");
		// runScript returns true when the script ends normally and false when it fails, and is
		// called on the event thread.
		SwingUtilities.invokeAndWait(() -> assertTrue(window.runScript(sid)));
		assertTrue(console().contains("hello from a script"));
		assertEquals("The script Hello ended", status(window));

		// Rewriting the same file makes the same identifier run a failing script.
		script("hello", "undefined_name");
		SwingUtilities.invokeAndWait(() -> assertFalse(window.runScript(sid)));
		assertTrue(console().contains("NameError"));
		assertEquals("The script Hello failed; the console tells why", status(window));
	}

	@Test
	public void theScriptsMenuListsTheScriptsMarkedForIt() throws Exception
	{
		script("shown", "#name=Shown", "#displayinmenu=true", "print 'shown ran'");
		script("hidden", "#name=Hidden", "print 'hidden ran'");
		ListSelection window = start();
		JMenu scripts = find(window.getJMenuBar(), JMenu.class).stream()
			.filter(menu -> menu.getText().equals("Scripts")).findFirst().get();
		// The menu is selected before its items are counted; only the script marked
		// #displayinmenu=true is listed.
		SwingUtilities.invokeAndWait(() -> scripts.setSelected(true));
		assertEquals(1, scripts.getItemCount());
		JMenuItem item = scripts.getItem(0);
		assertEquals("Shown", item.getText());
		SwingUtilities.invokeAndWait(item::doClick);
		assertTrue(console().contains("shown ran"));
	}

	@Test
	public void scriptButtonsRunScriptsAndKeepTheirPlace() throws Exception
	{
		// #displaytouser=true is what gives the script a button in the frame.
		script("button", "#name=Button", "#displaytouser=true", "print 'button ran'");
		ListSelection window = start();
		clickMenu(window, "Script Buttons...");
		ScriptButtonFrame frame = waitFor(ScriptButtonFrame.class, null);
		List<ScriptJButton> buttons = find(frame.getContentPane(), ScriptJButton.class);
		assertEquals(1, buttons.size());
		SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
		assertTrue(console().contains("button ran"));
		// The button last clicked becomes the frame's default button.
		assertEquals(buttons.get(0), frame.getRootPane().getDefaultButton());

		// Queued with invokeLater so the test thread is free to wait for the editor window.
		SwingUtilities.invokeLater(() -> clickButton(frame, "Edit"));
		ScriptEditor editor = waitFor(ScriptEditor.class, null);
		assertEquals("Button", find(editor, JTextField.class).get(1).getText());
		SwingUtilities.invokeAndWait(() -> editor.setVisible(false));

		SwingUtilities.invokeAndWait(() -> {
			frame.setBounds(70, 80, 300, 350);
			frame.setVisible(false);
		});
		// A second start of the program reopens the button frame at the bounds the first one had
		// when it was hidden.
		ListSelection next = start();
		clickMenu(next, "Script Buttons...");
		assertEquals(new java.awt.Rectangle(70, 80, 300, 350), waitFor(ScriptButtonFrame.class, null).getBounds());
	}
}
