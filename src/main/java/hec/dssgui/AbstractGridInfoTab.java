package hec.dssgui;

import hec.heclib.grid.GridData;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * This class provides the grid info tab prototype.
 *
 */
public abstract class AbstractGridInfoTab extends JPanel{
	
	/**
	 * In verbose mode, more information will be displayed
	 */
	protected boolean _verbose = false;
	
	public AbstractGridInfoTab(){
		super();
		// A non-null text, even empty, registers the panel with the Swing tooltip manager, so
		// getToolTipText(MouseEvent) is consulted and the developer tooltip can appear.
		this.setToolTipText("");
	}
	public AbstractGridInfoTab(LayoutManager layout){
		super(layout);
		this.setToolTipText("");
	}

	/**
	 * Set verbose mode to indicate that more information should be displayed
	 * @param verbose true to display more information
	 */
	public void setVerboseMode(boolean verbose){
		_verbose = verbose;
	}
	
	abstract public void fillPanel(String pathname, GridData grid);

	abstract public String getTabname();
	
	public abstract boolean print();
	
	public String getToolTipText(MouseEvent e) {
		if(e.isAltDown() && e.isControlDown() && e.isShiftDown()){
			// Developer tooltip: show the class name
			return this.getClass().getName();
		}
		String tip = super.getToolTipText();
		// An empty tip becomes null so no blank tooltip pops up.
		if(tip == null || tip.length() == 0 ){
			return null;
		}
		else{
			return tip;
		}
	}
}
