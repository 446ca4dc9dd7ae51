/*
 * Stand-in for the utility library's I/O and text helpers (rma.util.RMAIO).
 */
package rma.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RMAIO
{
	/**
	 * The version of the running build, from its jar manifest, or "development" outside a jar.
	 */
	public static String getVersionStamp()
	{
		String version = RMAIO.class.getPackage().getImplementationVersion();
		return version == null ? "development" : version;
	}

	/**
	 * The integer in the text, or 0 when it holds none.
	 */
	public static int parseInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * The number in the text, or the default when it holds none.
	 */
	public static double parseDouble(String text, double defaultValue)
	{
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * The last element of a path: "a/b/gages.usgs" gives "gages.usgs".
	 */
	public static String getFileFromPath(String path)
	{
		return new File(path).getName();
	}

	/**
	 * The last element of a path, without its extension: "a/b/flow.py" gives "flow".
	 */
	public static String getFileNameNoExtension(String path)
	{
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * A name made fit for a file name: each character other than a letter, digit, '-' or '_'
	 * becomes '_'.
	 */
	public static String userNameToFileName(String name)
	{
		return name.trim().replaceAll("[^A-Za-z0-9_-]", "_");
	}

	/**
	 * The text before the first delimiter, as "name" of "name=flow".
	 */
	public static String getType(String line, String delimiter)
	{
		int index = line.indexOf(delimiter);
		return (index < 0 ? line : line.substring(0, index)).trim();
	}

	/**
	 * The text after the first delimiter, as "flow" of "name=flow".
	 */
	public static String getParam(String line, String delimiter)
	{
		int index = line.indexOf(delimiter);
		return index < 0 ? "" : line.substring(index + delimiter.length()).trim();
	}

	/**
	 * Tells the user of an error, in a message over the component (which may be null), without
	 * waiting for the user.
	 */
	public static void postError(Component parent, String message)
	{
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE));
	}
}
