package hec.dssgui;

import hec.heclib.dss.DssDataManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The tabs of pathname panels in the main window, each named after its file.
 */
@SuppressWarnings("serial")
class SelectionAndFilterPanel extends JPanel
{
	private final ListSelection _listSelection;
	private final LinkedTabbedPane _tabbedPane = new LinkedTabbedPane(this);

	SelectionAndFilterPanel(ListSelection listSelection)
	{
		super(new BorderLayout());
		_listSelection = listSelection;
		add(_tabbedPane, BorderLayout.CENTER);
	}

	void addPanel(PathnamePanel panel)
	{
		_tabbedPane.addTab(panel.getName(), panel);
		// addTab appends, so the last index is the tab just added.
		_tabbedPane.setForegroundAt(_tabbedPane.getTabCount() - 1, panel.getTabTextColor());
	}

	void setTitleAt(int index, String title)
	{
		_tabbedPane.setTitleAt(index, title);
	}

	/**
	 * The tab at the index and the tabs linked to it, which close together.
	 */
	@SuppressWarnings("unchecked")
	List<Component> getLinkedTabs(int tabIndex)
	{
		List<Component> tabs = new ArrayList<Component>();
		// The index must be a valid tab index, since JTabbedPane.getComponentAt throws otherwise.
		Component component = _tabbedPane.getComponentAt(tabIndex);
		// The tab itself is always first in the list, ahead of any linked tabs.
		tabs.add(component);
		if (component instanceof IPathNamePanel)
		{
			tabs.addAll(((IPathNamePanel)component).getLinkedTabs());
		}
		return tabs;
	}

	DssDataManager getDataManager()
	{
		return _listSelection.getDataManager();
	}

	void dssFileChanged()
	{
		_listSelection.dssFileChanged();
	}
}
