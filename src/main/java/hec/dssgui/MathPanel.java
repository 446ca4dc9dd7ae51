package hec.dssgui;

import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A tab of the Math Functions window: an operator combo above a card for each operator, which
 * subclasses add to the card panel under the operator's name. The window's data sets reach
 * every card, and Compute runs the chosen operator on the data sets chosen in its card.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public abstract class MathPanel extends JPanel implements MathTab
{
	// Each flag starts with a different letter, Q, R, M and O, and getQualityFlagChar relies on
	// that.
	private static final String[] QUALITY_FLAGS = {"Questionable", "Rejected", "Missing", "Okay"};

	protected MathFrame2 _parent;
	protected JComboBox _opCombo;
	protected JPanel _cardPanel;
	protected TimeSeriesMath _tsmath = new TimeSeriesMath();
	protected PairedDataMath _pdmath = new PairedDataMath();

	protected MathPanel(MathFrame2 parent)
	{
		_parent = parent;
		// buildPanel runs from this constructor, so a subclass override runs before that
		// subclass's own field initializers.
		buildPanel();
	}

	protected void buildPanel()
	{
		setLayout(new BorderLayout());
		_opCombo = new JComboBox();
		JPanel opPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel opLabel = new JLabel("Operator:");
		opLabel.setLabelFor(_opCombo);
		opPanel.add(opLabel);
		opPanel.add(_opCombo);
		_cardPanel = new JPanel(new CardLayout());
		add(opPanel, BorderLayout.NORTH);
		add(_cardPanel, BorderLayout.CENTER);
	}

	/**
	 * The data sets to compute on: by default the one chosen in the window.
	 */
	public Vector getSelectedDataSets()
	{
		Vector dataSets = new Vector();
		if (_parent.getSelectedDataSet() != null) dataSets.add(_parent.getSelectedDataSet());
		return dataSets;
	}

	/**
	 * The positions in the window's data sets of those to compute on: by default the one chosen
	 * in the window.
	 */
	public int[] getSelectedIndices()
	{
		int index = _parent.getSelectedIndex();
		// An index of -1 means nothing is chosen and gives an empty array.
		return index < 0 ? new int[0] : new int[]{index};
	}

	/**
	 * Whether the card shown can compute; a card disabled for the chosen data set cannot.
	 */
	public boolean isComputable()
	{
		// Under CardLayout only the card shown is visible, so the first visible ComputablePanel
		// decides. With none, nothing can compute.
		for (Component card : _cardPanel.getComponents())
		{
			if (card.isVisible() && card instanceof ComputablePanel)
			{
				// A disabled card returns false without calling its own isComputable, so the
				// status line is not updated.
				return card.isEnabled() && ((ComputablePanel)card).isComputable();
			}
		}
		return false;
	}

	void setComputeButtonEnabled(boolean enabled)
	{
		_parent.setComputeButtonEnabled(enabled);
	}

	void setStatusLineText(String text)
	{
		_parent.setStatusLineText(text);
	}

	/**
	 * Sets the status line to the prefix, the text of the label or button without its colon, and
	 * the suffix: "No ", "Units:", " entered." gives "No Units entered.".
	 */
	void setStatusLineText(String prefix, JComponent component, String suffix)
	{
		// Anything other than a JLabel must be an AbstractButton, or the cast throws.
		String text = component instanceof JLabel ? ((JLabel)component).getText() : ((AbstractButton)component).getText();
		text = text.trim();
		// Trimming comes first so that surrounding spaces do not hide the colon, and only one
		// trailing colon is dropped: " Selected Data Set:" gives "Selected Data Set".
		if (text.endsWith(":")) text = text.substring(0, text.length() - 1);
		setStatusLineText(prefix + text + suffix);
	}

	void clearStatusLineText()
	{
		setStatusLineText(" ");
	}

	String[] getQualityFlagList()
	{
		return QUALITY_FLAGS;
	}

	/**
	 * The letter that stands for a quality flag: "Q" for "Questionable".
	 */
	String getQualityFlagChar(String item)
	{
		// The item must not be empty, or substring throws.
		return item.substring(0, 1);
	}

	private void forEachCard(java.util.function.Consumer<ComputablePanel> action)
	{
		for (Component card : _cardPanel.getComponents())
		{
			if (card instanceof ComputablePanel) action.accept((ComputablePanel)card);
		}
	}

	public void setSelectedDataContainer(DataContainer dc)
	{
		forEachCard(card -> card.setSelectedDataContainer(dc));
		setComputeButtonEnabled(isComputable());
	}

	public void setDataContainers(Vector dataSetVector)
	{
		forEachCard(card -> card.setDataContainers(dataSetVector));
	}

	public void updateSelectedDataSet(int index, DataContainer dc)
	{
		// The list is set before the selection so that cards leaving out the chosen data set
		// filter the new list.
		setDataContainers(_parent.getDataSets());
		setSelectedDataContainer(dc);
	}

	public void tabChangedTo()
	{
		updateSelectedDataSet(_parent.getSelectedIndex(), _parent.getSelectedDataSet());
	}

	/**
	 * The tab keeps no state to restore.
	 */
	public boolean canRestore()
	{
		return false;
	}

	/**
	 * Enables the Compute button when the card can compute, after each key typed.
	 */
	class ComputeKeyListener extends KeyAdapter
	{
		@Override
		public void keyReleased(KeyEvent e)
		{
			setComputeButtonEnabled(isComputable());
		}
	}

	/**
	 * Enables the Compute button when the card can compute, after each action.
	 */
	class ComputeActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			setComputeButtonEnabled(isComputable());
		}
	}

	/**
	 * A card with its own controls above a list of all the data sets, of which those chosen are
	 * computed on. Choosing one in the list tells the card through setSelectedDataContainer.
	 * Disabling the card disables its controls, not the list.
	 */
	abstract class MathCardListPanel extends JPanel implements ComputablePanel
	{
		protected JPanel _dataSetListPanel = new JPanel(new BorderLayout());
		private final JList _dataSetList = new JList();

		MathCardListPanel()
		{
			super(new GridBagLayout());
			_dataSetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			_dataSetList.addListSelectionListener(e -> {
				// Skips the events sent while the selection is still being changed.
				if (e.getValueIsAdjusting()) return;
				// With several chosen, getSelectedValue is the one with the lowest index. When the
				// selection is cleared the card is not told, but the Compute button is still
				// updated.
				if (_dataSetList.getSelectedValue() != null)
				{
					setSelectedDataContainer((DataContainer)_dataSetList.getSelectedValue());
				}
				setComputeButtonEnabled(MathPanel.this.isComputable());
			});
			JLabel label = new JLabel("Data Sets:");
			label.setLabelFor(_dataSetList);
			_dataSetListPanel.add(label, BorderLayout.NORTH);
			_dataSetListPanel.add(new JScrollPane(_dataSetList), BorderLayout.CENTER);
		}

		protected abstract void buildPanel();

		public void setSelectedDataContainer(DataContainer dc)
		{
		}

		/**
		 * Lists the data sets, keeping those chosen that are still there.
		 */
		public void setDataContainers(Vector dataSetVector)
		{
			// Read before setListData, which clears the selection.
			java.util.List selected = _dataSetList.getSelectedValuesList();
			_dataSetList.setListData(dataSetVector == null ? new Vector() : dataSetVector);
			for (Object dc : selected)
			{
				// Data sets are found again by equals. Those no longer listed lose their
				// selection, and so do all of them when the vector is null.
				int index = dataSetVector == null ? -1 : dataSetVector.indexOf(dc);
				if (index >= 0) _dataSetList.addSelectionInterval(index, index);
			}
		}

		public JList getDataSetList()
		{
			return _dataSetList;
		}

		/**
		 * The positions of the data sets chosen, which are their positions in the window.
		 */
		public int[] getSelectedIndices()
		{
			// This holds only while the list is filled with the window's full vector in the
			// window's order, as updateSelectedDataSet does.
			return _dataSetList.getSelectedIndices();
		}

		public Vector getSelectedDataSets()
		{
			return new Vector(_dataSetList.getSelectedValuesList());
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			for (Component component : getComponents())
			{
				// The list panel is skipped so that data sets can still be chosen while the card
				// is disabled.
				if (component != _dataSetListPanel) component.setEnabled(enabled);
			}
		}
	}

	/**
	 * A card that is only the list of data sets.
	 */
	class DataSetListPanel extends MathCardListPanel
	{
		DataSetListPanel()
		{
			super();
			// _dataSetListPanel comes from a field initializer of MathCardListPanel, so it exists
			// by the time buildPanel adds it.
			buildPanel();
		}

		@Override
		protected void buildPanel()
		{
			add(_dataSetListPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 5, 0, 5), 0, 0));
		}

		@Override
		public boolean isComputable()
		{
			if (getSelectedIndices().length == 0)
			{
				setStatusLineText("No data sets selected.");
				return false;
			}
			clearStatusLineText();
			return true;
		}

		@Override
		public void setVisible(boolean visible)
		{
			super.setVisible(visible);
			// CardLayout hides the old card before it shows the new one, so the status line ends
			// with the message of the card shown.
			isComputable();
		}
	}

	/**
	 * A card of the data sets to merge, one after another, into the time series chosen in the
	 * window.
	 */
	class MultipleDataSetListPanel extends DataSetListPanel
	{
		@Override
		public boolean isComputable()
		{
			// With nothing chosen in the window this fails too, since instanceof is false for
			// null.
			if (!(_parent.getSelectedDataSet() instanceof hec.io.TimeSeriesContainer))
			{
				setStatusLineText("The selected data set is not a time series.");
				return false;
			}
			return super.isComputable();
		}
	}

	/**
	 * A card with a list of the data sets of a class (all when no class is set), without the one
	 * chosen in the window when so set, of which one is chosen for the computation with the one
	 * chosen in the window. That one must be of the selected class type, when one is set.
	 */
	public class DataSetPanel extends JPanel implements ComputablePanel
	{
		protected JLabel _dataSetLabel = new JLabel("Data Set:");
		protected JList _dataSetList = new JList();
		protected JScrollPane _dataSetScrollPane = new JScrollPane(_dataSetList);
		private Class _listClassType;
		private Class _selectedClassType;
		/**
		 * By default the data set chosen in the window is listed as well.
		 */
		private boolean _showSelectedContainer = true;
		private Vector _dataContainers = new Vector();

		public DataSetPanel()
		{
			_dataSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_dataSetLabel.setLabelFor(_dataSetList);
			_dataSetList.addListSelectionListener(e -> {
				if (e.getValueIsAdjusting()) return;
				dataSetListSelectionChanged(getSelectedDataContainer());
				setComputeButtonEnabled(MathPanel.this.isComputable());
			});
			buildPanel();
		}

		protected void buildPanel()
		{
			setLayout(new GridBagLayout());
			Insets insets = new Insets(5, 5, 0, 5);
			add(_dataSetLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, insets, 0, 0));
			add(_dataSetScrollPane, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
		}

		public void setSelectedClassType(Class classType)
		{
			_selectedClassType = classType;
		}

		public void setListClassType(Class classType)
		{
			_listClassType = classType;
			fillList();
		}

		public void setShowSelectedContainer(boolean show)
		{
			_showSelectedContainer = show;
			fillList();
		}

		public void setDataSetLabel(String text, char mnemonic)
		{
			_dataSetLabel.setText(text);
			_dataSetLabel.setDisplayedMnemonic(mnemonic);
		}

		public DataContainer getSelectedDataContainer()
		{
			return (DataContainer)_dataSetList.getSelectedValue();
		}

		public boolean isComputable()
		{
			// isInstance is false for null, so with a class type set, a window with nothing chosen
			// cannot compute.
			if (_selectedClassType != null && !_selectedClassType.isInstance(_parent.getSelectedDataSet()))
			{
				setStatusLineText("The selected data set cannot be used here.");
				return false;
			}
			if (_dataSetList.getSelectedIndex() == -1)
			{
				// With the default label this reads "No Data Set selected.".
				setStatusLineText("No ", _dataSetLabel, " selected.");
				return false;
			}
			clearStatusLineText();
			return true;
		}

		public void setSelectedDataContainer(DataContainer dc)
		{
			fillList();
		}

		public void setDataContainers(Vector dataSetVector)
		{
			_dataContainers = dataSetVector == null ? new Vector() : dataSetVector;
			fillList();
		}

		private void fillList()
		{
			// Saved before setListData clears the selection. It is chosen again by equals only
			// when it is still listed.
			Object selected = _dataSetList.getSelectedValue();
			Vector items = new Vector();
			for (Object dc : _dataContainers)
			{
				// The data set chosen in the window is left out by identity, not by equals.
				if ((_listClassType == null || _listClassType.isInstance(dc))
					&& (_showSelectedContainer || dc != _parent.getSelectedDataSet())) items.add(dc);
			}
			_dataSetList.setListData(items);
			if (selected != null) _dataSetList.setSelectedValue(selected, false);
		}

		/**
		 * Told when the data set chosen in the list changes.
		 */
		public void dataSetListSelectionChanged(DataContainer dc)
		{
		}

		public void setStatusLineText(String text)
		{
			MathPanel.this.setStatusLineText(text);
		}

		public void setStatusLineText(String prefix, JComponent component, String suffix)
		{
			MathPanel.this.setStatusLineText(prefix, component, suffix);
		}
	}
}
