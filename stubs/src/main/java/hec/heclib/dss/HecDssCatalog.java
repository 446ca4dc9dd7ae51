/*
 * Stand-in for the DSS library's catalog of a file (hec.heclib.dss.HecDssCatalog).
 */
package hec.heclib.dss;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HecDssCatalog
{
	private final HecDataManager _dataManager;

	HecDssCatalog(HecDataManager dataManager)
	{
		_dataManager = dataManager;
	}

	/**
	 * The pathnames of the records deleted and not yet squeezed out.
	 */
	public String[] getDeletedPaths()
	{
		List<String> deleted = new ArrayList<String>();
		try
		{
			for (DssFile.Record record : _dataManager.load().records.values())
			{
				if (record.deleted) deleted.add(record.pathname);
			}
		}
		catch (IOException e)
		{
			HecDSSFileAccess.message(1, e.getMessage());
		}
		return deleted.toArray(new String[0]);
	}
}
