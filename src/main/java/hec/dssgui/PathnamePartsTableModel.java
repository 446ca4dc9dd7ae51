package hec.dssgui;

/**
 * Table of catalog pathnames split into their parts: a "Number" column, then parts A to F.
 */
class PathnamePartsTableModel extends BasePathnameTableModel
{
	private static final long serialVersionUID = 1L;

	private String[] _partNames = {"Part A", "Part B", "Part C", "Part D", "Part E", "Part F"};

	@Override
	public int getColumnCount()
	{
		// One "Number" column, then the six parts.
		return 7;
	}

	@Override
	public String getColumnName(int col)
	{
		if (col == 0) return "Number";
		// Columns 1 to 6 map to part names 0 to 5.
		return _partNames[col - 1];
	}

	/**
	 * @param partNames the names of the six part columns
	 */
	public void setColumnNames(String[] partNames)
	{
		// Needs six names. The structure event makes the table reread its headers.
		_partNames = partNames;
		fireTableStructureChanged();
	}
}
