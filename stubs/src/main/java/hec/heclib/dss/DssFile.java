/*
 * Part of the stand-in for the DSS library: reads and writes the plain-text file that holds a
 * DSS file's records here.
 *
 *   DSS 7
 *   RECORD TimeSeriesContainer /BASIN/GAGE/FLOW/01JAN2020/1DAY/OBS/
 *   times=[63116640,63118080]
 *   values=[12.5,13.0]
 *   numberValues=2
 *   units="CFS"
 *   END
 *
 * The first line gives the file's version. A record starts with RECORD, or DELETED for a record
 * deleted and not yet squeezed out, then the simple name of its hec.io container class and its
 * pathname. One line follows for each public field of the container that is set, and END closes
 * it. Values are written as Java literals: numbers, true or false, "strings" (with \\, \" and \n
 * escaped) and [a,b,...] for arrays.
 */
package hec.heclib.dss;

import hec.io.DataContainer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DssFile
{
	static final int VERSION = 7;
	private static final String HEADER = "DSS ";

	static final class Record
	{
		String kind;
		String pathname;
		boolean deleted;
		final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	int version = VERSION;
	/** Records by upper-case pathname, in the order they were first written. */
	final Map<String, Record> records = new LinkedHashMap<String, Record>();

	static DssFile read(File file) throws IOException
	{
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		if (lines.isEmpty() || !lines.get(0).startsWith(HEADER))
		{
			throw new IOException("Not a DSS file: " + file);
		}
		DssFile dssFile = new DssFile();
		try
		{
			dssFile.version = Integer.parseInt(lines.get(0).substring(HEADER.length()).trim());
			Record record = null;
			for (String line : lines.subList(1, lines.size()))
			{
				if (record == null)
				{
					if (line.isEmpty()) continue;
					String[] head = line.split(" ", 3);
					record = new Record();
					record.deleted = head[0].equals("DELETED");
					record.kind = head[1];
					record.pathname = head[2];
				}
				else if (line.equals("END"))
				{
					dssFile.records.put(key(record.pathname), record);
					record = null;
				}
				else
				{
					int equals = line.indexOf('=');
					record.fields.put(line.substring(0, equals), line.substring(equals + 1));
				}
			}
		}
		catch (RuntimeException e)
		{
			throw new IOException("Damaged DSS file: " + file, e);
		}
		return dssFile;
	}

	void write(File file) throws IOException
	{
		StringBuilder text = new StringBuilder(HEADER).append(version).append('\n');
		for (Record record : records.values())
		{
			text.append(record.deleted ? "DELETED " : "RECORD ").append(record.kind).append(' ')
				.append(record.pathname).append('\n');
			for (Map.Entry<String, String> field : record.fields.entrySet())
			{
				text.append(field.getKey()).append('=').append(field.getValue()).append('\n');
			}
			text.append("END\n");
		}
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String key(String pathname)
	{
		return pathname.toUpperCase(Locale.ROOT);
	}

	static Record toRecord(DataContainer container) throws IllegalAccessException
	{
		Record record = new Record();
		record.kind = container.getClass().getSimpleName();
		record.pathname = container.fullName;
		for (Field field : storedFields(container.getClass()))
		{
			Object value = field.get(container);
			if (value != null) record.fields.put(field.getName(), encode(value));
		}
		return record;
	}

	static DataContainer toContainer(Record record) throws ReflectiveOperationException
	{
		Class<?> type = Class.forName(DataContainer.class.getPackage().getName() + "." + record.kind);
		DataContainer container = (DataContainer)type.getDeclaredConstructor().newInstance();
		for (Field field : storedFields(type))
		{
			String text = record.fields.get(field.getName());
			if (text != null) field.set(container, decode(text, new int[]{0}, field.getType()));
		}
		container.fullName = record.pathname;
		return container;
	}

	/**
	 * The public fields of a container that hold numbers, booleans, strings or arrays of them,
	 * but not transient ones; the pathname and file name are kept by the record itself.
	 */
	private static List<Field> storedFields(Class<?> type)
	{
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getFields())
		{
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
				|| field.getName().equals("fullName")
				|| field.getName().equals("fileName")) continue;
			Class<?> valueType = field.getType();
			while (valueType.isArray()) valueType = valueType.getComponentType();
			if (valueType.isPrimitive() || valueType == String.class) fields.add(field);
		}
		return fields;
	}

	static String encode(Object value)
	{
		if (value == null) return "null";
		if (value.getClass().isArray())
		{
			StringBuilder text = new StringBuilder("[");
			for (int i = 0; i < Array.getLength(value); i++)
			{
				if (i > 0) text.append(',');
				text.append(encode(Array.get(value, i)));
			}
			return text.append(']').toString();
		}
		if (value instanceof String)
		{
			String string = (String)value;
			return '"' + string.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
		}
		return value.toString();
	}

	/**
	 * Reads one value of the given type from text at position[0], and moves the position past it.
	 */
	static Object decode(String text, int[] position, Class<?> type)
	{
		if (text.startsWith("null", position[0]))
		{
			position[0] += 4;
			return null;
		}
		if (type.isArray())
		{
			List<Object> items = new ArrayList<Object>();
			position[0]++;
			while (text.charAt(position[0]) != ']')
			{
				items.add(decode(text, position, type.getComponentType()));
				if (text.charAt(position[0]) == ',') position[0]++;
			}
			position[0]++;
			Object array = Array.newInstance(type.getComponentType(), items.size());
			for (int i = 0; i < items.size(); i++) Array.set(array, i, items.get(i));
			return array;
		}
		if (type == String.class)
		{
			StringBuilder string = new StringBuilder();
			int i = position[0] + 1;
			for (char c = text.charAt(i); c != '"'; c = text.charAt(++i))
			{
				if (c == '\\')
				{
					c = text.charAt(++i);
					if (c == 'n') c = '\n';
				}
				string.append(c);
			}
			position[0] = i + 1;
			return string.toString();
		}
		int end = position[0];
		while (end < text.length() && text.charAt(end) != ',' && text.charAt(end) != ']') end++;
		String token = text.substring(position[0], end);
		position[0] = end;
		if (type == int.class) return Integer.valueOf(token);
		if (type == long.class) return Long.valueOf(token);
		if (type == float.class) return Float.valueOf(token);
		if (type == boolean.class) return Boolean.valueOf(token);
		return Double.valueOf(token);
	}
}
