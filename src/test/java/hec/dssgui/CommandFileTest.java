/*
 * Runs HecDssVue as the program starts, with a command file or with start-up switches, and checks
 * the windows, console text, DSS log and exit status this leaves. A program that reads a command
 * file runs on its own thread, because it keeps going until its windows close, and a
 * SecurityException from the constructor is ignored. The folder, sample file, window helpers and
 * exitStatus come from WindowTest.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dataTable.HecDataTable;
import hec.heclib.dss.HecDSSFileAccess;
import hec.io.Console;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Command files, and the switches the program starts with.
 */
public class CommandFileTest extends WindowTest
{
	@Test
	public void runsTheCommandsOfAFile() throws Exception
	{
		File commands = folder.newFile("commands.txt");
		// The expected console output below shows the "#" line, the time window message and the
		// unrecognized command.
		Files.write(commands.toPath(), List.of("# Flow and stage", "* not shown", "open," + sampleCopy().getPath(),
			"timewindow", "time 02JAN2020 0000 03JAN2021 2400", "pattern GAGE1/FLOW/01JAN2021", "plot",
			"pattern stage/01jan", "table", "bogus words", "finish"));
		ListSelection before = ListSelection.getMainWindow();
		// A log file named "nolog" is expected never to be created.
		System.setProperty("DSSLOGFILE", "nolog");
		Thread program = new Thread(() -> {
			try
			{
				new HecDssVue(new String[]{commands.getPath()});
			}
			catch (SecurityException e)
			{
			}
		});
		program.start();
		// Waits up to 10 seconds for a new main window that has two windows open, the plot and the
		// table.
		for (int i = 0; i < 100 && (ListSelection.getMainWindow() == before
			|| ListSelection.getMainWindow().checkNumberOpenWindows() < 2); i++) Thread.sleep(100);
		assertEquals(2, ListSelection.getMainWindow().checkNumberOpenWindows());
		HecDataTable table = DisplayTest.findInWindows(HecDataTable.class).get(0);
		assertEquals(5, table.getRowCount());
		assertEquals("3.1", table.getValueAt(0, 1).toString());

		// After a second and a half the program must still be running, its windows open.
		Thread.sleep(1500);
		assertTrue(program.isAlive());
		// The empty task flushes queued console updates before the text is read.
		SwingUtilities.invokeAndWait(() -> {});
		String output = find(Console.getConsole().getContentPane(), JTextArea.class).get(0).getText();
		assertTrue(output, output.contains("Flow and stage\n\nTime window cleared.\n\n\nUnrecognized command: bogus words\n"));
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
			{
				if (window.isVisible()) window.dispose();
			}
		});
		// Once every visible window is closed the program ends with status 0.
		program.join(5000);
		assertEquals(Integer.valueOf(0), exitStatus);
		System.clearProperty("DSSLOGFILE");
		assertFalse(new File("nolog").exists());
	}

	@Test
	public void aCommandFileEndsTheProgramWhenUnreadableOrAtItsEnd() throws Exception
	{
		File noFinish = folder.newFile("nofinish.txt");
		Files.write(noFinish.toPath(), List.of("* no finish command"));
		Thread program = new Thread(() -> {
			try
			{
				new HecDssVue(new String[]{noFinish.getPath()});
			}
			catch (SecurityException e)
			{
			}
		});
		// As a daemon, a program that never ends cannot keep the JVM running after the tests.
		program.setDaemon(true);
		program.start();
		// A file with no finish command still ends the program with status 0 when its commands run
		// out.
		program.join(10000);
		assertEquals(Integer.valueOf(0), exitStatus);

		String missing = new File(folder.getRoot(), "missing.txt").getPath();
		try
		{
			// A missing file runs on the test's own thread; it ends with status -1 and a console
			// message naming the file.
			new HecDssVue(new String[]{missing});
		}
		catch (SecurityException e)
		{
		}
		assertEquals(Integer.valueOf(-1), exitStatus);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(find(Console.getConsole().getContentPane(), JTextArea.class).get(0).getText()
			.contains("Unable to access input file: " + missing));
	}

	@Test
	public void startUpSwitchesReachWhatTheySet() throws Exception
	{
		File dssLog = new File(folder.getRoot(), "dss.log");
		System.setProperty("debug", "yes");
		System.setProperty("remoteDss", "TRUE");
		System.setProperty("DSSLOGFILE", dssLog.getPath());
		try
		{
			ListSelection window = start("-d", "5", sampleCopy().getPath());
			assertTrue(ListSelection.debug);
			assertTrue(window.isRemote());
			// Row 1 is selected so readData reads the GAGE2 stage record that the log is expected
			// to show.
			SwingUtilities.invokeAndWait(() -> catalog(window).setRowSelectionInterval(1, 1));
			window.readData();
			String log = Files.readString(dssLog.toPath());
			assertTrue(log, log.contains("Read /BASIN/GAGE2/STAGE/01JAN2020/1DAY/OBS/"));
		}
		finally
		{
			// These settings are static, so the finally block undoes them, putting the DSS message
			// level back to 4 after the -d switch.
			System.clearProperty("debug");
			System.clearProperty("remoteDss");
			System.clearProperty("DSSLOGFILE");
			ListSelection.debug = false;
			HecDSSFileAccess.setMessageLevel(4);
		}
	}
}
