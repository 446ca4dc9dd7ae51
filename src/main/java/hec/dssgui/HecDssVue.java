package hec.dssgui;

import hec.gfx2d.G2dData;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.hecmath.ScriptLauncher;
import hec.io.Console;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import mil.army.welsatra.hec.rmi.heclib.dss.HecDataManagerRemote;

import org.python.util.PythonInterpreter;

import rma.util.RMAIO;

/**
*
* <p> The DSSVue application.
* 	Pathnames, catalogs, paired data, grids, and packed records are plotted, tabulated, and
*   summarized.  Time series data can be viewed either as a table or
*   as a graph.  Arbitrary mathematical combinations of data may also be created.
*
*   Control Parameters as Java -D or System.setProperty options
*   <ul>
* 	<li>  debug= anything other than false turns on ListSelection debug mode
* 	<li> remoteDss = false or true; allow DSS data from the DSS server
*	<li> dssurl=XXX.XXX.XXX:port, for example dssurl=127.0.0.1:7099, URL of the
*			remote DSS manager
*	<li> LOGFILE Specify console log file
*	<li> DSSLOGFILE Specify DssVue log file ("nolog" for none)
*	</ul>
 *
 */

public class HecDssVue implements Serializable
{
	private static final String SPLASH_IMAGE_URL = "Images/hec/DSSVue/32-bit/grid_transparent/DSSVue_grid_transparent_256x256_32.png";
	protected String inputFileName = null;
	protected String dssFileName = null;
	protected boolean runScript = false;
	protected boolean setLookAndFeel = true;

	protected String _programName = "HEC-DSSVue";

	public static void main(String[] args)
	{
		// Set the log4j context factory only when none was given, so a -D option on the command
		// line still wins.
		if(System.getProperty("log4j2.loggerContextFactory") == null) {
			System.setProperty("log4j2.loggerContextFactory",
					"org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		}

		new HecDssVue(args);
	}

	public HecDssVue(String[] args)
	{
		setupDssVue(args);
	}

	public static ListSelection getMainWindow()
	{
		return ListSelection.getMainWindow();
	}

	/**
	 * Parses the command line arguments and then either runs a script or
	 * starts the program.
	 * @param args command line arguments
	 */
	protected void setupDssVue(String[] args)
	{
		RMAIO.getVersionStamp();

		// Should we display values entered in display units (true),
		// or convert to standard units (false)?
		G2dData.setUseDisplayUnits(false);
		ListSelection.setIsInteractive(false, true);

		HecDSSFileAccess.zset("PROG", _programName, 0);

		// dssurl may be absent; the value is passed on as read.
		String dssurl = System.getProperty("dssurl");
		HecDataManagerRemote.setDSSManagerUrl(dssurl);

		// Arguments are classified in branch order. A name ending in .dss is taken as the DSS file
		// even if it starts with -d, and when several match, the last one wins.
		if (args.length > 0)
		{
			for (int i = 0; i < args.length; ++i)
			{
				String temp = args[i].toLowerCase();
				if (temp.endsWith(".dss"))
				{
					dssFileName = args[i];
				}
				else if (temp.equalsIgnoreCase("-laf"))
				{
					setLookAndFeel = false;
				}
				else if (temp.endsWith(".py"))
				{
					runScript = true;
				}
				else if (temp.startsWith("-d"))
				{
					// The message level is taken from the next argument
					int numb = 10;
					if (args.length > i+1)
					{
						try
						{
							// The next argument is taken only when it is a number
							numb = Integer.parseInt(args[i+1]);
							i++;
						} catch (Exception e) {}
						if (numb < 0)
							numb = 10;
					}
					HecDSSFileAccess.setMessageLevel(numb);
				}
				else
				{
					// Anything unrecognised becomes the input file name, and the last such
					// argument wins.
					inputFileName = args[i];
				}
			}
		}
		try
		{
			String osName =  System.getProperty("os.name");
			// The system look and feel is applied only on Windows and only when -laf was not
			// given.
			if (setLookAndFeel && osName.toLowerCase().startsWith("windows"))
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		}
		catch(Exception e)
		{
			System.out.println("Error setting look and feel " + e);
		}
		// In script mode, the interpreter's argument list starts at the first .py argument. For
		// example, "a.dss run.py x y" gives run.py, x and y. The script launcher still gets every
		// argument, and no main window is opened.
		if (runScript)
		{
			Vector argsVec = new Vector();
			for (int i = 0; i < args.length; ++i)
			{
				String temp = args[i].toLowerCase();
				if (temp.endsWith(".py"))
				{
					for (int j = i; j < args.length; ++j)
					{
						argsVec.add(args[j]);
					}
					break;
				}
			}
			String[] scriptArgs = new String[argsVec.size()];
			for (int i = 0; i < scriptArgs.length; ++i)
			{
				scriptArgs[i] = (String)argsVec.get(i);
			}

			PythonInterpreter.initialize(System.getProperties(), null, scriptArgs);
			ScriptLauncher sl = new ScriptLauncher(true, args);
			sl.execute();
			// Return here so that process() is not also run.
			return;
		}
		process(inputFileName, dssFileName);
	}

	/**
	 * Opens the interactive main window with no input file and no DSS file.
	 */
	public HecDssVue()
	{
		process(null, null);
	}

	/**
	 * Construct the DssVue Application
	 * @param inputFileName String of the input script file
	 * @param DssFileName String of DSS file
	 */
	public HecDssVue(String inputFileName, String DssFileName)
	{
		process(inputFileName, DssFileName);
	}

	/**
	 *  Creates a new List selection window with the attributes
	 *   listed in the arguments.
	 * @param titleName String is the title name of the window
	 * @param mode Data Display mode
	 * @param exitOnClose True if the program exits when the window closes
	 * @param clientServer True if DSS data is obtained from the DSS server
	 * @return return newly created List Selection object
	 */
	protected ListSelection createListSelection(String titleName, int mode,
									 boolean exitOnClose, boolean clientServer)
	{
		ListSelection listSelection = new ListSelection(titleName, mode,
														true, exitOnClose,
													clientServer);
		return listSelection;
	}

	/**
	 * Runs the commands of an input file, or opens the main window.
	 * @param inputFileName command file or directory, may be null
	 * @param DssFileName DSS file to open, may be null
	 */
	protected void process(String inputFileName, String DssFileName)
	{
		FileInputStream inputStream = null;
		ListSelection selection = null;
		boolean allowRemote = false;
		// Only "true", in any case, allows remote data. Any debug value other than "false" turns
		// debug on.
		String remote = System.getProperty("remoteDss", "false");
		if (remote.equalsIgnoreCase("true"))
			allowRemote = true;
		String debug = System.getProperty("debug", "false");
		if (!debug.equalsIgnoreCase("false"))
			ListSelection.debug = true;

		Console console = Console.getConsole();
		// Reuse an existing console, and create and log one only when none exists yet.
		if (console == null)
		{
			String consoleLog = System.getProperty("LOGFILE");
			consoleLog = ListSelection.getLogFileName("Console", consoleLog);
			console = new Console();
			console.setLogFile(consoleLog);
		}
		String logFile = System.getProperty("DSSLOGFILE");

		boolean isDir = false;
		if (inputFileName != null)
		{
			// A directory as input does not run commands. It opens the main window and sets that
			// directory.
			if (new File(inputFileName).isDirectory())
			{
				isDir = true;
			}
		}

		// Has a file name been specified?  If so read commands from file
		if(inputFileName != null && !isDir)
		{
			try
			{
				inputStream = new FileInputStream(inputFileName);
			}
			catch(Exception e)
			{
				String message = "Unable to access input file: " + inputFileName + "\n" + e.toString();
				System.out.println(message);
				// An input file that cannot be opened ends the program with status -1 before any
				// window is created.
				System.exit(-1);
			}
			// exitOnClose is false here because the finish command ends the program.
			selection = createListSelection("", ListSelection.CATALOG_PATHS, false, allowRemote);
			selection.setDssLogFile(logFile);
			selection.setConsole(console);
			// Keep tooltips visible for 30 seconds
			ToolTipManager.sharedInstance().setDismissDelay((int)TimeUnit.SECONDS.toMillis(30));

			if (DssFileName != null)
				selection.openDSSFile(DssFileName);

			// Decode commands until the input stream is empty
			while(true)
			{
				// Get a single line
				String line;
				if(inputStream != null)
				{
					line = readFileLine(inputStream);
					// The end of the file finishes as the finish command does
					if (line == null) line = "finish";
				}
				else
				{
					line = readStdInLine();
				}

				// The command ends at the first comma or space, whichever comes first. For
				// example, "open a.dss" gives space=4, comma=-1→4, delim=4, command "open" and
				// parameters "a.dss".
				int comma = line.indexOf(",");
				int space = line.indexOf(" ");
				if (comma == -1) comma = space;
				if (space == -1) space = comma;
				int delim = space; if (comma < space) delim = comma;
				String command;
				String parameters;
				if(delim == -1)
				{
					command = line.toLowerCase();
					parameters = "";
				}
				else
				{
					command = line.substring(0, delim).toLowerCase();
					if(delim < line.length())
					{
						parameters = line.substring(delim + 1).trim();
					}
					else
					{
						parameters = "";
					}
				}

				// Try to find the command
				if(command.equalsIgnoreCase("open") || command.startsWith("op"))
					{
						selection.openDSSFile(parameters);

						// Serial console output
						if(inputStream != null) System.out.println("");
					}
					else if (command.equalsIgnoreCase("timewindow") || command.equalsIgnoreCase("time") || command.startsWith("ti"))
					{
						// A parameter shorter than two characters clears the time window instead
						// of parsing it.
						if (parameters.length() < 2)
						{
							selection.setTimeWindow(new HecTime(), new HecTime(), true);
							System.out.println("Time window cleared.");
						}
						else
						{
							HecDataManager dataManager = new HecDataManager();
							dataManager.setTimeWindow(parameters);
							selection.setTimeWindow(dataManager.startTime(), dataManager.endTime(), true);
						}
					}
					else if(command.equalsIgnoreCase("pattern") || command.startsWith("pat"))
					{
						selection.addToSelection(parameters);
					}
					else if(command.equalsIgnoreCase("plot") || command.startsWith("pl"))
					{
						selection.plot();
						selection.clearSelection();

						// Serial console output
						if(inputStream != null) System.out.println("");
					}
					else if(command.equalsIgnoreCase("table") || command.startsWith("ta"))
					{
						selection.tabulate();
						selection.clearSelection();

						// Serial console output
						if(inputStream != null) System.out.println("");
					}
					else if(command.equalsIgnoreCase("wait") || command.startsWith("wa"))
					{
						try
						{
							// Parameters are in seconds: "wait 5" sleeps 5000 ms. A value that is
							// not a number is printed and the script continues.
							int mills = Integer.parseInt(parameters)*1000;
							Thread.sleep(mills);
						}
						catch(Exception e){System.out.println(e.toString());}
					}
					else if(command.equals("pause") || command.startsWith("pau"))
					{
						// With no parameter a dialog is shown. With any parameter the program
						// waits for Enter on standard input.
						if (parameters.length() == 0)
							JOptionPane.showMessageDialog(null, "Press OK to continue", "HecDssVue", JOptionPane.INFORMATION_MESSAGE);
						else
						{
							System.out.println("Press carriage return to continue");
							readStdInLine();
						}
					}
					else if(command.startsWith("#"))
					{
						//a comment
						System.out.println(parameters);
					}
					else if(command.startsWith("*"))
					{
						//a comment
					}
					else if(command.startsWith("finish")|| command.startsWith("fi"))
					{
						// Wait until all windows are closed, then exit
						while (true)
						{
							int number = selection.checkNumberOpenWindows();
							if (number == 0)
							{
								selection.exitProgram();
								System.exit(0);
							}
							try
							{
								Thread.sleep(1000);
							} catch (Exception e) {}
						}
					}
					else if(command.length() == 0)
					{
						// Do nothing for now
					}
					else
					{
						String message = "Unrecognized command: " + line;
						System.out.println(message);
					}
				}
		}
		else
		{
			// Start with no Input file name
			selection = createListSelection("", ListSelection.CATALOG_PATHS, true, allowRemote);
			if (!"nolog".equalsIgnoreCase(logFile))
			{
				selection.setDssLogFile(logFile);
				selection.setConsole(console);
			}
			if (isDir)
			{
				selection.setDirectory(inputFileName);
			}

			selection.setVisible(true);

			// Just display an existing DSS File name
			if (DssFileName != null)
				selection.openDSSFile(DssFileName);
		}
	}

	/**
	 * Method to read the next line from standard input
	 */
	 public static String readStdInLine()
	{
		// Reads one byte at a time and casts each to char, so a multi-byte character becomes
		// several chars. Carriage returns are dropped so CRLF lines work. End of input or an
		// IOException ends the line, and repeated reads at end of input return "".
		StringBuffer line = new StringBuffer();
		boolean done = false;
		while(!done)
		{
			try
			{
				int ch = System.in.read();
				if(ch < 0 || (char)ch == '\n')
				{
					done = true;
				}
				else if((char)ch == '\r')
				{
				// Ignore carriage return, do nothing
				}
				else
				{
				// Add the current character to the current line
				line.append((char)ch);
				}
			}
			catch(IOException e)
			{
				done = true;
			}
		}
		return line.toString();
	}

	/**
	 * Method to read the next line from an input stream
	 * @param inputStream stream to read from
	 * @return the line without line terminators, or null at the end of the stream
	 */
	public String readFileLine(FileInputStream inputStream)
	{
		// Same line rules as readStdInLine, applied to the given stream, except that a read at
		// the end of the stream returns null.
		StringBuffer line = new StringBuffer();
		boolean done = false;
		while(!done)
		{
			try
			{
				int ch = inputStream.read();
				if (ch < 0 && line.length() == 0) return null;
				if(ch < 0 || (char)ch == '\n')
				{
					done = true;
				}
				else if((char)ch == '\r')
				{
				// Ignore carriage return, do nothing
				}
				else
				{
				// Add the current character to the current line
				line.append((char)ch);
				}
			}
			catch(IOException e)
			{
				done = true;
			}
		}
		return line.toString();
	}

	/**
	 * Get the URL of the splash image. Defaults to SPLASH_IMAGE_URL when none has been set.
	 * @return the splash image URL
	 */
	public static String getSplashImageURL()
	{
		// The default is filled in lazily, so a value set through setSplashImageURL before the
		// first call is kept.
		if (_splashImageURL == null)
			_splashImageURL = SPLASH_IMAGE_URL;
		return _splashImageURL;
	}

	public static void setSplashImageURL(String splashImageURL)
	{
		_splashImageURL = splashImageURL;
	}
	private static String _splashImageURL;

}
