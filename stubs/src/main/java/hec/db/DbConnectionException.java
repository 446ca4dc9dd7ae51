/*
 * Stand-in for the database library's connection error (hec.db.DbConnectionException).
 */
package hec.db;

public class DbConnectionException extends Exception
{
	public DbConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
