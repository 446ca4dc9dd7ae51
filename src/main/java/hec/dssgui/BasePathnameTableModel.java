/*
 * Backs a Swing table of pathnames: buildList splits each string in _pathnameList into six parts
 * and records column widths, and the two searches then choose which of those rows show.
 * _pathnamesDisplayed maps each visible row to an index into _pathnameList and the part arrays,
 * and only its first _pathnamesDisplayedSize entries count. Column 0 shows the row number and
 * columns 1 to 6 show the parts. The setters only store the list, so buildList must run after them
 * before any rows appear and before either search is used.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataManager;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

abstract class BasePathnameTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Indexed as [part][pathname]: six part arrays, each as long as _pathnameList was at the last
     * buildList, and null until then.
     */
    protected String[][] _pathnameParts;
    protected String[] _pathnameList = {};
    protected hec.heclib.dss.CondensedReference[] _condensedList = {};
    protected DssDataManager _dataManager;
    /**
     * Scratch array refilled by DSSPathname.parsePathname for each pathname; entry j is where part
     * j starts and entry j+1 bounds it.
     */
    int[] _partPositions = new int[7];
    /**
     * Index 0 is the width of the largest row number; indexes 1 to 6 hold the longest span seen
     * for each part.
     */
    int[] _maxLengths = new int[7];
    /**
     * Maps visible rows to list indexes; the filters reuse this array and overwrite its prefix.
     */
    int _pathnamesDisplayed[];
    int _pathnamesDisplayedSize = 0;

    public DssDataManager getDataManager() {
        return _dataManager;
    }

    public String getDssFileName() {
        return _dataManager.DSSFileName();
    }

    /**
     * Zero until buildList has made the part arrays, then the filtered count rather than the full
     * list length.
     */
    public int getRowCount() {
        if (_pathnameParts == null) {
            return 0;
        }
        return _pathnamesDisplayedSize;
    }

    public int size() {
        return getRowCount();
    }

    public String[] getPathnameList() {
        return _pathnameList;
    }

    public hec.heclib.dss.CondensedReference[] getCondensedCatalog() {
        return _condensedList;
    }

    /**
     * Only stores the list; an empty list also hides all rows at once, while any other list waits
     * for buildList.
     */
    public void setPathnameList(String[] pathnameList,
            DssDataManager dataManager) {
        _pathnameList = pathnameList;
        _dataManager = dataManager;
        if (_pathnameList.length == 0) {
            _pathnamesDisplayedSize = 0;
        }
    }

    public void setCondensedCatalog(
            hec.heclib.dss.CondensedReference[] condensedList,
            DssDataManager dataManager) {
        _condensedList = condensedList;
        _dataManager = dataManager;
        if (_condensedList.length == 0) {
            _pathnamesDisplayedSize = 0;
        }
    }

    public int getPathnamesDisplayedSize() {
        return _pathnamesDisplayedSize;
    }

    public int getPathnameListLength() {
        if (_pathnamesDisplayed == null) {
            return 0;
        }
        return _pathnamesDisplayed.length;
    }

    /**
     * Returns the list index shown at the given visible row, or 0 when the array is missing or too
     * short.
     */
    public int getPathnamesDisplayed(int part) {
        if (_pathnamesDisplayed != null && _pathnamesDisplayed.length > part) {
            return _pathnamesDisplayed[part];
        }
        return 0;
    }

    public String[] getPathnamePartList(int part) {
        if (_pathnameParts == null) {
            return new String[0];
        }
        return _pathnameParts[part];
    }

    /**
     * Removes duplicates without regard to case, keyed on lowercase text and keeping the first
     * spelling met: "Flow" then "FLOW" gives just "Flow". The result order comes from the HashMap,
     * not from the list.
     */
    public String[] getUniquePathnamePartList(int part) {
        if (_pathnameParts == null) {
            return new String[0];
        }

        HashMap<String, String> uniqueParts = new HashMap<String, String>();
        for (String p : _pathnameParts[part]) {
            String key = p.toLowerCase();
            if (!uniqueParts.containsKey(key)) {
                uniqueParts.put(key, p);
            }
        }

        return uniqueParts.values().toArray(new String[]{});
    }

    public int[] getMaxLengths() {
        return _maxLengths;
    }

    public String getPathnamePart(int numb, int part) {
        return _pathnameParts[part][numb];
    }

    /**
     * Resets every visible row to its own index, so any earlier filter is dropped.
     */
    public void buildList() {
        int number = _pathnameList.length;
        _pathnamesDisplayedSize = number;
        _pathnamesDisplayed = new int[number];
        for (int i = 0; i < 7; i++) {
            _maxLengths[i] = 0;
        }
        // First column is row number
        _pathnameParts = new String[6][number];
        String pathname, pathnamePart;
        for (int i = 0; i < number; i++) {
            _pathnamesDisplayed[i] = i;
            pathname = _pathnameList[i];
            DSSPathname.parsePathname(pathname, _partPositions);
            for (int j = 0; j < 6; j++) {
                // Span between two part starts; the substring below stops one character short of
                // the next start, so a span of 1 gives an empty part and the recorded width is one
                // more than the part text.
                int length = _partPositions[j + 1] - _partPositions[j];
                if (length > 0) {
                    pathnamePart = pathname.substring(_partPositions[j],
                            _partPositions[j + 1] - 1);
                    _pathnameParts[j][i] = pathnamePart;
                } else {
                    _pathnameParts[j][i] = "";
                }
                if (length > _maxLengths[j + 1]) {
                    _maxLengths[j + 1] = length;
                }
            }
        }
        // Each row is checked and logged at most once, at its first null part.
        for (int i = 0; i < number; i++) {
            for (int j = 0; j < 6; j++) {
                if (_pathnameParts[j][i] == null) {
                    Logger logger = Logger.getLogger(BasePathnameTableModel.class.getName());

                    StringBuilder sb = new StringBuilder();
                    sb.append("Null pathname part for row:  ")
                            .append(i)
                            .append(":  ")
                            .append("/")
                            .append(_pathnameParts[0][i])
                            .append("/")
                            .append(_pathnameParts[1][i])
                            .append("/")
                            .append(_pathnameParts[2][i])
                            .append("/")
                            .append(_pathnameParts[3][i])
                            .append("/")
                            .append(_pathnameParts[4][i])
                            .append("/")
                            .append(_pathnameParts[5][i])
                            .append("/");
                    logger.log(Level.SEVERE, sb.toString());
                    break;
                }
            }
        }
        // Width of the largest row number, for example 250 rows gives 3.
        _maxLengths[0] = Integer.toString(number).length();
        fireTableStructureChanged();
    }

    /**
     * Matches the search text anywhere in the whole pathname, ignoring case. Finding nothing
     * restores the full list and returns false, so this search never leaves the table empty; an
     * empty search string also shows everything.
     */
    public boolean searchByString(String search) {
        boolean foundSome = true;
        if (search.length() == 0) {
            _pathnamesDisplayedSize = _pathnamesDisplayed.length;
            for (int i = 0; i < _pathnamesDisplayedSize; i++) {
                _pathnamesDisplayed[i] = i;
            }
        } else {
            _pathnamesDisplayedSize = 0;
            for (int i = 0; i < _pathnameList.length; i++) {
                if (_pathnameList[i].toUpperCase().indexOf(search.toUpperCase()) > -1) {
                    _pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
                }
            }
            if (_pathnamesDisplayedSize == 0) {
                foundSome = false;
                _pathnamesDisplayedSize = _pathnamesDisplayed.length;
                for (int i = 0; i < _pathnamesDisplayedSize; i++) {
                    _pathnamesDisplayed[i] = i;
                }
            }
        }
        fireTableStructureChanged();
        return foundSome;
    }

    /**
     * Keeps rows whose flagged parts equal the given text, ignoring case, and the text "(blank)"
     * matches an empty part. Unflagged parts are not compared, and unlike searchByString, finding
     * no match leaves zero rows.
     */
    public void searchByParts(boolean oneIsSet, boolean[] searchPart,
            String[] parts) {
        if (!oneIsSet) {
            _pathnamesDisplayedSize = _pathnamesDisplayed.length;
            for (int i = 0; i < _pathnamesDisplayedSize; i++) {
                _pathnamesDisplayed[i] = i;
            }
        } else {
            _pathnamesDisplayedSize = 0;
            for (int i = 0; i < _pathnameParts[0].length; i++) {
                boolean foundOne = true;
                for (int j = 0; j < 6; j++) {
                    if (searchPart[j]) {
                        String part = parts[j];
                        if (part.equals("(blank)")) {
                            part = "";
                        }
                        if (!part.equalsIgnoreCase(_pathnameParts[j][i])) {
                            foundOne = false;
                            break;
                        }
                    }
                }
                if (foundOne) {
                    _pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
                }
            }
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (_pathnameParts == null) {
            // Nothing loaded yet; display nothing.
            return "";
        }
        // Row numbers count visible rows from 1, not list indexes.
        if (column == 0) {
            return new Integer(row + 1);
        }
        // Guards against the table asking for rows beyond the current filter.
        if (row >= _pathnamesDisplayedSize) {
            return "";
        }
        if (row >= _pathnamesDisplayed.length) {
            return "";
        }
        int numb = _pathnamesDisplayed[row];
        if (numb >= _pathnameParts[0].length) {
            return "";
        }
        // Column 1 shows part 0, so each part sits one column left of its table column.
        return _pathnameParts[column - 1][numb];
    }

    public String getNominalPathname(int row) {
        int numb = _pathnamesDisplayed[row];
        return _pathnameList[numb];
    }

    public String getPathname(int row) {
        int numb = _pathnamesDisplayed[row];
        return _pathnameList[numb];
    }

    public hec.heclib.dss.CondensedReference getCondensedReference(int row) {
        return null;
    }

    public Class getColumnClass(int col) {
        if (col == 0) {
            return Integer.class;
        }
        return String.class;
    }

    public BasePathnameTableModel() {
        super();
    }
}
