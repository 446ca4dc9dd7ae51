/*
 * Adds one labelled file-name row to a caller's GridBagLayout panel on the given grid row. The row
 * holds a label in column 0, a text field spanning columns 1 to 3, a Browse button in column 4
 * and, when editing is allowed, an Edit button in column 5. The class is not a component itself,
 * so callers stack several rows by giving distinct y positions. Browse opens a file chooser and
 * writes the choice into the field, and Edit forwards an "edit" ActionEvent to listeners
 * registered through addActionListener. dirty reports whether the name was set in code or now
 * differs from the one given at construction.
 */
package hec.dssgui.options;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import rma.swing.RmaJTextField;

public class FilePanel {

	RmaJTextField fileNameText;
	/**
	 * Name passed to the constructor; dirty compares against it.
	 */
	String originalName;
	/**
	 * Set by setFileName and never cleared, so it stays true even if the name is later typed back.
	 */
	boolean _dirty = false;
	JPanel _panel;
	/**
	 * Null unless canEdit was true; the document listener checks for that.
	 */
	JButton editButton=null;
	protected EventListenerList listenerList = new EventListenerList();

	
	/**
	 * @param panel
	 * @param yPosition
	 * @param labelText
	 * @param fileName
	 * @param canEdit
	 */
	public FilePanel(JPanel panel, int yPosition, String labelText, String fileName, boolean canEdit) {
		_panel = panel;
		originalName = fileName;

		 // texts fields;
        JLabel label = new JLabel(labelText);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = yPosition;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 5, 0, 0);
        _panel.add(label,gbc);
        
       fileNameText = new RmaJTextField();
       fileNameText.setText(fileName);
       label.setLabelFor(fileNameText);
    
       // A weight of 1.0 lets only the text field take extra width; the buttons keep their natural
       // size.
       gbc = new GridBagConstraints(
                1, yPosition, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL,
                new Insets(7, 5, 0, 0), 0, 0);
       _panel.add(fileNameText,gbc);
       // Keeps Edit enabled only for a non-empty name that does not end in ".csv" in any letter
       // case, e.g. "run.DSS" enables it and "data.CSV" disables it.
       fileNameText.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent e) {
				String filename = getFileName();
                if(editButton != null)
                	editButton.setEnabled(filename != null && filename.length() > 0 && !filename.toLowerCase().endsWith(".csv"));

			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String filename = getFileName();
                if(editButton != null)
                	editButton.setEnabled(filename != null && filename.length() > 0&& !filename.toLowerCase().endsWith(".csv"));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String filename = getFileName();
                if(editButton != null)
                	editButton.setEnabled(filename != null && filename.length() > 0&& !filename.toLowerCase().endsWith(".csv"));
			}
    	   
       });
       JButton browse = new JButton("Browse...");
       browse.setMnemonic('b');
       gbc = new GridBagConstraints(
               4, yPosition, 1, 1, 0.0, 0.0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5, 5, 0, 5), 0, 0);
       _panel.add(browse,gbc );
       
       browse.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// A cancelled chooser returns null and leaves the field untouched.
			String bname = browseAction(fileNameText.getText());
			if(bname != null){
				setFileName(bname);
			}
		}
    	   
       });
       
       if(canEdit){
    	   editButton = new JButton("Edit...");
    	   editButton.setMnemonic('e');
    		gbc = new GridBagConstraints(
    	               5, yPosition, 1, 1, 0.0, 0.0,
    	               GridBagConstraints.EAST,
    	               GridBagConstraints.NONE,
    	               new Insets(5, 5, 0, 5), 0, 0);
    	    _panel.add(editButton,gbc );
    	    // The starting state uses the stripped length and skips the ".csv" test, so it can
    	    // differ from what the document listener sets after the first change.
    	    editButton.setEnabled(fileName != null && fileName.strip().length() > 0);
    	 	editButton.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				edit();
    			}			
    		});
       }

	}

	public String getFileName(){
		return fileNameText.getText();
	}
	public void setFileName(String name){
		// setText fires the document listener, so the Edit button follows the new name.
		fileNameText.setText(name);
		_dirty = true;
	}
	public boolean dirty(){
		if(_dirty)return true;
		// If the original name was null, equals is false and dirty always reports true.
		return ! getFileName().equals(originalName);
	}
	protected String browseAction(String fileName){
		String startDir = null;
    	   // The current text seeds the chooser's starting location; an empty field starts it in
    	   // the working directory.
    	   if(fileName.length() > 0){
    	        startDir = fileName;
    	   }
    	   else {
    	        startDir =  System.getProperty("user.dir");
    	   }
            
    	   JFileChooser chooser = new JFileChooser(startDir);
    	   chooser.setDialogType( JFileChooser.OPEN_DIALOG );
    	   chooser.setApproveButtonText("OK");
       
           if (chooser.showOpenDialog( _panel ) != JFileChooser.APPROVE_OPTION) return null;
           File selectedFile = chooser.getSelectedFile();
           if (selectedFile == null ) return null;
           // Backslashes become forward slashes, e.g. C:\data\a.dss is returned as C:/data/a.dss.
           return selectedFile.getAbsolutePath().replace('\\','/');
	}
	protected void edit(){
		// The source is this FilePanel, not the button, and the command string is "edit".
		ActionEvent event = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"edit");
		fireActionPerformed(event);
	}
    /**
     * Adds an ActionListener to this panel.
     * @param l the ActionListener to be added
     */
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Removes an ActionListener from this panel.
     * @param l the ActionListener to be removed
     */
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }
	
    /**
     * Returns an array of all the listeners that were added to this
     * panel with addActionListener().
     */
    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }

    //------------------------------------------------------------------------
    // Event Processing
    //
    /**
     * Passes the given event on to all registered ActionListeners.
     * @param event the ActionEvent to forward
     */
    protected void fireActionPerformed(ActionEvent event) 
    { 
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null; // don't make one unless needed
        // The list holds class/listener pairs, so the walk steps by two from the last pair;
        // listeners added last are notified first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ActionListener.class) {
                // One copy of the event is built and shared by every listener; it uses this panel
                // as source and keeps the time and modifiers.
                if (e == null) {
                    String actionCommand = event.getActionCommand();
                    e = new ActionEvent(this, 
                            ActionEvent.ACTION_PERFORMED, 
                            actionCommand,
                            event.getWhen(), 
                            event.getModifiers());
                }
                ((ActionListener)listeners[i+1]).actionPerformed(e);
            }
        }
    }



}
