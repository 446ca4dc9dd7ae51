/*
 * Stand-in for the DSS library's condensed catalog entry (hec.heclib.dss.CondensedReference): one
 * catalog row that stands for a list of pathnames (the dated records of one series), or for a
 * group of such entries (a collection).
 */
package hec.heclib.dss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CondensedReference
{
	protected Vector<CondensedReference> collection;
	protected String[] pathnameList;
	protected String nominalPathname;

	public CondensedReference()
	{
	}

	public CondensedReference(String nominalPath)
	{
		nominalPathname = nominalPath;
	}

	/**
	 * Makes this the group of the given entries, named after the first. The vector is copied.
	 */
	public void setCollection(Vector<CondensedReference> references)
	{
		collection = new Vector<CondensedReference>(references);
		pathnameList = null;
		nominalPathname = collection.isEmpty() ? null : collection.get(0).toString();
	}

	public void setPathnameArray(String[] paths, int number)
	{
		pathnameList = Arrays.copyOf(paths, number);
	}

	/**
	 * All the pathnames this entry stands for, with a group expanded to its members' pathnames.
	 */
	public String[] getPathnameList()
	{
		if (collection != null)
		{
			List<String> paths = new ArrayList<String>();
			for (CondensedReference reference : collection)
			{
				paths.addAll(Arrays.asList(reference.getPathnameList()));
			}
			return paths.toArray(new String[0]);
		}
		if (pathnameList != null) return pathnameList;
		if (nominalPathname != null) return new String[]{nominalPathname};
		return new String[0];
	}

	public int size()
	{
		return getPathnameList().length;
	}

	public String getFirstPathname()
	{
		String[] paths = getPathnameList();
		return paths.length == 0 ? null : paths[0];
	}

	public String getLastPathname()
	{
		String[] paths = getPathnameList();
		return paths.length == 0 ? null : paths[paths.length - 1];
	}

	@Override
	public String toString()
	{
		return nominalPathname;
	}
}
