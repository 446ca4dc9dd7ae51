/*
 * Stand-in for the script launcher of the math library (hec.hecmath.ScriptLauncher): runs the
 * Jython script named among the program's arguments.
 */
package hec.hecmath;

import org.python.util.PythonInterpreter;

public class ScriptLauncher
{
	private final boolean _batch;
	private final String[] _args;

	/**
	 * @param batch true when the script runs alone, without the program's window; a failing
	 *              batch script ends the program with status 1
	 * @param args  the program's arguments; the first ending in ".py" is the script
	 */
	public ScriptLauncher(boolean batch, String[] args)
	{
		_batch = batch;
		_args = args;
	}

	/**
	 * Runs the script. Returns true when it ran to its end.
	 */
	public boolean execute()
	{
		String scriptName = null;
		for (String arg : _args)
		{
			if (arg.toLowerCase().endsWith(".py"))
			{
				scriptName = arg;
				break;
			}
		}
		try (PythonInterpreter interpreter = new PythonInterpreter())
		{
			interpreter.execfile(scriptName);
			return true;
		}
		catch (RuntimeException e)
		{
			System.out.println("Error running script " + scriptName + ":\n" + e);
			if (_batch) System.exit(1);
			return false;
		}
	}
}
