package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.util.ElapsedTime;

import java.util.Vector;

/**
 * This table model will display CondensedReference objects
 */
class CondensedPathnameTableModel extends PathnamePartsTableModel
{
	private static final long serialVersionUID = 1L;

	protected int[] _partLocs = new int[2];
	boolean _useCollectionGroups = false;
	/**
	 * Gets the nominal pathname.  If the row is part of a group, the group pathname is returned,
	 * otherwise, the normal pathname is returned.
	 * @param row One dimensional row number
	 */
	@Override
	public String getNominalPathname(int row)
	{
		// Row indexes the filtered view; _pathnamesDisplayed maps it to a position in
		// _condensedList, so a filtered row never indexes the list directly.
		int numb = _pathnamesDisplayed[row];
		return _condensedList[numb].toString();
	}

	/**
	 * Gets the first pathname of he row given.  This also works for group pathnames.
	 * @param row
	 */
	@Override
	public String getPathname(int row)
	{
		hec.heclib.dss.CondensedReference cr = this.getCondensedReference(row);
		return cr.getFirstPathname();
	}

	/**
	 * Returns a long form pathname array.  All group pathnames have
	 * been expanded.
	 */
	@Override
	public String[] getPathnameList()
	{
		// The array is sized from size(), the sum of every reference's size, so each reference
		// must return exactly that many pathnames or the copy overruns or leaves null slots.
		_pathnameList = new String[size()];
		int count = 0;
		for(int i=0; i<_condensedList.length; i++)
		{
			hec.heclib.dss.CondensedReference cr = this._condensedList[i];
			String[] paths = cr.getPathnameList();
			for (int j=0; j<paths.length; j++)
			{
				_pathnameList[count++] = paths[j];
			}
		}
		return _pathnameList;
	}

	/**
	 * Returns the CondensedReference Object
	 * @param row One dimensional row number
	 * @return
	 */
	@Override
	public hec.heclib.dss.CondensedReference getCondensedReference(int row)
	{
		int numb = _pathnamesDisplayed[row];
		return _condensedList[numb];
	}

	public void setUseCollectionGroups(boolean useCollectionGroups) {this._useCollectionGroups = useCollectionGroups;}
	public boolean getUseCollectionGroups() {return _useCollectionGroups;}
	
	/**
	 * Returns the column names
	 * @param col
	 * @return
	 */
	@Override
	public String getColumnName(int col)
	{
		if (col == 4)
		{
			return "Part D / range";
		}
		return super.getColumnName(col);
	}

	/**
	 * Counts expanded pathnames, not rows; a group counts once for each member. A null list counts
	 * as zero.
	 */
	@Override
	public int size()
	{
		if (_condensedList == null) return 0;
		int count = 0;
		int len = _condensedList.length;
		for (int i=0; i<len; i++)
		{
			count += _condensedList[i].size();
		}
		return count;
	}

	@Override
	public boolean searchByString(String search)
	{
		// Returns false only when a non-empty search matched nothing; the full list is then shown
		// again rather than an empty table.
		boolean foundSome = true;
		if (search.length() == 0)
		{
			// The row count comes from _pathnameParts[0], which finishCondensedList fills with one
			// entry per condensed reference, so the two stay the same length.
			_pathnamesDisplayedSize = _pathnameParts[0].length;
			for (int i=0; i<_pathnamesDisplayedSize; i++)
			{
				_pathnamesDisplayed[i] = i;
			}
		}
		else
		{
			_pathnamesDisplayedSize = 0;
			for (int i=0; i<_condensedList.length; i++)
			{
				// Matching is case-insensitive and looks at the nominal (condensed) pathname, so a
				// group matches on its group pathname only.
				if (_condensedList[i].toString().toUpperCase().indexOf(search.toUpperCase()) > -1)
				{
					_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
				}
			}
			if (_pathnamesDisplayedSize == 0)	//-- did nothing match
			{
				foundSome = false;
				_pathnamesDisplayedSize = _pathnameParts[0].length;
				for (int i=0; i<_pathnamesDisplayedSize; i++)
				{
					_pathnamesDisplayed[i] = i;
				}
			}
		}
		return foundSome;
	}
	/**
	 * Builds the table model using the _pathname parts built by the ListSelection
	 */
	@Override
	public void buildList()
	{
		// finishCondensedList rebuilds _pathnamesDisplayed after any grouping, so this array is
		// replaced; number here is the count before grouping.
		int number = _condensedList.length;
		_pathnamesDisplayedSize = number;
		_pathnamesDisplayed = new int[number];
		
		finishCondensedList();
		// Width of the row-number column, the digit count of the row total; 1200 rows gives 4.
		_maxLengths[0] = Integer.toString(number).length();
	}
	/**
	 * Parses the pathnameParts arrays from the condensed pathname list
	 */
	private void finishCondensedList()
	{
		if (ListSelection.debug)System.out.println("Enter CondensedPathnameTableModel.finishCondensedList() " + ElapsedTime.elapsedTimeDescription(true));
		
		// Grouping only works on consecutive collection paths; members of one collection that are
		// not next to each other end up in separate groups.
		if (this._useCollectionGroups)	//-- look for collections and build groups
		{
			boolean haveCollections = false;
			int number = _condensedList.length;
			for (int i=0; i<number; i++)
			{
				String path = _condensedList[i].toString();
				if (DSSPathname.isaCollectionPath(path))
				{
					haveCollections = true;
					break;
				}
			}

			if (haveCollections)	//-- if we have collections, build a new array with all collections grouped
			{
				Vector<hec.heclib.dss.CondensedReference> condensed = new Vector<hec.heclib.dss.CondensedReference>(number);
				Vector<hec.heclib.dss.CondensedReference> collection = new Vector<hec.heclib.dss.CondensedReference>();
				// The placeholder cannot be the same collection as a real path, so the first
				// collection path always starts a new group.
				String lastPathname = new String(" ");
				for (int i = 0; i < number; i++)
				{
					String path = _condensedList[i].toString();
					if (DSSPathname.isaCollectionPath(path))
					{
						if (DSSPathname.isSameCollection(path, lastPathname))
						{
							collection.add(_condensedList[i]);
						}
						else
						{
							// A run of one is added as the plain reference; only runs of two or
							// more become a collection reference.
							if (collection.size() == 1)
							{
								condensed.add(collection.get(0));
								collection.removeAllElements();
							}
							else
							if (collection.size() > 1)
							{
								hec.heclib.dss.CondensedReference cr = new hec.heclib.dss.CondensedReference();
								cr.setCollection(collection);
								condensed.add(cr);
								// removeAllElements clears the vector after setCollection has
								// taken it, so this relies on setCollection keeping its own copy.
								collection.removeAllElements();
							}
							collection.add(_condensedList[i]);
							lastPathname = path;

						}
					}
					else
					{
						if (collection.size() == 1)
						{
							condensed.add(collection.get(0));
							collection.removeAllElements();
							lastPathname = "";
						}
						else
						if (collection.size() > 1)
						{
							hec.heclib.dss.CondensedReference cr = new hec.heclib.dss.CondensedReference();
							cr.setCollection(collection);
							condensed.add(cr);
							collection.removeAllElements();
							lastPathname = "";
						}
						condensed.add(_condensedList[i]);
					}
				}
				// Flushes a collection run that lasts to the end of the list.
				if (collection.size() == 1)
				{
					condensed.add(collection.get(0));
				}
				else
				if (collection.size() > 1)
				{
					hec.heclib.dss.CondensedReference cr = new hec.heclib.dss.CondensedReference();
					cr.setCollection(collection);
					condensed.add(cr);
				}
				_condensedList = condensed.toArray(new hec.heclib.dss.CondensedReference[0]);
			}
		}
		// Resets the widths of the seven columns: row number at 0 and parts A-F at 1-6.
		for (int i = 0; i < 7; i++)
		{
			_maxLengths[i] = 0;
		}

		int number = _condensedList.length;
		_pathnameParts = new String[6][number];
		_pathnamesDisplayed = new int[number];
		_pathnamesDisplayedSize = number;
		for (int i=0; i<number; i++)
		{
			_pathnamesDisplayed[i] = i;
			String pathname = _condensedList[i].toString();
			DSSPathname.parsePathname(pathname, _partPositions);
			for (int j=0; j<6; j++)
			{
				int length = _partPositions[j+1] - _partPositions[j];
				// A part of length 1 holds only its trailing slash and is shown as empty, yet
				// still counts as width 1.
				if (length > 1)	//-- all paths have a leading delimeter, which is length zero
				{
					// The end is cut one short to drop the slash that follows the part.
					_pathnameParts[j][i] = pathname.substring(_partPositions[j], _partPositions[j+1]-1);
				}
				else
				{
					_pathnameParts[j][i] = "";
					length = 1;
				}
				if (length > this._maxLengths[j+1])
				{
					this._maxLengths[j+1] = length;
				}
			}
		}
		if (ListSelection.debug)System.out.println("Exit CondensedPathnameTableModel.finishCondensedList() " + ElapsedTime.elapsedTimeDescription(true));

	}
}
