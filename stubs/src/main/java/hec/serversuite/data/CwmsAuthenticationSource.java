/*
 * Stand-in for the server suite's sign-in to a time-series database
 * (hec.serversuite.data.CwmsAuthenticationSource). The sign-in service is not rebuilt: the
 * database, user and password are settings, the system properties "cwms.db.url", "cwms.db.user"
 * and "cwms.db.password".
 */
package hec.serversuite.data;

import hec.serversuite.ClientAuthenticationException;

public class CwmsAuthenticationSource
{
	/**
	 * The JDBC URL of the database.
	 * @throws ClientAuthenticationException when no database is set
	 */
	public String getDatabaseUrl() throws ClientAuthenticationException
	{
		String url = System.getProperty("cwms.db.url");
		if (url == null) throw new ClientAuthenticationException("No database to sign in to: cwms.db.url is not set");
		return url;
	}

	public String getUserName()
	{
		return System.getProperty("cwms.db.user", "");
	}

	public String getPassword()
	{
		return System.getProperty("cwms.db.password", "");
	}
}
