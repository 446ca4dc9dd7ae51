package hec.dssgui;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * JTabbedPane To override setSelectedIndex to commit changes when switching
 * tabs and override removeTabAt so that linked tabs can also be removed.
 * 
 * 
 */
final class LinkedTabbedPane extends JTabbedPane {
	final SelectionAndFilterPanel _parent;

	public LinkedTabbedPane(SelectionAndFilterPanel parent) {
		super(TOP);
		_parent = parent;
	}

	@Override
	public void setSelectedIndex(int index) {
		// An index out of range, including -1, is ignored and the selection does not change.
		if (index >= this.getTabCount() || index < 0) {
			return;
		}
		int oldIndex = super.getSelectedIndex();
		// save changes of old tabs
		if (oldIndex >= 0 && oldIndex != index && oldIndex < getTabCount()) {
			Component component = getComponentAt(oldIndex);
			if (component instanceof IPanelController) {
				IPanelController panelController = (IPanelController) component;
				panelController.commit();
				if (panelController.isModified()) {
					int dialogButton = JOptionPane.YES_NO_CANCEL_OPTION;
					int dialogResult = JOptionPane.showConfirmDialog(null,
							"Would You Like to Save?", "Warning", dialogButton);
					switch (dialogResult) {
					case JOptionPane.YES_OPTION:
						panelController.save();
						break;
					case JOptionPane.NO_OPTION:
						break;
					case JOptionPane.CANCEL_OPTION:
						return;
					default:
						break;
					}
				}
			}
			// A pathname panel being left has its bottom component detached.
			if (component instanceof IPathNamePanel) {
				((IPathNamePanel) component).setBottom(null);
			}
		}
		super.setSelectedIndex(index);

	}

	/**
	 * remove linked tabs too
	 */
	@Override
	public void removeTabAt(int index) {
		// linked tabs are removed from last to first

		int selIndex = super.getSelectedIndex();
		List<Component> linkedTabs = _parent.getLinkedTabs(index);
		if (linkedTabs.isEmpty()) {
			super.removeTabAt(index);
		} else {
			// Each tab's index is looked up again before removal because every removal shifts the
			// indices after it. clear() empties the list that getLinkedTabs returned.
			for (int i = linkedTabs.size() - 1; i >= 0; i--) {
				int tabIndex = indexOfComponent(linkedTabs.get(i));
				super.removeTabAt(tabIndex);
			}
			linkedTabs.clear();
		}
		// Refresh only when the removed tab was not the selected one, some tab remains, and a data
		// manager exists.
		if (selIndex != index && getTabCount() > 0) {
			// only call if the object not selected
			if (null != _parent.getDataManager()) {
				_parent.dssFileChanged();
			}

		}

	}
}
