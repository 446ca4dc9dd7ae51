/*
 * Provides the base script-button window with this program's script manager, scriptable name and
 * ways to run, create and edit scripts. Creating and editing share one lazily built script editor
 * that reports back to this frame as a script event listener, and running a script is handed to
 * the list selection window. When hidden, the frame stores its position and size under a
 * preferences node named by its group, so setPreferences must be called before the first hide.
 */
package hec.dssgui;

import hec.script.AbstractScriptButtonFrame;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;
import hec.script.ScriptManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.Preferences;

import javax.swing.JButton;

public class ScriptButtonFrame extends AbstractScriptButtonFrame
{
	protected ScriptEditor _editorFrame;
	protected ScriptManagerImpl _scriptManager;
	protected ListSelection _listSelection;
	
	/**
	 * Constructor for ScriptButtonFrame
	 * @param parent The parent object
	 */
    public ScriptButtonFrame(ListSelection parent)
    {
		super(parent);
		_listSelection = parent;
    }

	/**
	 * Constructor for ScriptButtonFrame
	 * @param parent The parent object
	 * @param groupName The group name
	 */
    public ScriptButtonFrame(ListSelection parent, String groupName)
    {
		super(parent, groupName);
		_listSelection = parent;
    }

    protected boolean isNetworked()
    {
		return false;
    }
	
	protected String getScriptableName()
	{
		return "HecDssVue";
	}

    protected ScriptManager getScriptManager()
    {
		// Fetched from the shared instance on first use and kept for later calls.
		if (_scriptManager == null)
			_scriptManager = ScriptManagerImpl.getInstance();
		return _scriptManager;
    }
	
	protected void newScript()
	{
		// The editor is built once and reused; clearForm resets it for each new script.
		if (_editorFrame == null)
		{
			_editorFrame = new ScriptEditor(_listSelection, true);
			_editorFrame.addScriptEventListener(this);
		}
		_editorFrame.clearForm();
		// New scripts start on this program's client module node, "ClientModule:HecDssVue".
		_editorFrame.setSelectedNode("ClientModule:" + getScriptableName(), "Current Watershed");
		_editorFrame.setVisible(true);
		getContentPane().repaint();
		updateScriptButtons();
	}

	protected void editScript()
	{
		// The default button stands for the currently chosen script and is cast as a
		// ScriptJButton. With no default button, nothing is opened.
		JButton button = getRootPane().getDefaultButton();
		if (button == null)
			return;
		ScriptJButton sb = (ScriptJButton)button;
		ScriptIdentifier si = sb.getScriptIdentifier();
		if (_editorFrame == null)
		{
			_editorFrame = new ScriptEditor(_listSelection, true);
			_editorFrame.addScriptEventListener(this);
		}
		_editorFrame.clearForm();
		if (si != null)
			_editorFrame.setSelectedNode(si);
		_editorFrame.setVisible(true);
		getContentPane().repaint();
		updateScriptButtons();
	}
	
    protected boolean runScript(ScriptIdentifier id)
    {
		// Returns whatever the list selection window reports for the run.
		return _listSelection.runScript(id);
    }
	
	/**
	 * Saves the frame location and size when it is hidden
	 * @param visible The boolean flag
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (!visible)
		{
			// Location and size are written to the node "ScriptButtonFrame-" plus the group name
			// under the keys x, y, width and height, before the window is hidden.
			Preferences sbfPrefs = _preferences.node("ScriptButtonFrame-" + getGroupName());
			Point p = getLocation();
			Dimension size = getSize();
			sbfPrefs.putInt("x", p.x);
			sbfPrefs.putInt("y", p.y);
			sbfPrefs.putInt("width", size.width);
			sbfPrefs.putInt("height", size.height);
		}
		super.setVisible(visible);
	}

	/**
	 * Null until setPreferences is called; setVisible(false) dereferences it.
	 */
	private Preferences _preferences;
	
	/**
	 * Sets the preferences
	 * @param preferences The preferences object
	 */
	public void setPreferences(Preferences preferences)
	{
		_preferences = preferences;
	}
}
