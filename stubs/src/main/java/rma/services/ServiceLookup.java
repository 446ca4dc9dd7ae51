/*
 * Stand-in for the services library's lookup of the program's shared services
 * (rma.services.ServiceLookup), and of the services registered under a path: an implementation
 * marked @ServiceProvider(service = S.class, path = "p") is registered by naming its class in the
 * class-path file META-INF/namedservices/p/S (the service's full name).
 */
package rma.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ServiceLookup
{
	private static final UnitsDisplayService UNITS_DISPLAY_SERVICE = new UnitsDisplayService();

	public static UnitsDisplayService getUnitsDisplayService()
	{
		return UNITS_DISPLAY_SERVICE;
	}

	/**
	 * A new instance of the first implementation of the service registered under the path, or
	 * null when there is none.
	 */
	public static <T> T lookup(Class<T> service, String path)
	{
		String resource = "META-INF/namedservices/" + path + "/" + service.getName();
		try (InputStream in = ServiceLookup.class.getClassLoader().getResourceAsStream(resource))
		{
			if (in == null) return null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.isBlank() || line.startsWith("#")) continue;
				return service.cast(Class.forName(line.trim()).getDeclaredConstructor().newInstance());
			}
			return null;
		}
		catch (IOException | ReflectiveOperationException e)
		{
			throw new IllegalStateException("Unable to look up " + service.getName() + " at " + path, e);
		}
	}
}
