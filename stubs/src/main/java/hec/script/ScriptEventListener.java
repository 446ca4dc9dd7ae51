/*
 * Stand-in for the scripting library's listener to a script editor: told when a script is saved
 * or deleted.
 */
package hec.script;

public interface ScriptEventListener
{
	public void scriptChanged(ScriptIdentifier sid);
}
