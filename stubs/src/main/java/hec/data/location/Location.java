/*
 * Stand-in for the data library's location (hec.data.location.Location).
 */
package hec.data.location;

public class Location
{
	private final LocationTemplate _template;

	public Location(LocationTemplate template)
	{
		_template = template;
	}

	public LocationTemplate getLocationTemplate()
	{
		return _template;
	}
}
