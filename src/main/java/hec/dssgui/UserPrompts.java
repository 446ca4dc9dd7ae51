package hec.dssgui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class centralizes all of the user prompts for GUI applications
 */
public class UserPrompts {
  public static final String MSG_ONLY_DSS_VERSION7 =
      "Only Version 7 DSS files are supported.\nOpen with HEC-DSSVue to convert.";

  private UserPrompts() {
  }

  /**
   * Shows a dialog that says DSS Versions 6 and lower are not supported
   */
  public static void showDssVersionNotSupported() {
    // Queued on the Swing event thread so it may be called from any thread and returns without
    // waiting for the user.
    SwingUtilities.invokeLater(
        () -> JOptionPane.showMessageDialog(null,
            MSG_ONLY_DSS_VERSION7,
            "Unsupported DSS Version",
            JOptionPane.ERROR_MESSAGE));
  }
}
