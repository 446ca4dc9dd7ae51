/*
 * Shows a wrapped component above the selected-pathname scroll pane in a vertical split pane,
 * while acting as a PathnamePanel. Catalog, selection, filter and table calls are forwarded to a
 * separate IPathNamePanel, and close checks go to an IPanelController. The constructor builds the
 * layout at once, so every field must be set before build runs. The inherited split pane, divider
 * ratio and previous height are shared by the resize listener, which records the user's divider
 * ratio, and pathnameListUpdated, which restores it after the delegate refreshes.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DataReferenceSet;
import hec.heclib.dss.DssDataManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * PathnamePanel that wraps another component
 */
@SuppressWarnings("serial")
final class SelectionWrapperPanel extends PathnamePanel
{
	private final Component _wrappedComponent;
	private final IPathNamePanel _pathNamePanel;
	private final IPanelController _panelController;

	SelectionWrapperPanel( JScrollPane selectedScrollPane, 
			Component wrappedComponent, 
			IPathNamePanel pathNamePanel,
			IPanelController iPanelController )
	{
		// scroll pane is moved to the bottom of the split pane
		super( "", ListSelection.CATALOG_PATHS, false, selectedScrollPane );
		_wrappedComponent = wrappedComponent;
		_pathNamePanel = pathNamePanel;
		_panelController = iPanelController;
		build();
	}

	private void build()
	{
		setLayout( new GridBagLayout() );
		// JSplitPane respects minimum sizes when the divider is dragged, so the top component
		// keeps at least 80 pixels of height.
		_wrappedComponent.setMinimumSize( new Dimension( 300, 80 ) );
		_splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, _wrappedComponent, _selectedScrollPane );
		_splitPane.setDividerSize( 4 );
		// Starts with the wrapped component taking 80% of the height; the resize listeners added
		// next reapply the stored ratio whenever the split pane's height changes.
		_splitPane.setDividerLocation( 0.8 );
		// Listening on both halves means a size change on either side runs the Adapter's ratio
		// bookkeeping.
		_wrappedComponent.addComponentListener(new Adapter());
		_selectedScrollPane.addComponentListener(new Adapter());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;  // end row
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 0, 0, 0, 0 );

		add( _splitPane, gbc );
	}

	/**
	 * Left empty because this panel's layout comes entirely from the private build(); the
	 * search-by-parts flag reaches the delegate through setSearchMethod instead.
	 */
	@Override
	protected void build( boolean searchByParts )
	{
	}

	@Override
	public boolean showSelectionPanel()
	{
		return true;
	}

	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public void save()
	{
	}

	@Override
	public void commit()
	{
	}

	@Override
	public List<Component> getLinkedTabs()
	{
		// The delegate's list is copied into a fresh list, and a null result becomes an empty
		// list, so callers can change the returned list without touching the delegate.
		List<Component> linkedTabs = _pathNamePanel.getLinkedTabs();
		List<Component> retList = new ArrayList<Component>();
		if( linkedTabs != null )
		{
			retList.addAll( linkedTabs );
		}
		return retList;
	}

	@Override
	public void setDividerLocation( int dividerLoc )
	{
		if(_selectedScrollPane != null)
		{
			// setBottom may have swapped another component into the bottom slot, so the
			// selected-pathname scroll pane is put back before the pixel location is applied.
			_splitPane.setBottomComponent( _selectedScrollPane );
		}	
		if(_splitPane.getLeftComponent() != null)
		{
			_splitPane.getLeftComponent().setVisible(true);
		}
		_splitPane.setDividerLocation( dividerLoc );
		_splitPane.revalidate();
	}
	
	@Override
	public DssDataManager getDataManager()
	{
		return _pathNamePanel.getDataManager();
	}

	@Override
	public void addObserver( Observer o )
	{
		_pathNamePanel.addObserver( o );
	}

	@Override
	public void setPartNamesForFilter( String[] names )
	{
		// set in initializer
	}

	@Override
	public boolean getSearchMethod()
	{
		return false;
	}

	@Override
	public String[] getPathnameList()
	{
		return _pathNamePanel.getPathnameList();
	}

	@Override
	public DataReferenceSet getAllPathnames()
	{
		return _pathNamePanel.getAllPathnames();
	}

	@Override
	public void printCatalog( boolean showPreview )
	{
		_pathNamePanel.printCatalog( showPreview );
	}

	@Override
	public void getTimeWindow()
	{
		_pathNamePanel.getTimeWindow();
	}

	@Override
	public int getSelectedPathnamesSize()
	{
		return _pathNamePanel.getSelectedPathnamesSize();
	}

	@Override
	public String getFirstSelectedPathname()
	{
		return _pathNamePanel.getFirstSelectedPathname();
	}

	@Override
	public DataReferenceSet getSelectedPathnames()
	{
		return _pathNamePanel.getSelectedPathnames();
	}

	@Override
	public void pathnameListUpdated()
	{
		// some updates, such as a zoom in on a map, will reset the split pane
		// preserve the divider location

		double dividerLocation = _dividerLocation;
		// The saved ratio is read before this call, so a divider change that the refresh triggers,
		// including one recorded by the resize listener, cannot alter what gets restored.
		_pathNamePanel.pathnameListUpdated();
		_splitPane.setDividerLocation( dividerLocation );
	}

	@Override
	public void setBottom( Component comp )
	{
		// A null component is ignored, so the current bottom component stays in place.
		if( comp != null )
		{
			_splitPane.setBottomComponent( comp );
		}
	}

	@Override
	public int getPathnamesDisplayedSize()
	{
		return _pathNamePanel.getPathnamesDisplayedSize();
	}

	@Override
	public void setPathnameList( String[] pathnameList, DssDataManager dataManager )
	{
		_pathNamePanel.setPathnameList( pathnameList, dataManager );
	}

	@Override
	public CondensedReference[] getCondensedCatalog()
	{
		return _pathNamePanel.getCondensedCatalog();
	}

	@Override
	public String getFilterSelection( int partNumber )
	{
		return _pathNamePanel.getFilterSelection( partNumber );
	}

	@Override
	public int getTableType()
	{
		return _pathNamePanel.getTableType();
	}

	@Override
	public void clearSelection()
	{
		 _pathNamePanel.clearSelection();
	}

	@Override
	public void catalogUpdated()
	{
		 _pathNamePanel.catalogUpdated();
	}

	@Override
	public void setSearchMethod( boolean searchByParts )
	{
		_pathNamePanel.setSearchMethod( searchByParts );
	}

	@Override
	public void resetSearchString()
	{
		_pathNamePanel.resetSearchString();
	}

	@Override
	public void setColumnNamesForPartsTable( String[] partColumns )
	{
		_pathNamePanel.setColumnNamesForPartsTable( partColumns );
	}

	@Override
	public void setColumnNameForListTable( String listColumn )
	{
		_pathNamePanel.setColumnNameForListTable( listColumn );
	}

	@Override
	public void addLinkedTab( Component tab )
	{
		_pathNamePanel.addLinkedTab( tab );
	}

	@Override
	public void newTableView( int tableType, String dssFileName )
	{
		_pathNamePanel.newTableView( tableType, dssFileName );
	}

	@Override
	public boolean isEmpty()
	{
		return _pathNamePanel.isEmpty();
	}

	@Override
	public void setCondensedCatalog( CondensedReference[] condensedList, DssDataManager dataManager )
	{
		_pathNamePanel.setCondensedCatalog( condensedList, dataManager );
	}

	@Override
	public void setPopup( JPopupMenu popup )
	{
		_pathNamePanel.setPopup( popup );
	}

	@Override
	public String getSearchText()
	{
		return _pathNamePanel.getSearchText();
	}

	@Override
	public void setFilter( String pathFilter )
	{
		_pathNamePanel.setFilter( pathFilter );
	}

	@Override
	public void setSelectionMode( int mode )
	{
		_pathNamePanel.setSelectionMode( mode );
	}

	@Override
	public void setVisible( boolean bVis )
	{
		// The wrapped component is hidden or shown together with the panel; setDividerLocation
		// later makes the top component visible again explicitly.
		_wrappedComponent.setVisible( bVis );
		super.setVisible( bVis );
	}

	@Override
	public boolean canClose()
	{
		// Closing is decided by the panel controller, not by the pathname delegate.
		return _panelController.canClose();
	}

	/**
	 * Tracks the divider as a fraction of the split pane height so that the user's split survives
	 * resizes.
	 */
	private final class Adapter extends PathnamePanel.ComponentAdapter
	{
		@Override
		public void componentResized(ComponentEvent e)
		{
			int splitPaneHeight = 0;
			for ( int i = 0 ; i < _splitPane.getComponentCount() ; i++ )
			{
				  splitPaneHeight += _splitPane.getComponent( i ).getSize().height;
			}
			splitPaneHeight = _splitPane.getHeight();
			if ( splitPaneHeight == _previousSplitPaneHeight )
			{
				// total height unchanged, assume divider has been moved by user
				double dividerLocation = (double)_splitPane.getDividerLocation() / splitPaneHeight;
				// For example, a divider at 400 px in a 500 px pane gives 0.8 and is stored; 20 px
				// gives 0.04 and is ignored, so a nearly collapsed side never becomes the
				// remembered ratio.
				if ( dividerLocation > 0.05  &&  dividerLocation < 0.95 )
				{
					_dividerLocation = dividerLocation; // user's desired divider location
				}
			}
			else
			{
				// A new height, such as after a window resize, is remembered and the last stored
				// ratio is reapplied, so each half keeps its proportion rather than its pixel
				// size.
				_previousSplitPaneHeight = splitPaneHeight;
				_splitPane.setDividerLocation( _dividerLocation );
			}
		}
	}

	/**
	 * Return the color for the label, if needed.
	 */
	@Override
	public Color getTabTextColor()
	{
		return _pathNamePanel.getTabTextColor();
	}
}
