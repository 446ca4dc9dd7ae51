package hec.dssgui;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

import rma.util.RMAUtil;

/**
 * DSS File list selector for choosing pathnames for set pathname
 */

public class DSSListSelector extends ListSelection
{
	private DSSListSelectorParent _parent = null;
	private boolean _addPressed = false;
	private boolean _replacePressed = false;

	/**
	 * @param parent The parent frame
	 * @param titleName Title for this frame
	 * @param mode  One of hec.dss.ListSelection.DSS_PATHS, hec.dss.ListSelection.CATALOG_PATHS,
	 * hec.dss.ListSelection.CATALOG_PATHS_FULL
	 * @param exitOnClose True=> exit this program, false=> keep running after this is closed
	 * @param clientServer  Parent is a client server object class
	 */
	public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode,
	  boolean exitOnClose,  boolean clientServer)
	{
		this(parent, titleName, mode, ListSelectionModel.SINGLE_INTERVAL_SELECTION, exitOnClose, clientServer);
	}

	/**
	 * @param parent The parent frame
	 * @param titleName Title for this frame
	 * @param mode  One of hec.dss.ListSelection.DSS_PATHS, hec.dss.ListSelection.CATALOG_PATHS,
	 * hec.dss.ListSelection.CATALOG_PATHS_FULL
	 * @param selectionMode  path selection mode
	 * @param exitOnClose True=> exit this program, false=> keep running after this is closed
	 * @param clientServer  Parent is a client server object class
	 */
	public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode,
	  int selectionMode, boolean exitOnClose,  boolean clientServer)
	{
		super(titleName, mode, exitOnClose, clientServer);
		_parent = parent;

		// Must come after super so it overrides the mode set while the base frame was built.
		this.setPathSelectionMode(selectionMode);

		JButton button = (JButton) RMAUtil.findButtonFromText(JButton.class, "Add Pathnames", 
			getContentPane());
		if (button != null) button.setVisible(false);
		
		button = (JButton) RMAUtil.findButtonFromText(JButton.class, "Replace Pathnames", 
			getContentPane());
		// Add is hidden and Replace is relabelled, so the one button left sets the pathname
		// through replacePathnames_actionPerformed.
		if (button != null) button.setText("Set Pathname");

		if (helpMenu != null) helpMenu.setVisible(false);
		if (miConsole != null) miConsole.setVisible(false);

		JButton spacer1 = new JButton();
		spacer1.setVisible(false);
		jToolBar1.add(spacer1);
		// The close box does nothing, so the parent only hears of a close through Cancel or the
		// selection actions.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	protected void miCancel_actionPerformed()
	{
		_parent.dssListSelectorClosed(false, this);
		// The parent is told first, while the selector still exists, and then it exits.
		exitProgram();
	}

	protected void selectTool_actionPerformed()
	{
		_parent.dssListSelectorClosed(true, this);
	}

	/**
	 * Allow DSSFile to change & rebuild list for first Catalog
	 */
	@Override
	protected void dssFileChanged()
	{
		super.dssFileChanged();
	}

	protected void addPathnames_actionPerformed(ActionEvent e)
	{
		_parent.dssListSelectorClosed(true, this);
	}

	protected void replacePathnames_actionPerformed(ActionEvent e)
	{
		_parent.dssListSelectorClosed(true, this);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		super.update(o, arg);

		if (arg instanceof ActionEvent)
		{
			ActionEvent event = (ActionEvent) arg;
			// Add and Replace both tell the parent the selection was accepted and return at once.
			if ("addPathnames".equalsIgnoreCase(event.getActionCommand()))
			{
				this.addPathnames_actionPerformed(event);
				return;
			}
			else
			if ("replacePathnames".equalsIgnoreCase(event.getActionCommand()))
			{
				this.replacePathnames_actionPerformed(event);
				return;
			}
		}
	}
	
	public String getFileName() {return this.fileName.getText();}

}
