/*
 * Stand-in for the remote DSS server's client (HecDataManagerRemote). The remote server is not
 * rebuilt here; this only keeps the server's address.
 */
package mil.army.welsatra.hec.rmi.heclib.dss;

public class HecDataManagerRemote
{
	private static String _dssManagerUrl;

	/**
	 * The "host:port" of the remote DSS manager; null for none.
	 */
	public static void setDSSManagerUrl(String url)
	{
		_dssManagerUrl = url;
	}
}
