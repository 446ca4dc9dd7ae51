/*
 * Stand-in for the server suite's sign-in error (hec.serversuite.ClientAuthenticationException).
 */
package hec.serversuite;

public class ClientAuthenticationException extends Exception
{
	public ClientAuthenticationException(String message)
	{
		super(message);
	}
}
