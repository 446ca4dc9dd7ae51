/*
 * Stand-in for the USGS water data client's refusal (org.opendcs.usgs.waterdata): the service
 * refused the request, for the key sent or for want of one.
 */
package org.opendcs.usgs.waterdata;

public class UsgsApiKeyException extends Exception
{
	public enum Reason
	{
		/** The key sent may not have the resource (HTTP 403). */
		FORBIDDEN,
		/** Too many requests without a key, or with this one (HTTP 429). */
		RATE_LIMITED
	}

	private final Reason _reason;
	private final boolean _apiKeyPresent;

	public UsgsApiKeyException(Reason reason, boolean apiKeyPresent)
	{
		super("USGS water data service: " + reason + (apiKeyPresent ? " with the API key sent" : " without an API key"));
		_reason = reason;
		_apiKeyPresent = apiKeyPresent;
	}

	public Reason getReason()
	{
		return _reason;
	}

	public boolean isApiKeyPresent()
	{
		return _apiKeyPresent;
	}
}
