/*
 * Stand-in for the DSS library's file-access settings (hec.heclib.dss.HecDSSFileAccess): library
 * parameters such as the program name, the message level and where messages go.
 */
package hec.heclib.dss;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class HecDSSFileAccess
{
	private static final Map<String, String> _parameters = new HashMap<String, String>();
	private static int _messageLevel = 4;
	private static PrintStream _log;

	/**
	 * Sets a library parameter, such as "PROG", the name of the program that writes.
	 */
	public static void zset(String parameter, String alpha, int number)
	{
		_parameters.put(parameter.toUpperCase(), alpha.isEmpty() ? Integer.toString(number) : alpha);
	}

	/**
	 * Messages of this level or lower are written: 1 errors, 4 opens and writes, 5 reads.
	 */
	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}

	/**
	 * Sends messages to the file, appending, or to standard output when the file is null.
	 */
	public static void setLogFile(String fileName) throws IOException
	{
		_log = fileName == null ? null : new PrintStream(new FileOutputStream(fileName, true), true);
	}

	/**
	 * The name of the program that writes, as set by zset("PROG", ...), or "".
	 */
	static String programName()
	{
		return _parameters.getOrDefault("PROG", "");
	}

	static void message(int level, String text)
	{
		if (level > _messageLevel) return;
		String program = _parameters.get("PROG");
		(_log == null ? System.out : _log).println("-----DSS--- " + (program == null ? "" : program + ": ") + text);
	}

	/**
	 * The version of a DSS file, or 0 when it is not one.
	 */
	public static int getDssVersion(String fileName)
	{
		try
		{
			// The version comes from the first text line of the store; the real library reads it
			// from the binary file header.
			return DssFile.read(new java.io.File(fileName)).version;
		}
		catch (IOException e)
		{
			return 0;
		}
	}
}
