/*
 * Stand-in for the data library's set of location groups (hec.data.location.LocationGroupSet).
 */
package hec.data.location;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LocationGroupSet
{
	private final List<LocationGroup> _groups = new ArrayList<LocationGroup>();

	public List<LocationGroup> getLocationGroups()
	{
		return _groups;
	}

	public List<LocationGroupRef> getLocationGroupRefs()
	{
		return _groups.stream().map(LocationGroup::getLocationGroupRef).collect(Collectors.toList());
	}
}
