/*
 * Stand-in for the data library's location in a location group (hec.data.location.AssignedLocation),
 * with its alias there.
 */
package hec.data.location;

public class AssignedLocation
{
	private final LocationTemplate _locRef;
	private final String _aliasId;

	public AssignedLocation(LocationTemplate locRef, String aliasId)
	{
		_locRef = locRef;
		_aliasId = aliasId;
	}

	public LocationTemplate getLocRef()
	{
		return _locRef;
	}

	public String getAliasId()
	{
		return _aliasId;
	}
}
