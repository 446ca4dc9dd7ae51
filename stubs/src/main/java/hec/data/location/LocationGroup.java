/*
 * Stand-in for the data library's location group (hec.data.location.LocationGroup): the
 * locations assigned to it, and the alias they share.
 */
package hec.data.location;

import java.util.ArrayList;
import java.util.List;

public class LocationGroup
{
	private final String _dbOfficeId;
	private final String _id;
	private final String _sharedLocAliasId;
	private final List<AssignedLocation> _assignedLocations = new ArrayList<AssignedLocation>();

	public LocationGroup(String dbOfficeId, String id, String sharedLocAliasId)
	{
		_dbOfficeId = dbOfficeId;
		_id = id;
		_sharedLocAliasId = sharedLocAliasId;
	}

	public String getDbOfficeId()
	{
		return _dbOfficeId;
	}

	public String getId()
	{
		return _id;
	}

	public String getSharedLocAliasId()
	{
		return _sharedLocAliasId;
	}

	public List<AssignedLocation> getAssignedLocations()
	{
		return _assignedLocations;
	}

	public LocationGroupRef getLocationGroupRef()
	{
		return new LocationGroupRef(_dbOfficeId, _id);
	}
}
