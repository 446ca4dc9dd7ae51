/*
 * Stand-in for the scripting library's script (hec.script.Script): the text of a Jython script,
 * which it can run.
 */
package hec.script;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

public class Script
{
	private String _text = "";

	public String getScript()
	{
		return _text;
	}

	public void setScript(String text)
	{
		_text = text;
	}

	/**
	 * Runs the text with Jython, printing to standard output and error. An error in the script is
	 * printed.
	 * @return true when the script ran to its end
	 */
	public boolean execute()
	{
		try (PythonInterpreter interpreter = new PythonInterpreter())
		{
			interpreter.setOut(System.out);
			interpreter.setErr(System.err);
			interpreter.exec(_text);
			return true;
		}
		catch (PyException e)
		{
			System.out.println(e);
			return false;
		}
	}
}
