/*
 * Lets this package create an HecDataTableFrame owned by a parent frame.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;

import javax.swing.JFrame;

public class TableFrame extends HecDataTableFrame
{
    public TableFrame(JFrame parent)
    {
        super(parent);
    }
}
