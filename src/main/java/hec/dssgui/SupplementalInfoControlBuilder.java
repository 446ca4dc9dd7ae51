/*
 * Builds labelled form rows inside a caller-supplied container by adding each component with one
 * shared GridBagConstraints object that is changed just before every add. The add methods for
 * combo boxes, text fields, integer fields and decimal fields each add a label first (weight 0, no
 * fill, width 1) and then the field (weightx 1, horizontal fill, the requested width). Each such
 * method also links the label to its field with setLabelFor and sets a displayed mnemonic when one
 * is given. Grid positions are RELATIVE, so the order of calls decides the layout. Settings a
 * method doesn't overwrite, such as insets or the weights before addPanel, carry over to later
 * adds.
 */
package hec.dssgui;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

public class SupplementalInfoControlBuilder
{
	/**
	 * Target for every add; it is never replaced after construction.
	 */
	Container container;
	/**
	 * Shared by all add methods: each resets weight, width and fill, while anchor and insets
	 * persist between calls.
	 */
	GridBagConstraints gbc;

	public SupplementalInfoControlBuilder( Container c )
	{
		container = c;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// These insets apply to every control until addPanel replaces them; addSeparator changes
		// them only for its own add.
		gbc.insets = RmaInsets.INSETS5505;
		// Each control goes right after the previous one; a gridwidth of REMAINDER ends the row.
		gbc.gridx = GridBagConstraints.RELATIVE; 
		gbc.gridy = GridBagConstraints.RELATIVE; 				
	}

	<T> RmaJComboBox<T> addComboBox( String label, Character mnemonic,
								   T[] choices, int width,	boolean readOnly )
	{
		// Copies the choices into a Vector for the combo constructor; a null array leaves the
		// combo empty instead of failing in the loop.
		Vector<T> items = new Vector<>();
		for ( int i = 0; choices != null && i < choices.length; i++ )
		{
			items.add( choices[ i ] );
		}
		JLabel lbl = new JLabel( label );
		// The label is added before the combo so it takes the cell to the combo's left.
		this.addLabel( lbl );
		if ( mnemonic != null )
		    lbl.setDisplayedMnemonic( mnemonic );
		RmaJComboBox<T> combo = new RmaJComboBox<>( items );
		combo.setModifiable( !readOnly );		
		// Ties the label to the combo, so a displayed mnemonic moves focus to the combo.
		lbl.setLabelFor( combo );		
		// The combo gets the extra horizontal space, while its label keeps weight 0.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = width;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		container.add( combo, gbc );
		return combo;
	}

	JLabel addLabel( String text )
	{
		JLabel label = new JLabel( text );

		return addLabel( label );
	}

	private JLabel addLabel( JLabel label )
	{
		return addLabel( label, 1 );
	}

	/**
	 * Resets weight and fill because the previous field leaves weightx 1 and HORIZONTAL fill,
	 * which would otherwise stretch the label.
	 */
	JLabel addLabel( JLabel label, int width )
	{
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = width;
		gbc.fill = GridBagConstraints.NONE;
		container.add( label, gbc );

		return label;
	}

    RmaJTextField addTextField( String label, int width )
    {
        // Same as the three-argument form, without a mnemonic.
        return addTextField( label, null, width );
    }

    RmaJTextField addTextField( String label, Character mnemonic, int width )
    {
        JLabel lbl1 = new JLabel( label );
        return addTextField( lbl1, mnemonic, width );
    }

    RmaJTextField addTextField( JLabel lbl1, Character mnemonic, int width)
    {

        // Add a lbl before the field
        this.addLabel( lbl1 );

        // Set displayed mnemonic only if it is provided
        if ( mnemonic != null )
            lbl1.setDisplayedMnemonic( mnemonic );

        // Add a text field
        RmaJTextField comp = addTextField( width );

        lbl1.setLabelFor( comp );

        return comp;
    }

    /**
     * Unlike the text fields, this field is left at its default editability and background.
     */
    RmaJIntegerField addIntegerField( String label, Character mnemonic, int width )
    {
        // Add a label before the field
        JLabel lbl = this.addLabel( label );

        // Add an integer field
        RmaJIntegerField comp = new RmaJIntegerField();

        // Set displayed mnemonic only if it is provided
        if ( mnemonic != null )
            lbl.setDisplayedMnemonic( mnemonic );

        lbl.setLabelFor( comp );
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = width;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        container.add( comp, gbc );

        return comp;
    }

    /**
     * The label is added before the field, and readOnly turns off editing of the decimal field.
     */
    RmaJDecimalField addDoubleField( JLabel lbl1, Character mnemonic, int width, boolean readOnly )
    {

        // Add a lbl before the field
        this.addLabel( lbl1 );

        // Add a decimal field
        RmaJDecimalField comp = new RmaJDecimalField();

        // Set displayed mnemonic only if it is provided
        if ( mnemonic != null )
            lbl1.setDisplayedMnemonic( mnemonic );

        lbl1.setLabelFor( comp );

        comp.setEditable( !readOnly );

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = width;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        container.add( comp, gbc );

        return comp;
    }

    RmaJDecimalField addDoubleField( String label, Character mnemonic, int width, boolean readOnly )
    {
        JLabel lbl1 = new JLabel( label );
        return addDoubleField( lbl1, mnemonic, width, readOnly );
    }

	/**
	 * Every text field from this builder passes through here, so all are read-only with a light
	 * grey (245, 245, 245) background.
	 */
	private RmaJTextField addTextField( int width )
	{
		RmaJTextField comp = new RmaJTextField();
		comp.setEditable( false );
		Color color = new Color( 245, 245, 245 );
		comp.setBackground( color );

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = width;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		container.add( comp, gbc );

		return comp;
	}

	/**
	 * Spans the rest of the row, so the next control starts a new row.
	 */
	void addSeparator()
	{
		JSeparator sep = new JSeparator();
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
		// Saves and restores the insets so the controls after the separator keep the usual
		// spacing.
		Insets oldInset = gbc.insets;
		gbc.insets = RmaInsets.INSETS5555;
	    container.add( sep, gbc );
		gbc.insets = oldInset;
	}

	/**
	 * Weights carry over from the previous add because this method sets neither of them.
	 */
	void addPanel( JPanel p, int gridwidth, Insets insets )
	{
		gbc.gridwidth = gridwidth;
		// SOUTHWEST applies only to this panel, and the anchor goes back to NORTHWEST afterwards;
		// the given insets stay for later controls.
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = insets;
		container.add( p, gbc );
		gbc.anchor = GridBagConstraints.NORTHWEST;                    
	}
	
}
