/*
 * A tab that draws one GridData record on a MapPanel filling the whole tab. fillPanel wraps the
 * grid in a SingleGrid and makes it the panel's only map, then fits the view and region extents to
 * it and repaints. It also installs a resize/show listener once, so the viewport tracks the tab's
 * size minus scrollbars, tool panel and margins. print sends the map viewport to the printer.
 */
package hec.dssgui.grid;

import hec.dssgui.AbstractGridInfoTab;
import hec.dssgui.SingleGrid;
import hec.heclib.grid.GridData;
import hec.map.MapPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import rma.swing.RmaInsets;
import rma.util.PrintUtilities;

public class GridDataMapPanel extends AbstractGridInfoTab
{
	private MapPanel _mapPanel;
	/**
	 * Map for the most recent non-null grid; replaced on each fill.
	 */
	private SingleGrid _map;

    public GridDataMapPanel()
    {
    	super( new GridBagLayout());
        buildControls();
    }

    public void buildControls()
    {
    	_mapPanel = new MapPanel();
    	GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add( _mapPanel, gbc );
    }
    
    public void fillPanel( String pathStr, GridData gridData )
    {
    	// A null grid leaves the previously shown grid in place.
    	if ( gridData == null)
    		return;
    	
    	_map = new SingleGrid(gridData, pathStr );
    	// The list holds only the new grid, so the old one leaves the map manager.
    	List maps = new ArrayList(1);
    	maps.add( _map );
    	_mapPanel.resetManagerMaps( maps );
		_mapPanel.setExtents( _map.getExtent(), false );
		_mapPanel.scale().setRegionExtents( _map.getExtent() );
    	_mapPanel.paintMap();
    	// The listener is added on the first fill only; it serves every grid shown later.
    	if ( getComponentListeners().length > 0 )
    		return;
    	addComponentListener( new ComponentAdapter() {
    		// Resize and show both recompute the space left for the map and refit the scrollbars
    		// to it.
    		public void componentResized( ComponentEvent e )
    		{
    			_mapPanel.viewport().setSize( getViewportSize() );
    			_mapPanel.resetScrollbars();
    		}
    		public void componentShown( ComponentEvent e )
			{
    			_mapPanel.viewport().setSize( getViewportSize() );
    			_mapPanel.resetScrollbars();
			}
    	});

    }
    
    protected Dimension getViewportSize()
    {
    	Dimension d = getSize();
    	// Example: a 800x600 tab with 16-pixel scrollbars and a 40-pixel tool panel gives
    	// 800-16-40-12 = 732 wide and 600-16-10 = 574 high.
    	d.width = d.width - _mapPanel.getVerticalScrollBarWidth();
    	d.height = d.height - _mapPanel.getHorizontalScrollBarHeight();
    	d.width = d.width - _mapPanel.getMapToolPanel().getWidth();
    	// fixed margins for the surrounding borders
    	d.width -= 12;
    	d.height -= 10;
    	return d;
    }
    /* (non-Javadoc)
	 * @see hec.dssgui.AbstractGridInfoTab#getTabname()
	 */
	public String getTabname()
	{
		return "Grid Display";
	}

	public boolean print()
	{
		PrintUtilities.printComponent( _mapPanel.viewport() );
		// Reports success whatever the print call did.
		return true;
	}
}
