package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJTable;

/**
 * A dialog that lists records with a box to tick for each; OK and Apply act on those ticked.
 * When it closes having changed the file, the main window lists the records again.
 */
@SuppressWarnings("serial")
public class SelectRecords extends JDialog
{
	protected JFrame _parent;
	/**
	 * Starts false. When true at close, the owner lists its catalog again, but only if the owner
	 * is a ListSelection.
	 */
	protected boolean _refreshCatalog = false;
	protected RmaJTable _dataNamesTable;
	private final DefaultTableModel _model = new DefaultTableModel(new Object[]{"Select", "Pathname"}, 0)
	{
		@Override
		public Class<?> getColumnClass(int column)
		{
			// Returning Boolean for the first column makes JTable draw it as a check box.
			return column == 0 ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Only the tick box can be edited; the pathnames are read-only.
			return column == 0;
		}
	};

	public SelectRecords(JFrame parent)
	{
		super(parent, true);
		_parent = parent;
		_dataNamesTable = new RmaJTable(_model);
		_dataNamesTable.getColumnModel().getColumn(0).setMaxWidth(60);
		JPanel buttons = new JPanel();
		addButton(buttons, "OK", e -> jButtonOk_actionPerformed(e));
		addButton(buttons, "Apply", e -> apply_action());
		addButton(buttons, "Cancel", e -> jButtonCancel_actionPerformed(e));
		getContentPane().add(new JScrollPane(_dataNamesTable), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The window's close button is routed to the Cancel path below, so it also disposes and
		// may refresh the catalog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				jButtonCancel_actionPerformed(null);
			}
		});
		setSize(600, 400);
		setLocationRelativeTo(parent);
	}

	private static void addButton(JPanel panel, String text, java.awt.event.ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	/**
	 * Lists the names, none ticked.
	 */
	public void populateTable(String[] names)
	{
		// Clearing first means each call replaces the previous list rather than adding to it.
		_model.setRowCount(0);
		for (String name : names) _model.addRow(new Object[]{Boolean.FALSE, name});
	}

	void jButtonOk_actionPerformed(ActionEvent event)
	{
		// The dialog closes only when apply_action returns true.
		if (apply_action()) jButtonCancel_actionPerformed(event);
	}

	/**
	 * Acts on the records ticked.
	 * @return true when the dialog may close
	 */
	protected boolean apply_action()
	{
		// This base version acts on nothing and always allows the dialog to close.
		return true;
	}

	/**
	 * Closes the dialog.
	 * @param event the button's, or null
	 */
	void jButtonCancel_actionPerformed(ActionEvent event)
	{
		setVisible(false);
		dispose();
		if (_refreshCatalog && _parent instanceof ListSelection) ((ListSelection)_parent).updateCatalog();
	}
}
