/*
 * Maps HEC-DSSVue help topics to numeric string IDs and attaches context help to windows. Each ID
 * is appended to a fixed base address together with a release tag to form the online topic
 * address. Every call also passes the local PDF manual path, so a window gets both an online
 * source and a local one.
 */
package hec.dssgui;

import hec.help.ContextSpecificHelp;

import javax.swing.RootPaneContainer;

/**
 * Help file IDs for HEC-DSSVue help.
 *
 */

public class Help {

    /**
     * Topic IDs are strings because buildUrl concatenates them directly; the numbering skips from
     * 39 to 48.
     */
    public static final String overviewHelp = "22";
    public static final String mainFrameHelp = "23";
    public static final String plotDialogHelp = "24";
    public static final String tableEditorHelp = "25";
    public static final String graphicalEditorHelp = "26";
    public static final String supplementalInformationDialogHelp = "27";
    public static final String timeWindowDialogHelp = "28";
    public static final String searchForValueHelp = "29";
    public static final String consoleOutputHelp = "30";
    public static final String dssOutputHelp = "31";
    public static final String programOptionsHelp = "32";
    public static final String pairedDataEntryDialogHelp = "33";
    public static final String timeSeriesEntryDialogHelp = "34";
    public static final String manageGroupsHelp = "35";
    public static final String ScriptEditorHelp = "36";
    public static final String mathFunctionsHelp = "37";
    public static final String tabularEditingHelp = "38";
    public static final String compareDataSets = "39";
    public static final String cdecHelp = "48";
    public static final String usgsHelp = "49";

    private static final String localHelp = "doc/HEC-DSSVue.pdf";

    private static String baseUrl = "https://www.hec.welsatra.army.mil/fwlink/?linkid=";

    private static String versionNumber = "2020.1";

    private static String getLocalHelp() {
	return localHelp;

    }

    /**
     *
     * @param win Which window to set the help on
     * @param helpUrl helpID as a string pointing to a specific help topic
     */
    public static void setHelp(RootPaneContainer win, String helpUrl) {
	// Any string works as helpUrl, not only these constants, since it is only concatenated and
	// never checked; the two true flags are passed through unchanged.
	ContextSpecificHelp.setHelp(win, buildUrl(helpUrl),getLocalHelp(), true, true);

    }

    /**
     * Same as setHelp called with mainFrameHelp.
     */
    public static void setMainHelp(RootPaneContainer win) {
	ContextSpecificHelp.setHelp(win, buildUrl(mainFrameHelp),getLocalHelp(), true, true);

    }
    
    /**
     * For example, fwdId "23" yields the base address, then 23, then "&updateLatest=" followed by
     * the release tag.
     */
    private static String buildUrl(String fwdId) {
	    return baseUrl + fwdId + "&updateLatest=" + versionNumber;
	}


}
