package hec.dssgui;

import hec.heclib.dss.DataReference;
import hec.heclib.dss.DataReferenceSet;
import hec.heclib.dss.DssDataManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The catalog of a DSS file: search and filter controls above a table of its pathnames, split
 * from the list of selected pathnames below. The table shows one of three views, the
 * ListSelection display modes: the pathname list, the condensed catalog or the full catalog.
 * Observers hear the selected pathnames whenever the selection changes.
 */
@SuppressWarnings("serial")
public class PathnamePanel extends JPanel implements IPathNamePanel, IPanelController
{
	/**
	 * Shown in a part filter in place of an empty part, because the first item "" already means
	 * any part will do and the two must stay apart.
	 */
	private static final String BLANK_PART = "(blank)";

	protected JSplitPane _splitPane;
	protected JScrollPane _selectedScrollPane;
	/**
	 * Used as the split pane's resize weight, so the table gets 80% of any extra height and the
	 * selected list 20%.
	 */
	protected double _dividerLocation = 0.8;
	protected int _previousSplitPaneHeight;

	private final UsableObservable _observable = new UsableObservable();
	private final List<Component> _linkedTabs = new ArrayList<Component>();
	private final PathnameTable _table = new PathnameTable();
	private final JTextField _searchField = new JTextField(30);
	private final JCheckBox _byPartsBox = new JCheckBox("Search by parts");
	private final JComboBox<String>[] _partFilters = newPartFilters();
	private final JLabel[] _partLabels = new JLabel[6];
	private final JPanel _partsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JPanel _stringPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private BasePathnameTableModel _model;
	private int _tableType;
	private String[] _pathnameList = {};
	private hec.heclib.dss.CondensedReference[] _condensedCatalog = {};
	private DssDataManager _dataManager;
	private String[] _partColumnNames;
	private String _listColumnName;
	/**
	 * True while fillPartFilters rebuilds the combo boxes. Removing and adding items fires their
	 * action listeners, and search must not run against half-filled filters.
	 */
	private boolean _filling;

	/**
	 * @param name name of the panel, shown on its tab
	 * @param tableType the view shown first, one of the ListSelection display modes
	 * @param searchByParts true to search by parts, false by a string
	 * @param selectedScrollPane the list of selected pathnames, put below the table
	 */
	PathnamePanel(String name, int tableType, boolean searchByParts, JScrollPane selectedScrollPane)
	{
		setName(name);
		_tableType = tableType;
		_selectedScrollPane = selectedScrollPane;
		build(searchByParts);
	}

	protected void build(boolean searchByParts)
	{
		setLayout(new BorderLayout());
		_stringPanel.add(new JLabel("Search:"));
		_stringPanel.add(_searchField);
		_searchField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) {search();}
			public void removeUpdate(DocumentEvent e) {search();}
			public void changedUpdate(DocumentEvent e) {search();}
		});
		for (int i = 0; i < 6; i++)
		{
			// The labels read "A:" to "F:" until setPartNamesForFilter gives them full names.
			_partLabels[i] = new JLabel("ABCDEF".substring(i, i + 1) + ":");
			_partsPanel.add(_partLabels[i]);
			_partsPanel.add(_partFilters[i]);
			_partFilters[i].addActionListener(e -> search());
		}
		_byPartsBox.addActionListener(e -> setSearchMethod(_byPartsBox.isSelected()));
		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(_byPartsBox, BorderLayout.NORTH);
		filterPanel.add(_stringPanel, BorderLayout.CENTER);
		filterPanel.add(_partsPanel, BorderLayout.SOUTH);

		_table.setAutoCreateRowSorter(true);
		// Observers hear the selection only once it settles, not at each step of a drag.
		_table.getSelectionModel().addListSelectionListener(e ->
		{
			if (!e.getValueIsAdjusting()) _observable.notifyObservers(getSelectedPathnames());
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(filterPanel, BorderLayout.NORTH);
		top.add(new JScrollPane(_table), BorderLayout.CENTER);
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, _selectedScrollPane);
		_splitPane.setResizeWeight(_dividerLocation);
		add(_splitPane, BorderLayout.CENTER);
		// The model must exist before setSearchMethod runs a search. newTableView searches once
		// with the check box still clear, and setSearchMethod then searches again by the chosen
		// method.
		newTableView(_tableType, null);
		setSearchMethod(searchByParts);
	}

	/**
	 * Adds a listener for double clicks on the table's rows.
	 */
	void addDoubleClickListener(Runnable listener)
	{
		_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double click below the last row gives row -1 and is ignored.
				if (e.getClickCount() == 2 && _table.rowAtPoint(e.getPoint()) >= 0) listener.run();
			}
		});
	}

	/**
	 * Adds to the selection every shown row whose pathname, or the pathname of one of its records,
	 * holds the pattern, ignoring case.
	 * @return the number of rows that matched
	 */
	int selectPathnames(String pattern)
	{
		int matched = 0;
		for (int row = 0; row < _table.getRowCount(); row++)
		{
			// Rows are walked in view order and mapped to the model because the table is sortable,
			// while addRowSelectionInterval takes view indexes.
			int modelRow = _table.convertRowIndexToModel(row);
			hec.heclib.dss.CondensedReference reference = _model.getCondensedReference(modelRow);
			// Joining with newlines keeps a pattern without a newline from matching across two
			// pathnames. Rows with no condensed reference use the nominal pathname alone.
			String pathnames = _model.getNominalPathname(modelRow) + (reference == null ? "" : "\n" + String.join("\n", reference.getPathnameList()));
			// An empty pattern matches every shown row, and a null pattern throws.
			if (pathnames.toUpperCase().contains(pattern.toUpperCase()))
			{
				_table.addRowSelectionInterval(row, row);
				matched++;
			}
		}
		return matched;
	}

	public void newTableView(int tableType, String tableValue)
	{
		_tableType = tableType;
		// DSS_PATHS gets the list model, CATALOG_PATHS the condensed model, and any other type the
		// full parts model.
		if (tableType == ListSelection.DSS_PATHS)
		{
			UnsortedListTableModel model = new UnsortedListTableModel();
			model.setColumnName(_listColumnName);
			_model = model;
		}
		else
		{
			PathnamePartsTableModel model = tableType == ListSelection.CATALOG_PATHS
				? new CondensedPathnameTableModel() : new PathnamePartsTableModel();
			if (_partColumnNames != null) model.setColumnNames(_partColumnNames);
			_model = model;
		}
		// The model gets the pathnames and catalog before buildList builds its rows.
		_model.setPathnameList(_pathnameList, _dataManager);
		_model.setCondensedCatalog(_condensedCatalog, _dataManager);
		_table.setModel(_model);
		_model.buildList();
		if (tableType != ListSelection.DSS_PATHS)
		{
			// Each column as wide as its widest part
			int[] maxLengths = _model.getMaxLengths();
			for (int i = 0; i < maxLengths.length; i++)
			{
				// Eight pixels per character with a floor of six characters, so a longest part of
				// 3 gives 48 and one of 20 gives 160.
				_table.getColumnModel().getColumn(i).setPreferredWidth(8 * Math.max(maxLengths[i], 6));
			}
		}
		fillPartFilters();
		search();
	}

	private void fillPartFilters()
	{
		_filling = true;
		for (int i = 0; i < 6; i++)
		{
			// Each filter lists the distinct values of its part, sorted ignoring case, after an
			// empty item for any part.
			String[] parts = _model.getUniquePathnamePartList(i);
			Arrays.sort(parts, String.CASE_INSENSITIVE_ORDER);
			_partFilters[i].removeAllItems();
			_partFilters[i].addItem("");
			for (String part : parts)
			{
				_partFilters[i].addItem(part.isEmpty() ? BLANK_PART : part);
			}
		}
		_filling = false;
	}

	/**
	 * Narrows the table by the search string or by the chosen parts, whichever is in use.
	 */
	private void search()
	{
		if (_filling) return;
		if (_byPartsBox.isSelected())
		{
			boolean[] searchPart = new boolean[6];
			String[] parts = new String[6];
			boolean oneIsSet = false;
			for (int i = 0; i < 6; i++)
			{
				// "(blank)" counts as set. oneIsSet stays false only when all six filters are on
				// the empty item.
				parts[i] = getFilterSelection(i);
				searchPart[i] = parts[i].length() > 0;
				oneIsSet |= searchPart[i];
			}
			_model.searchByParts(oneIsSet, searchPart, parts);
		}
		else
		{
			_model.searchByString(getSearchText());
		}
		_model.fireTableDataChanged();
	}

	@SuppressWarnings("unchecked")
	private static JComboBox<String>[] newPartFilters()
	{
		JComboBox<String>[] filters = new JComboBox[6];
		for (int i = 0; i < 6; i++)
		{
			filters[i] = new JComboBox<String>();
			// The prototype fixes each box at twelve characters wide, so long parts do not resize
			// the filter row.
			filters[i].setPrototypeDisplayValue("XXXXXXXXXXXX");
		}
		return filters;
	}

	public hec.heclib.dss.CondensedReference[] getCondensedCatalog()
	{
		return _condensedCatalog;
	}

	public DataReferenceSet getSelectedPathnames()
	{
		return _table.getSelectedPathnames();
	}

	public int getSelectedPathnamesSize()
	{
		return _table.getSelectedPathnamesSize();
	}

	public String getFirstSelectedPathname()
	{
		return _table.getFirstSelectedPathname();
	}

	public int getPathnamesDisplayedSize()
	{
		return _model.getPathnamesDisplayedSize();
	}

	public void pathnameListUpdated()
	{
		catalogUpdated();
	}

	/**
	 * Puts the list of selected pathnames back below the table, and moves the divider.
	 */
	public void setDividerLocation(int divLoc)
	{
		// setBottom may have swapped the bottom component, so the selected list is put back first.
		_splitPane.setBottomComponent(_selectedScrollPane);
		_splitPane.setDividerLocation(divLoc);
	}

	public int getDividerLocation()
	{
		return _splitPane.getDividerLocation();
	}

	public void addObserver(Observer obs)
	{
		_observable.addObserver(obs);
	}

	public void setBottom(Component component)
	{
		_splitPane.setBottomComponent(component);
	}

	public DssDataManager getDataManager()
	{
		return _dataManager;
	}

	public void setPartNamesForFilter(String[] fullPartNames)
	{
		for (int i = 0; i < 6; i++)
		{
			// fullPartNames must hold at least six entries.
			_partLabels[i].setText(fullPartNames[i] + ":");
		}
	}

	/**
	 * The catalog has no time window of its own.
	 */
	public void getTimeWindow()
	{
	}

	public DataReferenceSet getAllPathnames()
	{
		// Built from the whole pathname list, not only the rows the search leaves shown.
		DataReferenceSet all = new DataReferenceSet();
		for (String pathname : _pathnameList)
		{
			all.addElement(new DataReference(pathname, _model.getDssFileName(), null));
		}
		return all;
	}

	public void printCatalog(boolean append)
	{
		try
		{
			// A print failure is only written to standard output; callers never see it.
			_table.print();
		}
		catch (PrinterException e)
		{
			System.out.println("Unable to print the catalog: " + e.getMessage());
		}
	}

	public String[] getPathnameList()
	{
		return _pathnameList;
	}

	/**
	 * The part chosen in a part filter; "" when any part will do.
	 */
	public String getFilterSelection(int index)
	{
		Object selected = _partFilters[index].getSelectedItem();
		// Null after the items are removed, when nothing is chosen.
		return selected == null ? "" : selected.toString();
	}

	public int getTableType()
	{
		return _tableType;
	}

	public void clearSelection()
	{
		_table.clearSelection();
	}

	/**
	 * Rebuilds the view from the pathnames last set.
	 */
	public void catalogUpdated()
	{
		newTableView(_tableType, null);
	}

	public void setSearchMethod(boolean searchByParts)
	{
		// setSelected fires no action event, so the search is run here directly.
		_byPartsBox.setSelected(searchByParts);
		_partsPanel.setVisible(searchByParts);
		_stringPanel.setVisible(!searchByParts);
		search();
	}

	public boolean getSearchMethod()
	{
		return _byPartsBox.isSelected();
	}

	public void resetSearchString()
	{
		_searchField.setText("");
	}

	public void setColumnNamesForPartsTable(String[] names)
	{
		// The names are kept so later rebuilds reuse them, and the rebuild applies them now.
		_partColumnNames = names;
		catalogUpdated();
	}

	public void setColumnNameForListTable(String name)
	{
		_listColumnName = name;
		catalogUpdated();
	}

	public List<Component> getLinkedTabs()
	{
		return _linkedTabs;
	}

	public void addLinkedTab(Component pathnamePanel)
	{
		_linkedTabs.add(pathnamePanel);
	}

	public boolean isEmpty()
	{
		// Based on the full list, not on the rows shown.
		return _pathnameList.length == 0;
	}

	public void setPathnameList(String[] catalog, DssDataManager manager)
	{
		// This only stores the list. The table changes at the next catalogUpdated or newTableView.
		_pathnameList = catalog;
		_dataManager = manager;
	}

	public void setCondensedCatalog(hec.heclib.dss.CondensedReference[] catalog, DssDataManager manager)
	{
		_condensedCatalog = catalog;
		_dataManager = manager;
	}

	public void setPopup(JPopupMenu popupMenu)
	{
		_table.setComponentPopupMenu(popupMenu);
	}

	public String getSearchText()
	{
		return _searchField.getText();
	}

	public void setFilter(String filter)
	{
		_searchField.setText(filter);
	}

	public void setSelectionMode(int mode)
	{
		_table.setSelectionMode(mode);
	}

	/**
	 * Null: the tab's text keeps the default colour.
	 */
	public Color getTabTextColor()
	{
		return null;
	}

	public boolean showSelectionPanel()
	{
		return true;
	}

	public boolean isModified()
	{
		return false;
	}

	public void save()
	{
	}

	public void commit()
	{
	}

	@Override
	public boolean canClose()
	{
		return true;
	}

	/**
	 * Base of the resize listeners of the panels built on this one.
	 */
	class ComponentAdapter extends java.awt.event.ComponentAdapter
	{
	}
}
