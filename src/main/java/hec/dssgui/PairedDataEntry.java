/*
 * Shows a frame for entering or editing paired data, with a PairedDataEntryPanel filling the top
 * and a row of Plot, Save and Cancel buttons below it. The constructor runs setup, which calls
 * build, so the panel and buttons exist before setData, setPathname or setCheckDataAlreadyExists
 * are called, and each of those forwards to the panel. Save hands the write to the panel and hides
 * the frame only when the panel reports true. Hiding through Save or Cancel then refreshes the
 * parent's catalog if the panel has saved a record and the parent is a ListSelection.
 */
package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.io.PairedDataContainer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

/**
 * 
 * 
 * Frame used to enter or edit paired data manually. Use a method
 * to set the pathname.
 * 
 */
public class PairedDataEntry extends RmaJFrame
{
    /**
     * Open DSS file passed to the panel, which writes records through it.
     */
    protected DssDataManager _dataManager = null;
    /**
     * Owner frame, used to place this frame when it is shown and, when it is a ListSelection, to
     * refresh its catalog after a save.
     */
    protected Frame _parent=null;
    protected JPanel buttonPanel;
    protected JButton plotButton,saveButton,CancelButton;
    /**
     * Set by the first addNotify so the frame grows by its insets only once, even if the peer is
     * created again.
     */
    protected boolean fComponentsAdjusted = false;
    
    /**
     * Created in build, and every forwarding method relies on it, so none of them may run before
     * the constructor finishes.
     */
    private PairedDataEntryPanel _pairedDataPanel;
    

	/**
	 * 	
	 * @param parent the parent frame.
	 * @param dataManager An open dss file.
	 */
    public PairedDataEntry(Frame parent,DssDataManager dataManager)
	{
		_parent = parent;
		_dataManager = dataManager;
		setup();
	}

	/**
	 * Sets up this frame
	 */
    public void setup()
	{
	    setTitle("Manual Paired Data Entry");
		getContentPane().setLayout(new GridBagLayout());
		setSize(500,700);
		build();
	}

	protected void build()
	{
		// The panel receives both this frame and the owner, so its overwrite check and catalog
		// refresh can reach the owner frame.
		_pairedDataPanel = new PairedDataEntryPanel(this,_parent,_dataManager);

		GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = GridBagConstraints.RELATIVE;
    	gbc.gridy = GridBagConstraints.RELATIVE;
    	// REMAINDER ends the row, and weights of 1 with BOTH fill let the panel take all extra
    	// space, so the button panel added next lands on a new row below it.
    	gbc.gridwidth= GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets=RmaInsets.INSETS5505;
		getContentPane().add(_pairedDataPanel,gbc);
		// The buttons must exist before registerListeners attaches to them, or it throws a
		// NullPointerException.
		buildOKButtonPanel();
        registerListeners();
		Help.setHelp(this, Help.pairedDataEntryDialogHelp);
	}
	
	/**
	 * Fills in the table with the paired data. 
	 * 
	 * @param pairedDataContainer
	 */
		public void setData(PairedDataContainer pairedDataContainer)
		{
		_pairedDataPanel.setData(pairedDataContainer);
		}

	/**
	 * Sets the pathname for this dialog. This is to copy the paired data names used
	 * with an existing DSS record or to create a new record. 
	 * @param pathname The pathname you want for the page
	 */
	public void setPathname(String pathname)
	{
		_pairedDataPanel.setPathname(pathname);
	}
	protected void buildOKButtonPanel()
	{
		buttonPanel = new JPanel();
    	buttonPanel.setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridwidth= GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.anchor = GridBagConstraints.NORTH;
    	// weighty stays 0, so the button row keeps its preferred height while the data panel
    	// absorbs any resizing.
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	((GridBagLayout)this.getContentPane().getLayout()).setConstraints(buttonPanel, gbc);
   		getContentPane().add(buttonPanel);
   		
   		plotButton = new JButton();
   		plotButton.setText("Plot");
   		plotButton.setForeground(new java.awt.Color(0));
		gbc = new GridBagConstraints();
   		// Plot, Save and Cancel sit in columns 0, 1 and 2 of one row, the 30-pixel left inset on
   		// the last two spaces them apart, and an ipadx of 40 widens each button.
   		gbc.gridx = 0;
   		gbc.gridy = 0;
   		gbc.gridwidth = 1;
   		gbc.fill = GridBagConstraints.NONE;
   		gbc.insets=new java.awt.Insets(36,0,16,0);
   		gbc.ipadx = 40;
   		gbc.ipady = 3;
   		((GridBagLayout)buttonPanel.getLayout()).setConstraints(plotButton, gbc);
   		buttonPanel.add(plotButton);
   		
   		saveButton = new JButton();
   		saveButton.setText("Save");
   		saveButton.setForeground(new java.awt.Color(0));
   		gbc = new GridBagConstraints();
   		gbc.gridx = 1;
   		gbc.gridy = 0;
   		gbc.gridwidth = 1;
   		gbc.fill = GridBagConstraints.NONE;
   		gbc.insets=new java.awt.Insets(36,30,16,0);
   		gbc.ipadx = 40;
   		gbc.ipady = 3;
   		((GridBagLayout)buttonPanel.getLayout()).setConstraints(saveButton, gbc);
   		buttonPanel.add(saveButton);
   		
   		CancelButton = new JButton();
   		CancelButton.setText("Cancel");
   		CancelButton.setForeground(new java.awt.Color(0));
   		gbc = new GridBagConstraints();
   		gbc.gridx = 2;
   		gbc.gridy = 0;
   		gbc.gridwidth = 1;
   		gbc.fill = GridBagConstraints.NONE;
   		gbc.insets=new java.awt.Insets(36,30,16,0);
   		gbc.ipadx = 40;
   		gbc.ipady = 3;
   		((GridBagLayout)buttonPanel.getLayout()).setConstraints(CancelButton, gbc);
   		buttonPanel.add(CancelButton);   		   		
	}
	protected void registerListeners()
	{	
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		plotButton.addActionListener(lSymAction);
		CancelButton.addActionListener(lSymAction);
		saveButton.addActionListener(lSymAction);
	}
	public void setVisible(boolean b)
	{
		if(b)
		{
			// Centres the frame over the owner each time it is shown, and with a null owner Swing
			// centres it on the screen.
			setLocationRelativeTo(_parent);
		}
		super.setVisible(b);
	}
	
	/* 
	 ** Creates the peer and, the first time, grows the frame by its insets
	 ** and shifts the components accordingly.
	 */
	public void addNotify()
	{
	// Record the size of the window prior to calling parent's addNotify.
	Dimension d = getSize();
	// Insets are only known once the peer exists, so the size is read before this call and the
	// insets after it.
	super.addNotify();
	if (fComponentsAdjusted) return;
	// Adjust components according to the insets
	Insets ins = getInsets();
	// For example, a 500 by 700 size with insets of 8 left, 8 right, 30 top and 8 bottom becomes
	// 516 by 738, keeping the content area at the size set in setup.
	setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
	fComponentsAdjusted = true;
	}

	public void setCheckDataAlreadyExists(boolean checkDataAlreadyExists)	{
		_pairedDataPanel.setCheckDataAlreadyExists(checkDataAlreadyExists);
	}

    void OKButton_ActionPerformed(ActionEvent event)
    {
        // The panel returns true only after a successful write where the user declines to return
        // to data entry, so an empty, refused or failed save, or a Yes answer, leaves the frame
        // open.
        boolean status = saveData();
        if(status){
            setVisible(false);
            // _dataSaved may already be true from an earlier save after which the user chose to
            // keep editing.
            boolean dataSaved = _pairedDataPanel._dataSaved;
            if(dataSaved && (_parent instanceof ListSelection)){
                ListSelection parent = (ListSelection) _parent;
                parent.updateCatalog();
            }
        }
    }
    
    public boolean saveData(){
        return _pairedDataPanel.saveData();
    }

    void CancelButton_ActionPerformed(ActionEvent event)
    {
    	setVisible(false); // hide the Frame
        // Cancel still refreshes the catalog when an earlier save succeeded, since that record is
        // already written to the file.
        boolean dataSaved = _pairedDataPanel._dataSaved;
        if(dataSaved && (_parent instanceof ListSelection)){
            ListSelection parent = (ListSelection) _parent;
            parent.updateCatalog();
        }
    }

    /* SymWindow  */
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            // Closing the window only hides the frame and, unlike Cancel, never refreshes the
            // catalog.
            if (object == PairedDataEntry.this)
                JFrame1_WindowClosing(event);
        }
    }

    void JFrame1_WindowClosing(WindowEvent event)
    {
    	setVisible(false);
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            // One listener serves all three buttons and dispatches by comparing the event source
            // with each button field.
            if (object == saveButton)
                OKButton_ActionPerformed(event);
            else if (object == CancelButton)
                CancelButton_ActionPerformed(event);
            else if(object == plotButton)
    			_pairedDataPanel.plotButton_ActionPerformed(event);
        
        }
    }

}
