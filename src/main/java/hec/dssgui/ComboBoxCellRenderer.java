/*
 * Draws combo box rows as check-box menu items and keeps a checked flag for each name in a
 * parallel array. Entry 0 of names is treated as a header: toggling and lookups start at index 1,
 * its row is never highlighted, and reported indexes are shifted down by one. The renderer is
 * reused for every row, so each call resets the border, colors, text and check state.
 */
package hec.dssgui;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class ComboBoxCellRenderer extends JCheckBoxMenuItem implements ListCellRenderer {

    String[] names;
    /**
     * Parallel to names, with every flag false at the start.
     */
    boolean[] selected;

    public ComboBoxCellRenderer(String[] boxNames) {
        names = boxNames;
        selected = new boolean[names.length];
        setBackground(UIManager.getColor("List.textBackground"));
        setForeground(UIManager.getColor("List.textForeground"));
    }

    /**
     * Toggles the first match from index 1 on; an unknown name, or the header name, changes
     * nothing.
     */
    public void setNameSelected(String name) {
        for (int i = 1; i < names.length; i++) {
            if (name.equals(names[i])) {
                selected[i] = !selected[i];
                return;
            }
        }
    }

    /**
     * Two passes: count the flags to size the array, then copy the names in list order.
     */
    public String[] getSelectedNames() {
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                count++;
            }
        }
        String[] selectedNames = new String[count];
        count = 0;
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                selectedNames[count] = names[i];
                count++;
            }
        }
        return selectedNames;
    }

    /**
     * Indexes drop the header: names {"All", "A", "B"} with "B" checked give {1}.
     */
    public int[] getSelectedIndicies() {
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                count++;
            }
        }
        int[] selectedNames = new int[count];
        count = 0;
        for (int i = 1; i < names.length; i++) {
            if (selected[i]) {
                selectedNames[count] = i - 1;
                count++;
            }
        }
        return selectedNames;
    }

    protected boolean isBoxSelected(String name) {
        for (int i = 1; i < names.length; i++) {
            if (name.equals(names[i])) {
                return selected[i];
            }
        }
        return false;
    }

    // This is the only method defined by ListCellRenderer.
    // We just reconfigure this item each time we're called.
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

        if (hasFocus) {
            setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
        } else {
            setBorder(null);
        }

        // The header row never shows the selection colors.
        if (index == 0) {
            isSelected = false;
        }

        if (isSelected) {
            setBackground(UIManager.getColor("List.selectionBackground"));
            setForeground(UIManager.getColor("List.selectionForeground"));
        } else {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        // Set the text.
        String name = " ";
        // Values that are not menu items show a single space, and blank text skips the name
        // lookup.
        if (value instanceof JCheckBoxMenuItem) {
            name = ((JCheckBoxMenuItem) value).getText();
            if (name.trim().length() != 0) {
                setSelected(isBoxSelected(name));
            }
        }
        setText(name);

        return this;
    }
}
