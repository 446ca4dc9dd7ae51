/*
 * Stand-in for the metadata library's vertical datum (mil.army.welsatra.hec.metadata.VerticalDatumContainer):
 * the datum a location's elevations are in, and the offsets that shift them to NAVD-88 and to
 * NGVD-29, in its unit. As an item of supplemental information it is "datum|unit|navd88|ngvd29".
 */
package mil.army.welsatra.hec.metadata;

public class VerticalDatumContainer
{
	public String unit;
	private final String _currentVerticalDatum;
	private final double _navd88Offset;
	private final double _ngvd29Offset;

	public VerticalDatumContainer(String currentVerticalDatum, String unit, double navd88Offset, double ngvd29Offset)
	{
		_currentVerticalDatum = currentVerticalDatum;
		this.unit = unit;
		_navd88Offset = navd88Offset;
		_ngvd29Offset = ngvd29Offset;
	}

	public static VerticalDatumContainer fromItem(String item) throws VerticalDatumException
	{
		String[] parts = item.split("\\|");
		try
		{
			return new VerticalDatumContainer(parts[0], parts[1], Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
		}
		catch (RuntimeException e)
		{
			throw new VerticalDatumException("Not a vertical datum: " + item);
		}
	}

	public String toItem()
	{
		return _currentVerticalDatum + "|" + unit + "|" + _navd88Offset + "|" + _ngvd29Offset;
	}

	public String getCurrentVerticalDatum() throws VerticalDatumException
	{
		return _currentVerticalDatum;
	}

	public double getNAVD88Offset() throws VerticalDatumException
	{
		return _navd88Offset;
	}

	public double getNGVD29Offset() throws VerticalDatumException
	{
		return _ngvd29Offset;
	}
}
