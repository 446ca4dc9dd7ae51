package hec.dssgui;

import com.google.common.flogger.FluentLogger;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.prefs.Preferences;

/**
 * Registers HEC-DSSVue.exe as the handler for .dss files for the current user.
 * All operations are HKCU only - no elevation required.
 */
class DssFileAssociation {

	private static final FluentLogger logger = FluentLogger.forEnclosingClass();

	private static final String PROG_ID = "HEC-DSSVue.DSSFile";
	private static final String FILE_TYPE_DESCRIPTION = "HEC-DSS Database";

	private static final String EXE_NAME = "HEC-DSSVue.exe";
	private static final String CLASSES_ROOT = "HKCU\\Software\\Classes";
	private static final String APP_ROOT = CLASSES_ROOT + "\\Applications\\" + EXE_NAME;

	private static final String SET_ASSOCIATION_PROPERTY  = "hec.dssfile.setAssociation";
	private static final String  PREF_KEY = "fileAssociation.registeredVersion";


	/**
     * Returns true only if on Windows, the {@value SET_ASSOCIATION_PROPERTY} system property
     * is set to {@code "true"}, and the running version has not yet been
     * prompted.
     */
    static boolean shouldPrompt(Preferences prefs, String currentVersion) {
        // Checks run cheapest first. A null version never prompts.
        if (!isWindows()) {
            return false;
        }
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // An unset property means false.
        if (!Boolean.getBoolean(SET_ASSOCIATION_PROPERTY)) {
            logger.atInfo().log("%s is not set to true; skipping file-association prompt.", SET_ASSOCIATION_PROPERTY);
            return false;
        }
        if (currentVersion == null) {
            logger.atWarning().log("Version number is null; skipping file-association prompt.");
            return false;
        }
        // The default is null, meaning never prompted. equals then returns false, so the user is
        // prompted.
        String promptedVersion = prefs.get(PREF_KEY, null);
        logger.atInfo().log("File association check: currentVersion=%s, promptedVersion=%s",
                currentVersion, promptedVersion);
        // This is an exact string match. Any different version, older or newer, prompts again.
        if (currentVersion.equals(promptedVersion)) {
            logger.atFine().log("Already prompted for version %s; skipping.", currentVersion);
            return false;
        }
        return true;
    }

    /**
     * Records that the user has been prompted about file associations for the
     * given version, so the prompt will not appear again until the version changes.
     */
    static void markPrompted(Preferences prefs, String currentVersion) {
        // shouldPrompt never records anything. The caller must call this, or the prompt returns on
        // every launch.
        prefs.put(PREF_KEY, currentVersion);
    }

    /**
     * Registers this installation's HEC-DSSVue.exe as the handler for .dss files.
     *
     * <pre>
     * HKCU:\Software\Classes\
     *   .dss  (Default) = HEC-DSSVue.DSSFile
     *   HEC-DSSVue.DSSFile  (Default) = HEC-DSS Database
     *   HEC-DSSVue.DSSFile\DefaultIcon (Default) = &lt;exe&gt;,0
     *   HEC-DSSVue.DSSFile\shell\open\command (Default) = "&lt;exe&gt;" "%1"
     *   Applications\HEC-DSSVue.exe
     *     (Default) = HEC-DSSVue
     *     SupportedTypes  .dss = ""
     *     shell\open\command (Default) = "&lt;exe&gt;" "%1"
     * </pre>
     */
    static void register() {
        if (!isWindows()) {
            return;
        }
        File exe = findExe();
        // When the exe is missing, no registry key is written at all.
        if (exe == null) {
            logger.atWarning().log("HEC-DSSVue.exe not found in install directory; skipping file association.");
            return;
        }
        String exePath = exe.getAbsolutePath();
        // A nonzero reg exit is only logged inside regAdd and does not stop later keys. Only
        // exceptions reach this catch.
        try {
            setRegistryEntries(exePath);
            logger.atInfo().log("Registered .dss file association with %s", exePath);
        } catch (Exception e) {
            logger.atWarning().withCause(e).log("Failed to register .dss file association");
        }
    }

    /**
     * Writes the full set of HKCU registry keys required to associate .dss files
     * with this installation's HEC-DSSVue.exe.
     *
     * @param exePath absolute path to HEC-DSSVue.exe
     */
    private static void setRegistryEntries(String exePath) throws IOException, InterruptedException {
        // .dss extension → ProgId
        regAdd(CLASSES_ROOT + "\\.dss", PROG_ID);

        // ProgId type description
        regAdd(CLASSES_ROOT + "\\" + PROG_ID, FILE_TYPE_DESCRIPTION);

        // Default icon: use the app's own exe
        regAdd(CLASSES_ROOT + "\\" + PROG_ID + "\\DefaultIcon", exePath + ",0");

        // Shell open command
        regAdd(CLASSES_ROOT + "\\" + PROG_ID + "\\shell\\open\\command", wrapQuotes(exePath) + " " + wrapQuotes("%1"));

        // Applications\HEC-DSSVue.exe
        regAdd(APP_ROOT, "HEC-DSSVue");

        // SupportedTypes
        regAdd(APP_ROOT + "\\SupportedTypes", ".dss", "");

        // Shell open command for the application
        regAdd(APP_ROOT + "\\shell\\open\\command",
                wrapQuotes(exePath) + " " + wrapQuotes("%1"));
    }

    /**
     * Sets the default value of the given registry key.
     */
    private static void regAdd(String key, String data) throws IOException, InterruptedException {
        // A null value name selects /ve, the key's default value.
        regAdd(key, null, data);
    }

    /**
     * Runs {@code reg add key /v name /d data /f} or {@code reg add key /ve /d data /f} as command-line args.
     */
    private static void regAdd(String key, String valueName, String data) throws IOException, InterruptedException {
        // Each argument is passed separately with no shell, so spaces in key or data need no extra
        // quoting.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of("reg", "add", key));
        if(valueName == null) {
        	cmd.add("/ve");
        }
        else {
        	cmd.addAll( java.util.List.of("/v", valueName));
        }
        // /f overwrites existing values without asking for a confirmation that nothing here could
        // answer.
        cmd.addAll( java.util.List.of("/d", data, "/f"));
        
        int exitCode = exec(cmd);
        if (exitCode != 0) {
        	logger.atWarning().log("reg add failed (exit %d): %s", exitCode, cmd);
        }
    }

    /**
     * Runs a command with the given arguments and returns its exit code.
     */
    private static int exec(String... cmd) throws IOException, InterruptedException {
    	return exec( java.util.List.of(cmd));
    }
    
    private static int exec( java.util.List<String> cmd ) throws IOException, InterruptedException {
    	
    	logger.atInfo().log("Executing: %s", cmd);
    	
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // Output is discarded so reg cannot block on a full pipe. Only the exit code is used.
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        // waitFor has no timeout and blocks until reg exits.
        return pb.start().waitFor();
    }

    /**
     * Wraps a string in escaped double-quotes for use inside a registry REG_SZ value,
     * preserving any embedded spaces (e.g. "C:\Program Files\HEC-DSSVue\bin\HEC-DSSVue.exe").
     */
    private static String wrapQuotes(String s) {
        // For example, %1 becomes \"%1\". The backslashes let the quotes survive command-line
        // parsing and end up stored in the value.
        return "\\\"" + s + "\\\"";
    }

    static boolean isWindows() {
        // If os.name is missing it defaults to "", which is not Windows.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /**
     * Locates HEC-DSSVue.exe by walking up two levels from the running JAR location:
     *   {@code <install-dir>/<dir>/<jar>}.getParentFile().getParentFile()
     *                                        = {@code <install-dir>}
     * Returns null if that directory doesn't contain HEC-DSSVue.exe.
     */
    private static File findExe() {
        try {
            // toURI decodes escapes such as %20 in the location. A null code source throws
            // NullPointerException, which is caught below.
            File jarFile = new File(DssFileAssociation.class
                    .getProtectionDomain().getCodeSource().getLocation().toURI());
            // This assumes the jar sits one directory below the install directory. A missing
            // parent gives NullPointerException, which is caught below.
            File installDir = jarFile.getParentFile().getParentFile();
            File exe = new File(installDir, EXE_NAME);
            // Only an existing regular file counts. A directory named like the exe returns null.
            return exe.isFile() ? exe : null;
        } catch (URISyntaxException | NullPointerException e) {
            logger.atWarning().withCause(e).log("Could not determine install directory from code source");
            return null;
        }
    }

}
