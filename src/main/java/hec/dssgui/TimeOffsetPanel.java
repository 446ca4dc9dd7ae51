/*
 * Edits a time offset as a whole-number amount plus a unit from Minute to Year, and
 * getIntervalString joins the two, e.g. 3 and "Hour" give "3Hour". In optional mode a check box
 * appears first, and the amount field and unit combo stay inactive until it is checked; while it
 * is unchecked the offset is "0Minute" and always valid. In non-optional mode the check box is
 * never shown but is kept selected, so the amount and unit are always used. Focus events from the
 * field and combo are passed on to the listeners added with addTimeIntervalFocusListener, as in
 * TimeIntervalPanel. setEnabled reapplies the check box rule so that enabling the panel doesn't
 * unlock unchecked inputs.
 */
package hec.dssgui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JPanel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;

public class TimeOffsetPanel extends JPanel implements FocusListener
{
    /**
     * Minimum value is 0 unless setMinimumValue changes it.
     */
    protected RmaJIntegerField _offsetAmtFld;
    protected RmaJComboBox _offsetCombo;
    /**
     * Every validity and output check reads this box, including in non-optional mode, where it is
     * hidden but selected.
     */
    protected RmaJCheckBox _specifyOffsetCheck;
    /**
     * The unit text is appended directly after the amount; entry 0 is the unit used for a zero
     * offset.
     */
    protected String []_offsetLengths =  { "Minute", "Hour", "Day", "Week", "Month", "Year" };
    /**
     * Decides whether setEnabled and requestFocus take the check box into account.
     */
    private boolean _optionalOffset;
    
    /**
     * Creates a new instance of TimeOffsetPanel
     */
    public TimeOffsetPanel()
    {
        // Defaults to optional mode, with the check box shown and unchecked.
        this(true);
    }
    
    public TimeOffsetPanel( boolean optional )
    {
        super( new GridBagLayout() );
        buildControls(optional);
    }
    
    /**
     * Lays the check box, the amount field and the unit combo left to right in columns 0 to 2 of
     * row 0.
     */
    protected void buildControls(boolean optional)
    {
        _optionalOffset = optional;
        _specifyOffsetCheck = new RmaJCheckBox( "  Offset" );
        _specifyOffsetCheck.setMnemonic('O');
        if (optional)
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(0, 0, 0, 0 );
            this.add( _specifyOffsetCheck, gbc );            
        }
        else
        {
            // Selected so that hasValidData and getIntervalString always use the amount and unit
            // in this mode.
            _specifyOffsetCheck.setSelected(true);
        }
        
        _offsetAmtFld = new RmaJIntegerField();
        _offsetAmtFld.setMinValue(0);
        _offsetAmtFld.setColumns(5);
        // In optional mode the field and combo start inactive and wait for the check box.
        _offsetAmtFld.setEditable( !optional);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Widens the 5-column field by 20 pixels of internal padding.
        gbc.ipadx = 20;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 5, 0, 0 );
        this.add( _offsetAmtFld, gbc );
        
        _offsetCombo = new RmaJComboBox(_offsetLengths);
        _offsetCombo.setEnabled( !optional);
        // The combo takes the field's font so both controls match.
        Font f = _offsetAmtFld.getFont();
        if (f != null)
        {
            _offsetCombo.setFont( f );
        }
        gbc = new GridBagConstraints();
        gbc.gridx = 2; gbc.gridy = 0;
        gbc.gridwidth = 1;
        // The last column absorbs the extra space, keeping the three controls packed in the
        // top-left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 5, 0, 0 );
        this.add( _offsetCombo, gbc );
        
        _specifyOffsetCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each click of the check box makes the amount field editable and the unit combo
                // enabled, or turns both off, to match its state.
                boolean enable = _specifyOffsetCheck.isSelected();
                _offsetAmtFld.setEditable(enable);
                _offsetCombo.setEnabled(enable);
            }
        });
    }
    
    public String getIntervalString()
    {
        if ( !hasValidData() )
            return null;
        
        // When unchecked, the result is "0" plus the first unit, i.e. "0Minute".
        if (_specifyOffsetCheck.isSelected())
        {
            return _offsetAmtFld.getText() + String.valueOf( _offsetCombo.getSelectedItem() );
        }
        else
        {
            return "0" + _offsetLengths[0];
        }    
    }
    
    public boolean isOffsetSelected()
    {
        return _specifyOffsetCheck.isSelected();
    }
       
    /**
     * Unchecked always counts as valid; when checked, both a non-empty amount and a chosen unit
     * are needed.
     */
    public boolean hasValidData()
    {
        if ( !_specifyOffsetCheck.isSelected() )
        {
            return true;
        }

        if (_offsetAmtFld.getText().length() < 1)
            return false;
        _offsetAmtFld.getValue();
        if (_offsetCombo.getSelectedIndex() < 0)
            return false;
        
        return true;
    }
    
    public void addKeyListener( KeyListener kl )
    {
        // Key listeners go to the amount field only.
        _offsetAmtFld.addKeyListener( kl );
    }
    
    public void addActionListener( ActionListener al )
    {
        // Action listeners fire on clicks of the check box, not on changes to the amount or unit.
        _specifyOffsetCheck.addActionListener( al );
    }
    
    public void addTimeIntervalFocusListener( FocusListener fl )
    {
        listenerList.add( FocusListener.class, fl );
        EventListener [] fListeners = getListeners( FocusListener.class );
        // The panel registers itself on the field and the combo only once, on the first
        // registration, so events aren't delivered twice.
        if ( fListeners.length == 1 )
        {
            _offsetAmtFld.addFocusListener( this );
            _offsetCombo.addFocusListener( this );
        }
    }
    
    public void focusGained( FocusEvent fe )
    {
        // Passes the field's or combo's event on to each registered listener.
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
    
    /**
     * Enabling everything would also make optional controls active, so afterwards they follow the
     * check box again, and stay off while the panel is disabled.
     */
    public void setEnabled( boolean enable )
    {
        super.setEnabled( enable );
        int cnt = this.getComponentCount();
        for ( int i = 0; i < cnt; i++ )
        {
            Component c = getComponent( i );
            c.setEnabled( enable );
        }
        if (_optionalOffset)
        {
            // Example: setEnabled(true) with the box unchecked leaves the field read-only and the
            // combo disabled; non-optional panels skip this step.
            enable = enable && _specifyOffsetCheck.isSelected();
            _offsetAmtFld.setEditable(enable);
            _offsetCombo.setEnabled( enable );
        }
    }
    
    /** Sets this component to request focus. */
    public void requestFocus()
    {
        // Focus goes to the check box when it is shown; otherwise to the amount field.
        if (_optionalOffset)
        {
            _specifyOffsetCheck.requestFocus();
        }
        else
        {
            _offsetAmtFld.requestFocus();            
        }
    }

	/**
	 * Will Set the minimum offset value for the offset field. 
	 * Defaults to minimum 0.  
	 * @param min: new minimum value. 
	 */
	public void setMinimumValue( int min ) { _offsetAmtFld.setMinValue( min ); }
}
