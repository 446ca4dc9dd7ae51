package hec.dssgui;

import hec.dataTable.HecDataTable;

import javax.swing.JFrame;

/**
 * Table type for this package, built on HecDataTable.
 */
public class Table extends HecDataTable
{
    /**
     * Creates a new instance of Table
     */
    public Table(JFrame parentFrame)
    {
        super(parentFrame);
    }
}
