package hec.dssgui;

/**
 * This must be implemented by a class that uses DSSListSelector class
 */

public interface DSSListSelectorParent
{
	/**
	 * Called from DSSListSelector when pathnames are chosen or the selector is cancelled
	 * @param accepted - true when pathnames were chosen, false when cancelled
	 * @param selector - dss List selector that called this method
	 */
	public void dssListSelectorClosed(boolean accepted, DSSListSelector selector); 
}
