/*
 * Stand-in for the USGS water data client (org.opendcs.usgs.waterdata.UsgsWaterDataApi): HTTP
 * requests for monitoring locations and for daily and continuous values, with the API key when
 * one is set, to the service at the base URL of the system property usgs.waterdata.url (by
 * default the local WaterDataServer); the answers are JSON arrays of MonitoringLocation and
 * WaterDataValue.
 */
package org.opendcs.usgs.waterdata;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UsgsWaterDataApi
{
	public static final String URL_PROPERTY = "usgs.waterdata.url";
	public static final String API_KEY_HEADER = "X-Api-Key";
	static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

	private static volatile String _apiKey;

	public static void setApiKey(String apiKey)
	{
		_apiKey = apiKey;
	}

	public static String getApiKey()
	{
		return _apiKey;
	}

	/**
	 * The monitoring locations of a state (its FIPS code) of a site type, such as "ST" for streams.
	 */
	public static List<MonitoringLocation> getLocations(String stateCode, String siteType)
		throws UsgsApiKeyException, IOException
	{
		return Arrays.asList(get("monitoring-locations", MonitoringLocation[].class, "state_code", stateCode,
			"site_type_code", siteType));
	}

	/**
	 * The daily values of a site's parameter (such as "00060", discharge) from the start to the end
	 * day, the dates taken in GMT.
	 */
	public static List<WaterDataValue> getDailyValues(String stationId, String parameterCode, Date start, Date end)
		throws UsgsApiKeyException, IOException
	{
		return getValues("daily", stationId, parameterCode, start, end);
	}

	/**
	 * The continuous (real-time) values of a site's parameter from the start to the end.
	 */
	public static List<WaterDataValue> getContinuousValues(String stationId, String parameterCode, Date start, Date end)
		throws UsgsApiKeyException, IOException
	{
		return getValues("continuous", stationId, parameterCode, start, end);
	}

	private static List<WaterDataValue> getValues(String collection, String stationId, String parameterCode, Date start,
		Date end) throws UsgsApiKeyException, IOException
	{
		String time = TIME_FORMAT.format(start.toInstant().atOffset(ZoneOffset.UTC)) + "/"
			+ TIME_FORMAT.format(end.toInstant().atOffset(ZoneOffset.UTC));
		return Arrays.asList(get(collection, WaterDataValue[].class, "monitoring_location_number", stationId,
			"parameter_code", parameterCode, "time", time));
	}

	/**
	 * Asks the collection for the items of the query, given as names and values.
	 */
	private static <T> T get(String collection, Class<T> type, String... query) throws UsgsApiKeyException, IOException
	{
		StringBuilder url = new StringBuilder(System.getProperty(URL_PROPERTY, "http://localhost:8086"))
			.append("/collections/").append(collection).append("/items");
		for (int i = 0; i < query.length; i += 2)
		{
			url.append(i == 0 ? '?' : '&').append(query[i]).append('=')
				.append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection)new URL(url.toString()).openConnection();
		String apiKey = _apiKey;
		if (apiKey != null) connection.setRequestProperty(API_KEY_HEADER, apiKey);
		int status = connection.getResponseCode();
		if (status == HttpURLConnection.HTTP_FORBIDDEN)
		{
			throw new UsgsApiKeyException(UsgsApiKeyException.Reason.FORBIDDEN, apiKey != null);
		}
		if (status == 429) throw new UsgsApiKeyException(UsgsApiKeyException.Reason.RATE_LIMITED, apiKey != null);
		if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " from " + url);
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
		{
			return new Gson().fromJson(reader, type);
		}
	}
}
