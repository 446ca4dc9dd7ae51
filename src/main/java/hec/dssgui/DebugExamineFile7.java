package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.stringContainer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJTable;

/**
 * A view of the words of a DSS file from an address on, each as a long, two ints, a double, two
 * floats and eight characters. Go To moves the view to the address typed, Previous and Next by a
 * view's length, and the popup's Go To opens a view at the address in the cell chosen.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class DebugExamineFile7 extends JFrame
{
	// Nine columns, matching the nine strings in each row from decodeArray.
	private static final String[] COLUMNS = {"Word", "Address", "Long", "Int 1", "Int 2", "Double", "Float 1",
		"Float 2", "Characters"};

	protected HecDataManager _dataManager;
	// The address of the first word shown; Next and Previous move it by _numberWords.
	protected long _start;
	protected int _numberWords;
	protected JTextField _goTo = new JTextField(12);
	protected RmaJTable _table;
	protected JPopupMenu _popup;
	protected JMenuItem _gotoMenuItem;
	protected JMenuItem _modifyMenuItem;
	protected JPanel _lowerPanel;
	protected JPanel _cmdPanel;
	protected JButton _previousButton;
	protected JButton _nextButton;
	private DefaultTableModel _model;

	/**
	 * A view for a subclass to build.
	 */
	protected DebugExamineFile7()
	{
	}

	public DebugExamineFile7(HecDataManager dataManager, long address, int numberWords)
	{
		_dataManager = dataManager;
		_start = address;
		_numberWords = numberWords;
		// Must come before the popup is set, because initialize creates _table.
		initialize(COLUMNS, getDecodedInfo(dataManager, address, numberWords));
		_popup = new JPopupMenu();
		_gotoMenuItem = new JMenuItem("Go To");
		_gotoMenuItem.addActionListener(e -> goToPopup());
		_popup.add(_gotoMenuItem);
		_table.setPopupMenu(_popup);
		_table.setEditable(false);
		// The title keeps the starting address even after the view moves.
		setTitle(dataManager.DSSFileName() + " at " + address);
	}

	/**
	 * Builds the view: the table of the rows, and below it Go To, Previous and Next.
	 */
	protected void initialize(String[] columnNames, Vector rows)
	{
		_model = new DefaultTableModel(columnNames, 0);
		_table = new RmaJTable(_model);
		_table.setCellSelectionEnabled(true);
		setRows(rows);
		_lowerPanel = new JPanel();
		_lowerPanel.add(new JLabel("Address:"));
		_lowerPanel.add(_goTo);
		JButton goButton = new JButton("Go To");
		goButton.addActionListener(e -> goTo());
		_lowerPanel.add(goButton);
		_cmdPanel = new JPanel();
		_previousButton = new JButton("Previous");
		_previousButton.addActionListener(e -> previous());
		_cmdPanel.add(_previousButton);
		_nextButton = new JButton("Next");
		_nextButton.addActionListener(e -> {
			// Next has no upper bound, while Previous stops at 0.
			_start += _numberWords;
			setRows(getDecodedInfo(_dataManager, _start, _numberWords));
		});
		_cmdPanel.add(_nextButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_lowerPanel, BorderLayout.NORTH);
		south.add(_cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(900, 600);
	}

	/**
	 * The rows of the words from the address on, as decodeArray makes them.
	 */
	Vector getDecodedInfo(HecDataManager dataManager, long address, int numberWords)
	{
		long[] words = dataManager.debugLook7(address, numberWords);
		// Each word gives two ints, low then high, so the array is twice the word count.
		int[] array = new int[2 * words.length];
		for (int i = 0; i < words.length; i++)
		{
			int[] low = new int[1];
			int[] high = new int[1];
			DebugUtility.i8toi4(words[i], low, high);
			array[2 * i] = low[0];
			array[2 * i + 1] = high[0];
		}
		return decodeArray(array, address);
	}

	/**
	 * A row for each pair of ints, a word: its number, address, long, two ints, double, two
	 * floats and characters.
	 */
	protected Vector decodeArray(int[] array, long address)
	{
		Vector rows = new Vector();
		// i + 1 < length drops a last unpaired int.
		for (int i = 0; i + 1 < array.length; i += 2)
		{
			long[] lvalue8 = new long[1];
			int[] value4a = new int[1];
			int[] value4b = new int[1];
			stringContainer cdouble = new stringContainer();
			stringContainer creala = new stringContainer();
			stringContainer crealb = new stringContainer();
			stringContainer cvalue = new stringContainer();
			DebugUtility.ConvertToVariousFormats(new int[]{array[i], array[i + 1]}, lvalue8, value4a, value4b,
				cdouble, creala, crealb, cvalue, new int[8]);
			// Rows count from 1 and the address is the start plus the word index; from address 100
			// the third row is word 3 at 102.
			rows.add(new String[]{Integer.toString(i / 2 + 1), Long.toString(address + i / 2), Long.toString(lvalue8[0]),
				Integer.toString(value4a[0]), Integer.toString(value4b[0]), cdouble.string, creala.string,
				crealb.string, cvalue.string});
		}
		return rows;
	}

	void setRows(Vector rows)
	{
		// Clears the table first so each view replaces the last.
		_model.setRowCount(0);
		for (Object row : rows) _model.addRow((Object[])row);
	}

	protected void goTo()
	{
		go(_goTo.getText());
	}

	/**
	 * Shows the words from the address typed on.
	 */
	void go(String address)
	{
		try
		{
			// If the text does not parse, _start and the rows are left as they were.
			_start = Long.parseLong(address.trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "Invalid number provided");
			return;
		}
		setRows(getDecodedInfo(_dataManager, _start, _numberWords));
	}

	protected void previous()
	{
		// From 10 with 30 words, Previous goes to 0 instead of a negative address.
		_start = Math.max(0, _start - _numberWords);
		setRows(getDecodedInfo(_dataManager, _start, _numberWords));
	}

	/**
	 * Opens a view at the address in the cell chosen.
	 */
	protected void goToPopup()
	{
		Object cell = _table.getSelectedCellData();
		try
		{
			// Always a new window of 30 words, whatever this view's length; an empty selection
			// reads as "null" and gets the message.
			new DebugExamineFile7(_dataManager, Long.parseLong(String.valueOf(cell)), 30).setVisible(true);
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "Invalid number provided");
		}
	}

	/**
	 * The words of the file are only viewed here.
	 */
	void modify()
	{
		JOptionPane.showMessageDialog(this, "Words of the file cannot be changed here.");
	}
}
