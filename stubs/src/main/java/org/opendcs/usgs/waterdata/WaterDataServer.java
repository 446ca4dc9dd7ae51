/*
 * A small local server in place of the USGS water data service, for UsgsWaterDataApi: it answers
 * /collections/monitoring-locations/items (by state_code and site_type_code) and
 * /collections/daily/items and /collections/continuous/items (by monitoring_location_number,
 * parameter_code and time "start/end") from a JSON data file:
 *   {"locations": [MonitoringLocation fields with "stateCode" and "siteTypeCode"],
 *    "values": [WaterDataValue fields with "collection", "monitoringLocationNumber" and
 *               "parameterCode"]}
 * A value is in the time asked for (in UTC) when its instant, its time in its site's zone, is.
 * Started with an API key, it answers a request without a key 429 (rate limit) and one with
 * another key 403 (forbidden).
 *   java org.opendcs.usgs.waterdata.WaterDataServer <port> <data.json> [api key]
 */
package org.opendcs.usgs.waterdata;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import hec.plugins.usgs.UsgsTimeZoneCodes;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterDataServer
{
	private static class Location extends MonitoringLocation
	{
		String stateCode;
		String siteTypeCode;
	}

	private static class Value extends WaterDataValue
	{
		String collection;
		String monitoringLocationNumber;
		String parameterCode;
	}

	private static class Data
	{
		List<Location> locations = new ArrayList<Location>();
		List<Value> values = new ArrayList<Value>();
	}

	private final HttpServer _server;
	private final Data _data;
	private final String _apiKey;

	/**
	 * Serves the data file on the port of this machine (0 for any free one); a null key lets every
	 * request through.
	 */
	public WaterDataServer(int port, File dataFile, String apiKey) throws IOException
	{
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8))
		{
			_data = new Gson().fromJson(reader, Data.class);
		}
		_apiKey = apiKey;
		_server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		_server.createContext("/collections/", this::answer);
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String sentKey = exchange.getRequestHeaders().getFirst(UsgsWaterDataApi.API_KEY_HEADER);
		String[] path = exchange.getRequestURI().getPath().split("/");
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
		{
			String[] nameAndValue = pair.split("=", 2);
			query.put(nameAndValue[0], URLDecoder.decode(nameAndValue.length > 1 ? nameAndValue[1] : "", StandardCharsets.UTF_8));
		}
		List<Object> items = new ArrayList<Object>();
		int status = 200;
		// A keyless request is always refused here, unlike the USGS service, which answers
		// requests without a key up to a lower rate limit.
		if (_apiKey != null && sentKey == null) status = 429;
		else if (_apiKey != null && !_apiKey.equals(sentKey)) status = 403;
		else if (path.length != 4 || !path[3].equals("items")) status = 404;
		else if (path[2].equals("monitoring-locations"))
		{
			for (Location location : _data.locations)
			{
				if (matches(query.get("state_code"), location.stateCode) && matches(query.get("site_type_code"), location.siteTypeCode))
				{
					items.add(location);
				}
			}
		}
		else
		{
			String[] time = query.getOrDefault("time", "/").split("/", 2);
			for (Value value : _data.values)
			{
				if (value.collection.equals(path[2]) && matches(query.get("monitoring_location_number"), value.monitoringLocationNumber)
					&& matches(query.get("parameter_code"), value.parameterCode)
					&& (time[0].isEmpty() || !instant(value.time, value.timeZone).isBefore(instant(time[0], null)))
					&& (time[1].isEmpty() || !instant(value.time, value.timeZone).isAfter(instant(time[1], null))))
				{
					items.add(value);
				}
			}
		}
		// The items go out as a bare JSON array, unlike the USGS service, which answers items as a
		// GeoJSON feature collection.
		byte[] body = (status == 200 ? new Gson().toJson(items) : "{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/**
	 * The instant of a time "yyyy-MM-ddTHH:mm" in the zone of the USGS code, or in UTC when there
	 * is none.
	 */
	private static Instant instant(String time, String zone)
	{
		int offset = zone == null ? 0 : UsgsTimeZoneCodes.getTimeZone(zone).getRawOffset() / 1000;
		return LocalDateTime.parse(time, UsgsWaterDataApi.TIME_FORMAT).toInstant(ZoneOffset.ofTotalSeconds(offset));
	}

	/**
	 * True when no value is asked for, or the value asked for.
	 */
	private static boolean matches(String asked, String value)
	{
		return asked == null || asked.equals(value);
	}

	public static void main(String[] args) throws IOException
	{
		WaterDataServer server = new WaterDataServer(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? args[2] : null);
		System.out.println("USGS water data stand-in at http://localhost:" + server.getPort());
	}
}
