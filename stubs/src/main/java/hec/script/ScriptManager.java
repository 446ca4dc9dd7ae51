/*
 * Stand-in for the scripting library's script store (hec.script.ScriptManager): where the script
 * editor and button frame find, save and delete scripts.
 */
package hec.script;

import java.util.Vector;

public interface ScriptManager
{
	/**
	 * The directory of the scripts of a folder of the script tree.
	 */
	public String getPathFromTreePath(String treePath);

	/**
	 * The scripts of a program, sorted by name.
	 */
	public Vector getScriptIdsForMode(String moduleName);

	public Script getScript(ScriptIdentifier sid);

	public boolean saveScript(ScriptIdentifier sid, Script script);

	public boolean deleteScript(ScriptIdentifier sid);
}
