package hec.plugins.usgs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.common.flogger.FluentLogger;

/**
 * A list of stations, kept in a station table file (.usgs): a header line of the column names
 * after "#", then a station a line, its columns separated by tabs.
 */
@SuppressWarnings("serial")
public class UsgsStationList extends ArrayList<UsgsStation>
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	static final String[] COLUMNS = {"Station ID", "A Part", "B Part", "F Part", "Station Name", "State Code", "State",
		"Latitude", "Longitude", "Elevation", "Agency", "Coordinate Datum", "Elevation Datum", "County", "HUC",
		"Drainage Area"};

	/**
	 * Reads the stations of the file in place of those listed.
	 * @return false when the file cannot be read
	 */
	public boolean readFile(File file)
	{
		List<String> lines;
		try
		{
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			LOGGER.atWarning().withCause(e).log("Unable to read station table %s", file);
			return false;
		}
		// The list is cleared only after the file was read, so an unreadable file leaves the
		// current stations in place.
		clear();
		for (String line : lines)
		{
			// Blank lines and lines starting with "#", including the header, are skipped.
			if (line.isBlank() || line.startsWith("#")) continue;
			// The padding gives at least as many fields as there are columns, and the limit -1
			// keeps empty trailing fields. A line "01234\tRIVER" therefore yields empty strings
			// for c[2] through c[15]. Extra columns are ignored.
			String[] c = (line + "\t".repeat(COLUMNS.length)).split("\t", -1);
			UsgsStation station = new UsgsStation();
			station._stationId = c[0];
			station._streamName = c[1];
			station._locationName = c[2];
			station._versionName = c[3];
			station._stationName = c[4];
			station._stateCode = c[5];
			station._stateAbbrev = c[6];
			station._latitude = number(c[7]);
			station._longitude = number(c[8]);
			station._elevation = number(c[9]);
			station._agency = c[10];
			station._coordDatum = c[11];
			station._elevationDatum = c[12];
			station._county = c[13];
			station._huc = c[14];
			station._drainageArea = number(c[15]);
			add(station);
		}
		return true;
	}

	private static double number(String text)
	{
		// An empty column reads as 0. Text that is not a number throws NumberFormatException out
		// of readFile.
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	/**
	 * @return false when the file cannot be written
	 */
	public boolean writeFile(File file)
	{
		// The header starts with "#" so that readFile skips it when reading the file back.
		StringBuilder text = new StringBuilder("#").append(String.join("\t", COLUMNS)).append('\n');
		for (UsgsStation s : this)
		{
			text.append(String.join("\t", s._stationId, s._streamName, s._locationName, s._versionName, s._stationName,
				s._stateCode, s._stateAbbrev, Double.toString(s._latitude), Double.toString(s._longitude),
				Double.toString(s._elevation), s._agency, s._coordDatum, s._elevationDatum, s._county, s._huc,
				Double.toString(s._drainageArea))).append('\n');
		}
		try
		{
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch (IOException e)
		{
			LOGGER.atWarning().withCause(e).log("Unable to write station table %s", file);
			return false;
		}
	}
}
