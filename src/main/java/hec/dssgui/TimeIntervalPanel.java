/*
 * Shows one combo box of time-interval names taken from IntervalFactory's DSS7 intervals, with
 * nothing selected at first. The list can hold regular intervals sorted by length in seconds,
 * irregular intervals whose names start with "IR", or both, optionally followed by "Water Year".
 * Until the user picks an entry, hasValidData is false and getIntervalString returns null.
 * setMinimumInterval prunes the combo's model in place and keeps the current choice when it
 * survives. The panel registers itself once on the combo and passes each focus event on to the
 * listeners added with addTimeIntervalFocusListener.
 */
package hec.dssgui;

import hec.heclib.dss.DssIntervalUtility;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import mil.army.welsatra.hec.metadata.Interval;
import mil.army.welsatra.hec.metadata.IntervalFactory;

import rma.swing.RmaJComboBox;

public class TimeIntervalPanel extends JPanel implements FocusListener
{
	/**
	 * The panel's only child; selection, listeners and focus all go through it.
	 */
	protected RmaJComboBox<String> _intervalCombo;
	/**
	 * buildControls tests these codes; any other value yields an empty list, or only "Water Year"
	 * when that is requested.
	 */
	public static final int REGULAR = 1;
	public static final int IRREGULAR = 2;
	/**
	 * BOTH lists the regular intervals, then the irregular ones.
	 */
	public static final int BOTH = 3;
	
	/** Creates a new instance of TimeIntervalPanel */
	public TimeIntervalPanel()
	{
		// Regular intervals only, without "Water Year".
		super( new GridBagLayout() );
		buildControls( REGULAR, false );
	}
	
	/** Creates a new instance of TimeIntervalPanel */
	public TimeIntervalPanel( int intervalType )
	{
		super( new GridBagLayout() );
		buildControls( intervalType, false );
	}
	
	/** Creates a new instance of TimeIntervalPanel */
	public TimeIntervalPanel( int intervalType, boolean includeWaterYear )
	{
		super( new GridBagLayout() );
		buildControls( intervalType, includeWaterYear );
	}
	
	public void setMinimumInterval( int minutes )
	{
		// Remembers the current choice so it can be reselected after entries are removed.
		Object obj = null;
		if ( _intervalCombo.getSelectedIndex() > -1 )
		{
			obj = _intervalCombo.getSelectedItem();
		}
		
		// Only names from the regular list are checked, so irregular entries and "Water Year" stay
		// in the combo.
		List<String> vals = getIntervals( REGULAR, false );
		DefaultComboBoxModel model = (DefaultComboBoxModel) _intervalCombo.getModel();
		String lbl = null;
		int intl;

		for (int i = 0; i < vals.size(); i++ )
		{
            lbl = vals.get(i);
			if (lbl.startsWith("IR"))
			{
				model.removeElement( lbl );
				continue;
			}
			intl = DssIntervalUtility.lookupSeconds(lbl);
			// Seconds become whole minutes, e.g. 900 becomes 15; a failed lookup stays -1 and the
			// name is kept.
			if ( intl != -1 ) intl /= 60;
			// With minutes = 60, an interval of 900 seconds gives 15 and is removed, while one of
			// 3600 seconds gives 60 and stays.
			if ( intl != -1 && ( intl < minutes ))
			{
				model.removeElement( lbl );
			}
		}
		// Clears the selection, then reselects the saved item, so a choice that survived the
		// pruning stays selected.
		_intervalCombo.setSelectedIndex(-1);
		if (obj != null)
		{
			_intervalCombo.setSelectedItem(obj);
		}
	}
	
	/**
	 * Called from every constructor; it replaces _intervalCombo and adds it to the panel.
	 */
	protected void buildControls( int intervalType, boolean includeWaterYear )
	{
		List<String> vals = getIntervals( intervalType, includeWaterYear );
		
		_intervalCombo = new RmaJComboBox( vals.toArray() ); 
		// Starts with no selection, so hasValidData reports false until the user picks an
		// interval.
		_intervalCombo.setSelectedIndex(-1);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1;
		// Weight with no fill and a NORTHWEST anchor keeps the combo at its preferred size in the
		// top-left, 5 pixels from the left edge.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 0 );
		this.add( _intervalCombo, gbc );		
	}
	
	private static List<String> getIntervals(int intervalType, boolean includeWaterYear)
	{
		List<String> vals = new ArrayList<>();

		if(intervalType == REGULAR || intervalType == BOTH)
		{
			// Regular intervals replace the empty list, sorted from shortest to longest in
			// seconds.
			vals = IntervalFactory.findAllDss7(i -> i.isRegular())
					.stream()
					.sorted(Comparator.comparingInt(Interval::getSeconds))
					.map(Interval::toString)
					.collect(Collectors.toList());
		}
		if(intervalType == IRREGULAR || intervalType == BOTH)
		{
			// Irregular names are appended after the regular ones, in the order the factory gives
			// them.
			vals.addAll(IntervalFactory.findAllDss7(i -> !i.isRegular() && i.toString().startsWith("IR"))
					.stream()
					.map(Object::toString)
					.collect(Collectors.toList()));
		}

		if(includeWaterYear)
		{
			vals.add("Water Year");
		}
		return vals;
	}
	
	/**
	 * Returns null while nothing is selected; otherwise the selected interval name.
	 */
	public String getIntervalString()
	{
		if ( !hasValidData() )
			return null;
		
		return (String)_intervalCombo.getSelectedItem();
	}
	
	public boolean hasValidData()
	{
		if (_intervalCombo.getSelectedIndex() < 0)
			return false;
		
		return true;
	}
	
	@Deprecated
	public void addKeyListener( KeyListener kl )
	{
		// key listeners are ignored
	}
	
	/**
	 * Action listeners go directly to the combo, not to the panel.
	 */
	public void addActionListener( ActionListener al )
	{
		_intervalCombo.addActionListener( al );
	}
	
	public void addTimeIntervalFocusListener( FocusListener fl )
	{
		// Kept in the panel's own listener list, apart from the listeners added with
		// addFocusListener.
		listenerList.add( FocusListener.class, fl );
		EventListener [] fListeners = getListeners( FocusListener.class );
		// Only the first registration hooks the panel to the combo; hooking it again would deliver
		// every event once more to each listener.
		if ( fListeners.length == 1 )
		{
			_intervalCombo.addFocusListener( this );
		}
	}
	
	public void focusGained( FocusEvent fe )
	{
		// Passes the combo's event on unchanged to each registered listener.
		EventListener [] fListeners = getListeners( FocusListener.class );
		for ( int j = 0; j < fListeners.length; j++ )
		{
			((FocusListener)fListeners[j]).focusGained( fe ); 
		}
	}
	
	public void focusLost( FocusEvent fe )
	{
		EventListener [] fListeners = getListeners( FocusListener.class );
		for ( int j = 0; j < fListeners.length; j++ )
		{
			((FocusListener)fListeners[j]).focusLost( fe ); 
		}
	}
	
	public void setEnabled( boolean enable )
	{
		super.setEnabled( enable );
		// Carries the enabled state down to each child component, here the combo.
		int cnt = this.getComponentCount();
		for ( int i = 0; i < cnt; i++ )
		{
			Component c = getComponent( i );
			c.setEnabled( enable );
		}
	}
	
	/** Sets this component to request focus. */
	public void requestFocus()
	{
		// Focus is sent to the combo, because the panel itself takes no input.
		_intervalCombo.requestFocus();
	}
}
