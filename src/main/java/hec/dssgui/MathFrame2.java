package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Math Functions window: the data sets read from the main window, one of which is chosen,
 * the tabs of operators that compute on them, and Compute, Plot, Tabulate, Save, Save As and
 * Close. A computed data set replaces the one it came from, or is added; Save writes those that
 * changed to the open file.
 */
@SuppressWarnings("serial")
public class MathFrame2 extends JFrame
{
	private final ListSelection _listSelection;
	private final DefaultComboBoxModel<DataContainer> _dataSets = new DefaultComboBoxModel<DataContainer>();
	private final JComboBox<DataContainer> _dataSetCombo = new JComboBox<DataContainer>(_dataSets);
	private final JTabbedPane _tabs = new JTabbedPane();
	private final JButton _computeButton = new JButton("Compute");
	private final JLabel _statusLine = new JLabel(" ");

	/**
	 * @param listSelection the main window, whose file Save writes to
	 * @param dataSets the data sets to compute on
	 */
	public MathFrame2(ListSelection listSelection, List<DataContainer> dataSets)
	{
		super("Math Functions");
		_listSelection = listSelection;
		// Adding to the empty model makes the first data set the chosen one, before any listener
		// is attached.
		for (DataContainer dc : dataSets) _dataSets.addElement(dc);

		JPanel dataSetPanel = new JPanel(new BorderLayout(5, 0));
		JLabel dataSetLabel = new JLabel(" Selected Data Set:");
		dataSetLabel.setLabelFor(_dataSetCombo);
		dataSetPanel.add(dataSetLabel, BorderLayout.WEST);
		dataSetPanel.add(_dataSetCombo, BorderLayout.CENTER);
		// The listener calls currentTab(), which is null until the first tab is added below, so no
		// selection change may happen between these two statements.
		_dataSetCombo.addActionListener(e -> currentTab().setSelectedDataContainer(getSelectedDataSet()));

		// The first tab added becomes selected without a change event, because the change listener
		// is attached after it; the constructor ends by calling tabChangedTo for it.
		addTab(new GeneralTab(this));
		_tabs.addChangeListener(e -> currentTab().tabChangedTo());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_computeButton.addActionListener(e -> compute());
		buttons.add(_computeButton);
		addButton(buttons, "Plot", () -> _listSelection.plot(selectedList()));
		addButton(buttons, "Tabulate", () -> _listSelection.tabulate(selectedList()));
		addButton(buttons, "Save", this::save);
		addButton(buttons, "Save As...", this::saveAs);
		addButton(buttons, "Close", this::dispose);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(_statusLine, BorderLayout.SOUTH);

		getContentPane().add(dataSetPanel, BorderLayout.NORTH);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Help.setHelp(this, Help.mathFunctionsHelp);
		setSize(800, 600);
		// Tells the first tab the data sets and the chosen one, as a tab change would.
		currentTab().tabChangedTo();
	}

	private void addTab(MathPanel tab)
	{
		_tabs.addTab(tab.getTabName(), tab);
	}

	private static void addButton(JPanel panel, String text, Runnable action)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		panel.add(button);
	}

	private MathTab currentTab()
	{
		return (MathTab)_tabs.getSelectedComponent();
	}

	private List<DataContainer> selectedList()
	{
		// With nothing chosen, Plot and Tabulate get an empty list rather than a list holding
		// null.
		return getSelectedDataSet() == null ? Collections.emptyList() : Collections.singletonList(getSelectedDataSet());
	}

	private void compute()
	{
		// When the tab reports failure, the status line keeps whatever the tab wrote.
		if (currentTab().compute()) setStatusLineText("Computed.");
	}

	/**
	 * Writes the data sets that changed to the open file, and lists its records again.
	 */
	private void save()
	{
		DssDataManager dataManager = _listSelection.getDataManager();
		int saved = 0;
		// Writes stop at the first failure. The data sets written before it stay saved and
		// unmodified, and the catalog is not listed again.
		for (DataContainer dc : getModifiedDataSets())
		{
			// Any result other than zero from writeData counts as a failure.
			if (dataManager.writeData(dc) != 0)
			{
				setStatusLineText("Unable to save " + dc.fullName);
				return;
			}
			// Cleared only after a successful write, so the next Save skips this data set.
			dc.modified = false;
			saved++;
		}
		// Runs even when nothing was written.
		_listSelection.updateCatalog();
		setStatusLineText(saved == 0 ? "Nothing has changed to save." : "Saved " + saved + " data sets.");
	}

	/**
	 * Writes the chosen data set under a pathname the user edits.
	 */
	private void saveAs()
	{
		if (getSelectedDataSet() == null) return;
		new SaveAs(_listSelection, _listSelection.getDataManager(), getSelectedDataSet()).setVisible(true);
		_listSelection.updateCatalog();
	}

	/**
	 * All the data sets, in order.
	 */
	public Vector<DataContainer> getDataSets()
	{
		Vector<DataContainer> dataSets = new Vector<DataContainer>();
		for (int i = 0; i < _dataSets.getSize(); i++) dataSets.add(_dataSets.getElementAt(i));
		return dataSets;
	}

	/**
	 * The data sets at the positions given.
	 */
	public DataContainer[] getDataSets(int[] indices)
	{
		DataContainer[] dataSets = new DataContainer[indices.length];
		// Each index must lie from 0 to getSize() - 1; the model returns null for any other, and
		// that null lands in the array.
		for (int i = 0; i < indices.length; i++) dataSets[i] = _dataSets.getElementAt(indices[i]);
		return dataSets;
	}

	public DataContainer getSelectedDataSet()
	{
		return (DataContainer)_dataSets.getSelectedItem();
	}

	public int getSelectedIndex()
	{
		return _dataSetCombo.getSelectedIndex();
	}

	public void setSelectedIndex(int index)
	{
		_dataSetCombo.setSelectedIndex(index);
	}

	/**
	 * Puts the data set in place of the chosen one.
	 */
	public void updateSelectedDataSet(DataContainer dc)
	{
		// Something must be chosen: an index of -1 makes removeElementAt throw.
		int index = getSelectedIndex();
		_dataSets.removeElementAt(index);
		// Removing and inserting at the same index keeps the data set's position, so the positions
		// the tabs hold stay valid.
		_dataSets.insertElementAt(dc, index);
		// Removing the chosen element moved the selection to a neighbour. This makes the new data
		// set the chosen one, which also reaches the current tab through the combo's listener.
		_dataSets.setSelectedItem(dc);
		currentTab().updateSelectedDataSet(index, dc);
	}

	/**
	 * Adds a data set, which becomes the chosen one.
	 */
	public void addDataSet(DataContainer dc)
	{
		_dataSets.addElement(dc);
		_dataSets.setSelectedItem(dc);
		// The new data set is the last element, so its index is the size less one.
		currentTab().updateSelectedDataSet(_dataSets.getSize() - 1, dc);
	}

	/**
	 * The data sets changed since they were read or saved.
	 */
	public Vector<DataContainer> getModifiedDataSets()
	{
		Vector<DataContainer> modified = new Vector<DataContainer>();
		for (DataContainer dc : getDataSets())
		{
			if (dc.modified) modified.add(dc);
		}
		return modified;
	}

	void setComputeButtonEnabled(boolean enabled)
	{
		_computeButton.setEnabled(enabled);
	}

	void setStatusLineText(String text)
	{
		_statusLine.setText(text);
	}
}
