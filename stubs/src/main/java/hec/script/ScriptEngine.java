/*
 * Stand-in for the scripting library's engine (hec.script.ScriptEngine): makes the scripts, which
 * run with Jython.
 */
package hec.script;

public class ScriptEngine
{
	public static Script getNewScript()
	{
		return new Script();
	}
}
