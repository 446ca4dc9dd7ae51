/*
 * Stand-in for the utility library's file chooser filter (rma.util.RMAFilenameFilter): files with
 * one of the extensions given, and directories.
 */
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
	private final String[] _extensions;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[]{extension}, description);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		_extensions = extensions;
		_description = description;
	}

	@Override
	public boolean accept(File file)
	{
		if (file.isDirectory()) return true;
		for (String extension : _extensions)
		{
			if (file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) return true;
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		return _description;
	}
}
