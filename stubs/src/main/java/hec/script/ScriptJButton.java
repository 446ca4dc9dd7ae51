/*
 * Stand-in for the scripting library's script button (hec.script.ScriptJButton): a button named
 * after a script, in the script's background colour.
 */
package hec.script;

import java.awt.Color;

import javax.swing.JButton;

public class ScriptJButton extends JButton
{
	private final ScriptIdentifier _sid;

	public ScriptJButton(ScriptIdentifier sid)
	{
		super(sid.getName());
		_sid = sid;
		setToolTipText(sid.getDescription());
		if (sid.getBackgroundColorStr() != null)
		{
			setBackground(new Color(Integer.parseInt(sid.getBackgroundColorStr())));
		}
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _sid;
	}
}
