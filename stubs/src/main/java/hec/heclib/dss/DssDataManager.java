/*
 * Stand-in for the DSS library's data manager of one open file (hec.heclib.dss.DssDataManager);
 * the work is done by HecDataManager.
 */
package hec.heclib.dss;

import java.io.File;

public class DssDataManager extends HecDataManager
{
	public DssDataManager()
	{
		super();
	}

	public DssDataManager(String fileName)
	{
		super(fileName);
	}

	/**
	 * Whether the file can be written, or made where it does not exist yet.
	 */
	public boolean writeAccess()
	{
		File file = new File(DSSFileName()).getAbsoluteFile();
		return file.exists() ? file.canWrite() : file.getParentFile().canWrite();
	}

	/**
	 * False: the files of this store are local; the DSS server is not rebuilt here.
	 */
	public boolean isRemote()
	{
		return false;
	}
}
