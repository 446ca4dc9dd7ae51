package hec.dssgui;

import com.google.common.flogger.FluentLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

/**
 * Detects and converts DSS version 6 files to version 7.
 * Uses a legacy library and jar files.
 */
public class Dss6Converter {

	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	private static final String LEGACY_LIB_DIR = "legacy/lib";

	private static final String LEGACY_JAR_DIR = "legacy/jar";

	private static final String _programName = "HEC-DSSVue";

	/**
	 * Checks whether the legacy DSS v6 libraries are available.
	 * 
	 * @return true if legacy library and jar files are present
	 */
	public static boolean isLegacyLibraryAvailable() {
		File libDir = new File(LEGACY_LIB_DIR);
		File jarDir = new File(LEGACY_JAR_DIR);
		// The jar directory must hold at least one jar.
		File[] jars = jarDir.listFiles((dir, name) -> name.endsWith(".jar"));
		return libDir.isDirectory() && jarDir.isDirectory() && jars != null && jars.length > 0;
	}

	/**
	 * Converts a DSS version 6 file to version 7 by spawning a child JVM that loads
	 * the legacy hec libraries.
	 *
	 * @param dss6File  path to the version 6 input file
	 * @param dss7File  path to the version 7 output file
	 * @return true if the conversion succeeded
	 */
	public static boolean convert(String dss6File, String dss7File) {
		if (!isLegacyLibraryAvailable()) {
			LOGGER.atSevere().log("Legacy libraries not found. Cannot convert DSS v6 files.");
			return false;
		}

		try {
			// Build classpath from legacy jar directory
			File jarDir = new File(LEGACY_JAR_DIR);
			StringBuilder classpath = new StringBuilder();
			// Every jar in the directory goes on the child's classpath, joined with the platform
			// path separator.
			for (File jar : jarDir.listFiles((dir, name) -> name.endsWith(".jar"))) {
				if (classpath.length() > 0)
					classpath.append(File.pathSeparator);
				classpath.append(jar.getAbsolutePath());
			}

			// The child runs on the same JRE as this application. On Windows the executable needs
			// the .exe name.
			String javaExe = System.getProperty("java.home") + File.separator + "bin" + File.separator
					+ (System.getProperty("os.name").toLowerCase().contains("win") ? "java.exe" : "java");

			// The legacy natives and jars are loaded only in the child JVM, through
			// java.library.path and -cp, never in this process.
			ProcessBuilder pb = new ProcessBuilder(javaExe,
					"-Djava.library.path=" + new File(LEGACY_LIB_DIR).getAbsolutePath(),
					"-cp", classpath.toString(),
					"hec.heclib.dss.Dss6ConverterMain",
					dss6File, dss7File);

			LOGGER.atInfo().log("Converting DSS v6 to v7: %s -> %s", dss6File, dss7File);
			// inheritIO sends the merged output to this process's console. Nothing has to drain a
			// pipe, so the child cannot stall on a full buffer.
			pb.redirectErrorStream(true);
			pb.inheritIO();
			Process process = pb.start();
			// The limit is 30 minutes. On timeout the child is killed and the result is false.
			if (!process.waitFor(30, TimeUnit.MINUTES)) {
				process.destroyForcibly();
				LOGGER.atSevere().log("Conversion timed out.");
				return false;
			}
			// Only exit code 0 counts as success.
			return process.exitValue() == 0;
		} catch (Exception e) {
			LOGGER.atSevere().withCause(e).log("Conversion failed");
			return false;
		}
	}

	/**
	 * Shows a dialog offering to convert a DSS v6 file. If the user accepts, the
	 * original file is backed up (renamed _v6_backup.dss) and the converted file
	 * keeps the original name.
	 *
	 * @param dss6File path to the version 6 file
	 * @param parent   parent component for the dialog
	 * @return the path to the converted v7 file, or null if canceled/failed
	 */
	public static String offerDss6Conversion(String dss6File, Component parent) {
		if (!isLegacyLibraryAvailable()) {
			JOptionPane.showMessageDialog(parent,
					"This is a DSS version 6 file.\n" + "Legacy conversion libraries are not available.\n"
							+ "Only DSS version 7 files are supported.",
					_programName, JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// The suffix test ignores case. "a.DSS" becomes "a_v6_backup.dss" and "a.bin" becomes
		// "a.bin_v6_backup.dss".
		String backupFile = dss6File.toLowerCase().endsWith(".dss")
				? dss6File.substring(0, dss6File.length() - 4) + "_v6_backup.dss"
				: dss6File + "_v6_backup.dss";

		int choice = JOptionPane.showConfirmDialog(parent,
				"This is a DSS version 6 file.\n" + "Would you like to convert it to version 7?\n\n"
						+ "The original file will be backed up to:\n" + backupFile,
				"Convert To Version 7",
				JOptionPane.YES_NO_OPTION);

		if (choice != JOptionPane.YES_OPTION)
			return null;

		// Set wait cursor during conversion
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Back up original file
			File original = new File(dss6File);
			File backup = new File(backupFile);
			// renameTo reports failure by returning false, not by throwing. Nothing has moved yet,
			// so returning is enough.
			if (!original.renameTo(backup)) {
				JOptionPane.showMessageDialog(parent, "Failed to create backup of original file.", _programName,
						JOptionPane.ERROR_MESSAGE);
				return null;
			}

			// Convert backup to new target name
			if (convert(backupFile, dss6File)) {
				return dss6File;
			} else {
				// Restore original if conversion failed
				original.delete();
				boolean success = backup.renameTo(original);
				if (!success) {
					JOptionPane.showMessageDialog(parent,
							"Conversion failed. Original file failed to be restored. Check backup file to restore original.\nCheck console for details.",
							_programName, JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(parent,
							"Conversion failed. Original file restored.\nCheck console for details.", _programName,
							JOptionPane.ERROR_MESSAGE);
				}
				return null;
			}
		} finally {
			// The cursor is restored on every return path, including exceptions.
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
