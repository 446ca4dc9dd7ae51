/*
 * A DSS pathname selection window that passes the user's chosen pathnames on to its parent, either
 * adding them to or replacing what the parent holds, when the parent implements IBrowseCallback;
 * any other parent gets nothing.
 */
package hec.dssgui;

import hec.heclib.dss.DataReferenceSet;
import hec.ui.browser.IBrowseCallback;

import java.awt.event.ActionEvent;
import java.util.Observable;

@SuppressWarnings("serial")
public class BrowseDSS
        extends ListSelection {

    /**
     * Receiver of the selection; setParent can swap it after construction.
     */
    Object _parent;

    public BrowseDSS(Object parent, String title, boolean networked) {
        super(title, DSS_PATHS, false, networked);
        _parent = parent;
    }

    public void setParent(Object parent) {
        _parent = parent;
    }

    /**
     * The base class handles the event first; then only the action commands "addPathnames" and
     * "replacePathnames" are forwarded, each with the current selection.
     */
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (arg instanceof ActionEvent) {
            ActionEvent event = (ActionEvent) arg;
            String eventName = event.getActionCommand();
            if ("addPathnames".compareTo(eventName) == 0) {
                DataReferenceSet selectionList = getSelectionList();
                if (_parent instanceof hec.ui.browser.IBrowseCallback) {
                    IBrowseCallback browseCallback = (IBrowseCallback) _parent;
                    browseCallback.addPathnames(selectionList);
                }
            } else if ("replacePathnames".compareTo(eventName) == 0) {
                DataReferenceSet selectionList = getSelectionList();
                if (_parent instanceof hec.ui.browser.IBrowseCallback) {
                    IBrowseCallback browseCallback = (IBrowseCallback) _parent;
                    browseCallback.replacePathnames(selectionList);
                }
            }
        }
    }
}
