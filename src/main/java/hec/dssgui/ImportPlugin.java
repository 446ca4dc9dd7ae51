package hec.dssgui;

import java.io.File;

/**
 * Abstract class that extends thread so imports from files will not lock up the
 * gui
 * 
 * 
 */

public abstract class ImportPlugin extends Thread {

	public ImportPlugin() {
	}

	/**
	 * Because this extends Thread, an import can run off the Swing event thread when started.
	 */
	public abstract boolean importFiles(File[] files);

}
