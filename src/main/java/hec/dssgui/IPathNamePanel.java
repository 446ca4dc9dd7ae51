/*
 * Declares what a pathname panel must offer to SelectionAndFilterPanel: reading and setting its
 * catalog, both as plain pathnames and in condensed form, reporting and clearing the user's
 * selection, filtering and searching, and linking it with other tab components. LinkedTabbedPane
 * also relies on it and clears the bottom component of a panel whose tab is being left.
 */
package hec.dssgui;

import hec.heclib.dss.DataReferenceSet;
import hec.heclib.dss.DssDataManager;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * 
 * <p>
 * Interface for pathname panels that interact with SelectionAndFilterPanel
 * </p>
 */

public interface IPathNamePanel {

	public hec.heclib.dss.CondensedReference[] getCondensedCatalog();

	public DataReferenceSet getSelectedPathnames();

	public int getSelectedPathnamesSize();

	public String getFirstSelectedPathname();

	public int getPathnamesDisplayedSize();

	public void pathnameListUpdated();

	public void setDividerLocation(int divLoc);

	public int getDividerLocation();

	public void addObserver(Observer obs);

	/**
	 * LinkedTabbedPane passes null here when switching away from this panel's tab, after that
	 * tab's edits were committed and any save prompt was answered.
	 */
	public void setBottom(Component component);

	public DssDataManager getDataManager();

	public void setPartNamesForFilter(String[] fullPartNames);

	public void getTimeWindow();

	public DataReferenceSet getAllPathnames();

	public void printCatalog(boolean append);

	public String[] getPathnameList();

	public String getFilterSelection(int index);

	public int getTableType();

	public void clearSelection();

	public void catalogUpdated();

	public void setSearchMethod(boolean g);

	public boolean getSearchMethod();

	public void resetSearchString();

	public void setColumnNamesForPartsTable(String[] names);

	public void setColumnNameForListTable(String name);

	public List getLinkedTabs();

	public void addLinkedTab(Component pathnamePanel);

	public void newTableView(int tableType, String tableValue);

	public boolean isEmpty();

	/**
	 * Both catalog setters receive the DssDataManager together with the catalog, matching
	 * getDataManager.
	 */
	public void setPathnameList(String[] catalog, DssDataManager manager);

	public void setCondensedCatalog(hec.heclib.dss.CondensedReference[] catalog,
			DssDataManager manager);

	public void setPopup(JPopupMenu popupMenu);

	public String getSearchText();

	public void setTransferHandler(TransferHandler handler);

	public void setFilter(String filter);

	public void setSelectionMode(int mode);

	public Color getTabTextColor();

}
