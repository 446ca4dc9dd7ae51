/*
 * Stand-in for the data library's location reference (hec.data.location.LocationTemplate): an
 * office and a location id; equal when both are, ignoring case.
 */
package hec.data.location;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class LocationTemplate implements Serializable
{
	private final String _officeId;
	private final String _locationId;

	public LocationTemplate(String officeId, String locationId)
	{
		_officeId = officeId;
		_locationId = locationId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getLocationId()
	{
		return _locationId;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof LocationTemplate && _officeId.equalsIgnoreCase(((LocationTemplate)other)._officeId)
			&& _locationId.equalsIgnoreCase(((LocationTemplate)other)._locationId);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_officeId.toUpperCase(Locale.ROOT), _locationId.toUpperCase(Locale.ROOT));
	}
}
