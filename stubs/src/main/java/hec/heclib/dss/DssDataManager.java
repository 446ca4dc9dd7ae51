/*
 * Stand-in for the DSS library's data manager of one open file (hec.heclib.dss.DssDataManager);
 * the work is done by HecDataManager.
 */
package hec.heclib.dss;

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
	 * False: the files of this store are local; the DSS server is not rebuilt here.
	 */
	public boolean isRemote()
	{
		return false;
	}
}
