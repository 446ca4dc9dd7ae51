/*
 * Stand-in for the database library's no-data error (hec.db.DbNoDataFoundException).
 */
package hec.db;

public class DbNoDataFoundException extends DbIoException
{
	public DbNoDataFoundException(String message)
	{
		super(message, null);
	}
}
