package hec.dssgui;

import hec.heclib.dss.DssDataManager;

/**
 * Interface for Panels/Dialogs with DSS pathnames.
 * 
 * 
 */

public interface IPanelController {

	/**
	 * Only used by JTabbed panes
	 * 
	 * @return true if you want to show the selection panel
	 */
	public abstract boolean showSelectionPanel();

	/**
	 * Used to check if you need to commit edits before saving
	 * 
	 * @return true if objesct has been modified
	 */
	public abstract boolean isModified();

	/**
	 * Save new pathnames and data
	 */
	public abstract void save();

	/**
	 * some editors such as the ones for Text and scripts only change them when
	 * someone hits the "Apply" button, so this method allows those edits to be
	 * saved
	 */
	public abstract void commit();

	/**
	 * notifies editors that pathnames/catalog has been changed
	 */
	public abstract void pathnameListUpdated();

	/**
	 * Get the DataManager to access DSS.
	 */
	public abstract DssDataManager getDataManager();

	/**
	 * If the object has been changed can it close or will the user be asked if
	 * they want to save
	 * 
	 * @return true if it ok to close
	 */
	default public boolean canClose() {
		// A controller that does not override this reports that it cannot close.
		return false;
	}

}
