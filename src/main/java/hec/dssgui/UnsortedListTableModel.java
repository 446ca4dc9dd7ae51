package hec.dssgui;

/**
     *  Class that acts as a list of pathnames
     */
public class UnsortedListTableModel extends BasePathnameTableModel {

    String userColumnName = null;

    /**
     * Constructor
     */
    public UnsortedListTableModel() {
        super();
    }

    /**
     * getColumnCount - returns number of columns displayed
     */
    @Override
	public int getColumnCount() {
        // Column 0 is a row number and column 1 the pathname or the name set by setColumnName.
        return 2;
    }

    /**
     *
     * @param name sets name of 2nd column
     */
    public void setColumnName(String name) {
        userColumnName = name;
    }

    /**
     * getColumnName - returns name of column (used to display column name)
     */
    @Override
	public String getColumnName(int col) {
        if (col == 0) return "Number";
        if (userColumnName == null) return "Pathname";
        return userColumnName;
    }

    /**
     * Returns the pathname found for specified row
     */
    @Override
	public Object getValueAt(int row, int column) {
        if (_pathnameParts == null) return "";

        // Row numbers are 1-based, so row 0 shows 1.
        if (column == 0) return new Integer(row + 1);

        if (row >= _pathnamesDisplayedSize)
            return "";

        // _pathnamesDisplayed maps a row to its index in _pathnameList; buildList makes it the
        // identity, keeping original order.
        int numb = _pathnamesDisplayed[row];
        return _pathnameList[ numb ];
    }

    /**
     * Builds the list of displayed pathnames in their original order
     */
    @Override
	public void buildList() {
        /*
        * Resize the matrix to display
        */
        _pathnamesDisplayedSize = _pathnameList.length;
        _pathnamesDisplayed = new int [ _pathnamesDisplayedSize ];

        for (int i = 0; i < _pathnamesDisplayedSize; i++)
            _pathnamesDisplayed[i] = i;

        // Seven length slots are cleared; only slot 0 is set, to the digit count of the row total,
        // e.g. 250 rows gives 3.
        for (int i = 0; i < 7; i++)
            _maxLengths[i] = 0;

        // Giving the parts array non-null lets getValueAt serve rows without splitting pathnames
        // into parts.
        _pathnameParts = new String [6][0];
        _maxLengths[0] = Integer.toString(_pathnamesDisplayedSize).length();

        /*
        * Refresh the table
        */
        fireTableStructureChanged();
    }

}
