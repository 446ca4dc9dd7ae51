/*
 * Stand-in for the DSS library's pathname class (hec.heclib.dss.DSSPathname): the six parts of a
 * "/A/B/C/D/E/F/" pathname. A collection's F part starts with "C:" and a six-digit
 * sequence number, then "|", as in "C:000001|OBS".
 */
package hec.heclib.dss;

import java.util.Arrays;
import java.util.Vector;

public class DSSPathname
{
	private static final String COLLECTION = "C:\\d{6}\\|.*";

	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	/**
	 * A pathname whose parts are those of the text; all empty when it is not a pathname.
	 */
	public DSSPathname(String pathname)
	{
		for (int i = 0; i < 6; i++)
		{
			String part = getPart(pathname, i);
			if (part != null) _parts[i] = part;
		}
	}

	/**
	 * @param part 0 for A to 5 for F
	 */
	public String getPart(int part)
	{
		return _parts[part];
	}

	public void setPart(int part, String text)
	{
		_parts[part] = text;
	}

	public String aPart()
	{
		return _parts[0];
	}

	public String bPart()
	{
		return _parts[1];
	}

	public String cPart()
	{
		return _parts[2];
	}

	public String ePart()
	{
		return _parts[4];
	}

	public void setEPart(String ePart)
	{
		_parts[4] = ePart;
	}

	public String fPart()
	{
		return _parts[5];
	}

	public String pathname()
	{
		return "/" + String.join("/", _parts) + "/";
	}

	public String getPathname()
	{
		return pathname();
	}

	@Override
	public String toString()
	{
		return pathname();
	}

	/**
	 * The six parts of a pathname, A to F; null when it is not a pathname.
	 */
	public static Vector<String> parseDssPath(String pathname)
	{
		int[] positions = new int[7];
		if (parsePathname(pathname, positions) != 0) return null;
		return new Vector<String>(Arrays.asList(new DSSPathname(pathname)._parts));
	}

	/**
	 * Fills positions[0..6]: part j runs from positions[j] to positions[j+1]-1, and
	 * positions[j+1] is one past the slash that closes part j. Returns 0, or -1 (with positions
	 * all 0) when the pathname does not have exactly seven slashes, the first at its start.
	 */
	public static int parsePathname(String pathname, int[] positions)
	{
		Arrays.fill(positions, 0);
		if (pathname == null || !pathname.startsWith("/")) return -1;
		int[] found = new int[7];
		int count = 0;
		for (int i = 0; i < pathname.length(); i++)
		{
			if (pathname.charAt(i) != '/') continue;
			if (count == 7) return -1;
			found[count++] = i + 1;
		}
		if (count != 7) return -1;
		System.arraycopy(found, 0, positions, 0, 7);
		return 0;
	}

	public static boolean isaCollectionPath(String pathname)
	{
		String fPart = getPart(pathname, 5);
		return fPart != null && fPart.matches(COLLECTION);
	}

	/**
	 * Two collection pathnames are of the same collection when they differ only in the sequence
	 * number of the F part.
	 */
	public static boolean isSameCollection(String pathname1, String pathname2)
	{
		if (!isaCollectionPath(pathname1) || !isaCollectionPath(pathname2)) return false;
		return withoutSequence(pathname1).equalsIgnoreCase(withoutSequence(pathname2));
	}

	private static String withoutSequence(String pathname)
	{
		int[] positions = new int[7];
		parsePathname(pathname, positions);
		return pathname.substring(0, positions[5] + 2) + pathname.substring(positions[5] + 8);
	}

	private static String getPart(String pathname, int part)
	{
		int[] positions = new int[7];
		if (parsePathname(pathname, positions) != 0) return null;
		return pathname.substring(positions[part], positions[part + 1] - 1);
	}
}
