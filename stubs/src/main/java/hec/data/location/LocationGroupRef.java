/*
 * Stand-in for the data library's reference to a location group (hec.data.location.LocationGroupRef).
 */
package hec.data.location;

public class LocationGroupRef
{
	private final String _officeId;
	private final String _groupId;

	public LocationGroupRef(String officeId, String groupId)
	{
		_officeId = officeId;
		_groupId = groupId;
	}

	@Override
	public String toString()
	{
		return _officeId + "/" + _groupId;
	}
}
