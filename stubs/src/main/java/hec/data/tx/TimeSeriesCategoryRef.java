/*
 * Stand-in for the data library's reference to a time-series category (hec.data.tx.TimeSeriesCategoryRef):
 * equal when office and category are, ignoring case.
 */
package hec.data.tx;

import java.util.Locale;
import java.util.Objects;

public class TimeSeriesCategoryRef
{
	private final String _officeId;
	private final String _categoryId;

	public TimeSeriesCategoryRef(String officeId, String categoryId)
	{
		_officeId = officeId;
		_categoryId = categoryId;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof TimeSeriesCategoryRef && _officeId.equalsIgnoreCase(((TimeSeriesCategoryRef)other)._officeId)
			&& _categoryId.equalsIgnoreCase(((TimeSeriesCategoryRef)other)._categoryId);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_officeId.toUpperCase(Locale.ROOT), _categoryId.toUpperCase(Locale.ROOT));
	}
}
