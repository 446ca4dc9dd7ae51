/*
 * Stand-in for the console window of the I/O library (hec.io.Console): a window that shows all
 * that the program prints to standard output and error, and copies it to a log file.
 */
package hec.io;

import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class Console extends JFrame
{
	private static Console _console;

	private final JTextArea _textArea = new JTextArea(25, 80);
	private OutputStream _log;

	/**
	 * Creates the console and starts copying standard output and error into it.
	 */
	public Console()
	{
		super("Console Output");
		_textArea.setEditable(false);
		_textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(_textArea));
		pack();
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
		_console = this;
	}

	/**
	 * The console made last, or null when none has been made.
	 */
	public static Console getConsole()
	{
		return _console;
	}

	/**
	 * Copies what is printed from now on to the file, appending; null stops the copy.
	 */
	public void setLogFile(String fileName)
	{
		try
		{
			_log = fileName == null ? null : new FileOutputStream(fileName, true);
		}
		catch (IOException e)
		{
			_log = null;
			System.out.println("Unable to open console log file " + fileName + ": " + e);
		}
	}

	private final class Tee extends OutputStream
	{
		private final PrintStream _out;

		Tee(PrintStream out)
		{
			_out = out;
		}

		@Override
		public void write(int b) throws IOException
		{
			write(new byte[]{(byte)b}, 0, 1);
		}

		@Override
		public void write(byte[] bytes, int offset, int length) throws IOException
		{
			_out.write(bytes, offset, length);
			OutputStream log = _log;
			if (log != null) log.write(bytes, offset, length);
			String text = new String(bytes, offset, length, Charset.defaultCharset());
			SwingUtilities.invokeLater(() -> _textArea.append(text));
		}
	}
}
