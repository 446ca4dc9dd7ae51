/*
 * Stand-in for the utility library's lookup of registered services (rma.util.lookup.Lookup): the
 * implementations named in the class path's META-INF/services files, as java.util.ServiceLoader
 * finds them.
 */
package rma.util.lookup;

import java.util.ServiceLoader;

public class Lookup
{
	private static final Lookup DEFAULT = new Lookup();

	public static Lookup getDefault()
	{
		return DEFAULT;
	}

	/**
	 * A registered implementation of the service, or null when there is none.
	 */
	public <T> T lookup(Class<T> service)
	{
		return ServiceLoader.load(service).findFirst().orElse(null);
	}
}
