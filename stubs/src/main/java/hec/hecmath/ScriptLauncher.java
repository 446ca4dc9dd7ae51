/*
 * Stand-in for the script launcher of the math library (hec.hecmath.ScriptLauncher): runs the
 * Jython script named among the program's arguments.
 */
package hec.hecmath;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

public class ScriptLauncher
{
	private final boolean _batch;
	private final String[] _args;

	/**
	 * @param batch true when the script runs alone, without the program's window; a failing
	 *              batch script ends the program with status 1, one that exits with its status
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
			if (_batch && e instanceof PyException && ((PyException)e).match(Py.SystemExit)) System.exit(exitStatus((PyException)e));
			System.out.println("Error running script " + scriptName + ":\n" + e);
			if (_batch) System.exit(1);
			return false;
		}
	}

	/**
	 * The status of sys.exit: 0 for none, the number given, or 1 for a message, which is printed.
	 */
	private static int exitStatus(PyException exit)
	{
		exit.normalize();
		PyObject code = exit.value.__findattr__("code");
		if (code == null || code == Py.None) return 0;
		if (code.isInteger()) return code.asInt();
		System.out.println(code);
		return 1;
	}
}
