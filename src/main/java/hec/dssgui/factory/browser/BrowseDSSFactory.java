/*
 * Keeps at most one BrowseDSS window and the settings map used to configure it, and creates,
 * reuses or replaces that window on request. openBrowser chooses between reuse and rebuild: it
 * compares the stored "networked" setting with the live window's remote flag, and the callback
 * with the one last used. newInstance builds the window, and initBrowser copies "title" and
 * "directory" from the settings onto it. getInitializer reads those same three keys back from the
 * live window, so its result can be handed to setInitializer to restore a session. After
 * closeBrowser drops the window, the next openBrowser builds a new one.
 */
package hec.dssgui.factory.browser;

import hec.dssgui.BrowseDSS;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import rma.services.annotations.ServiceProvider;

/**
 * The annotation registers this class as an IBrowserFactory provider under the given path.
 */
@ServiceProvider( service=IBrowserFactory.class, path="hec.dssVue/BrowseDSS")
public class BrowseDSSFactory implements IBrowserFactory {
    /**
     * The single live browser; null before the first open and after closeBrowser.
     */
    private BrowseDSS _browser;
    /**
     * Settings keyed "networked", "title" and "directory"; a value of the wrong type is ignored
     * wherever it is read.
     */
    private Map<String,Object> _initializer = new HashMap<>();
    /**
     * Callback the current browser was built with; openBrowser compares against it by reference.
     */
    private IBrowseCallback _callback;
  
    public Object newInstance(IBrowseCallback callback )
    {
        _callback = callback;
        // An absent or non-Boolean "networked" value means a local browser.
        boolean remote=false;
        Object obj = _initializer.get( "networked" );
        if ( obj != null && obj instanceof Boolean )
            remote = ((Boolean)obj).booleanValue();
        // This replaces _browser without disposing the old window, so openBrowser disposes first
        // whenever it rebuilds.
        _browser = new BrowseDSS( callback, "Browse DSS", remote);
        initBrowser();
        _browser.setVisible( true );
        _browser.toFront();
        return _browser;
    }

    @Override
    public void openBrowser(IBrowseCallback callback) {
        if ( _browser == null )
        {
            newInstance(callback );
        } 
        else 
        {
            boolean remote = _browser.isRemote();

            Object obj = _initializer.get("networked");
            // A stored "networked" value that differs from the live window's mode forces a
            // rebuild, e.g. stored true while the window was built local; an absent value keeps
            // the window.
            if ( obj != null && obj instanceof Boolean && ( ((Boolean) obj).booleanValue() != remote ) ) 
            {
                _browser.dispose();
                newInstance(callback);
            }
            else 
            {
                // Reference comparison: a different callback object forces a rebuild even if it is
                // equal.
                if ( _callback != callback)
                {
                    _browser.dispose();
                    newInstance( callback );
                }
                else
                {
                    initBrowser();
                    _browser.setVisible(true);
                    // toFront is queued on the event thread so it runs after the events already
                    // pending when the window is shown.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _browser.toFront();
                        }
                    });
                }
            }
        }
    }

    @Override
    public Map<String,Object> getInitializer() {
        // Each call returns a fresh map with all three keys present; the values are null when no
        // browser exists.
        Map<String,Object>init = new HashMap<>();
        if ( _browser != null )
        {
            init.put("title", _browser.getTitle());
            init.put("directory", _browser.getDirectory());
            init.put("networked", _browser.isRemote());
        }
        else
        {
            init.put("title", null);
            init.put("directory", null);
            init.put("networked", null);
        }
        return init;
        
    }

    @Override
    public void setInitializer( Map<String,Object> initializer) {
        // A null map keeps the current settings; otherwise the given map is stored as it is, not
        // copied.
        if (initializer != null )
            _initializer = initializer;
    }

    @Override
    public void closeBrowser() {
        if ( _browser != null )
        {
            _browser.setVisible( false );
            _browser.dispose();
            _browser = null;
        }
    }

    @Override
    public String getTitle(String strType) {
        if ( _browser != null )
            return _browser.getTitle();
        // strType is not consulted; with no browser the title is an empty string.
        return "";
    }

    @Override
    public void addWindowListener(WindowListener listener ) {
        if ( _browser != null )
            _browser.addWindowListener( listener );
    }
    
    @Override
    public boolean isBrowser( Object browser ) {
        // Identity check; with no browser open, a null argument also matches.
        return (browser == _browser );
    }

    @Override
    public void toFront() {
        if ( _browser != null )
            _browser.toFront();
    }


    private void initBrowser() 
    {
        Object obj = _initializer.get("title");
        if ( obj != null && obj instanceof String ) {
            String title = (String)obj;
            _browser.setTitle( title );
        }
        obj = _initializer.get("directory");
        if ( obj != null && obj instanceof String ) {
            String directory = (String)obj;
            _browser.setDirectory( directory );
        }
    }
}
