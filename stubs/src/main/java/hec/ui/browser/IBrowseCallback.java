/*
 * Stand-in for the host program's browse callback (hec.ui.browser.IBrowseCallback): what a host
 * hands a DSS browser to receive the pathnames the user chose.
 */
package hec.ui.browser;

import hec.heclib.dss.DataReferenceSet;

public interface IBrowseCallback
{
	public void addPathnames(DataReferenceSet pathnames);

	public void replacePathnames(DataReferenceSet pathnames);
}
