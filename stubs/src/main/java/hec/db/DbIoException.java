/*
 * Stand-in for the database library's read and write error (hec.db.DbIoException).
 */
package hec.db;

public class DbIoException extends Exception
{
	public DbIoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
