/*
 * Stand-in for the scripting library's script identifier (hec.script.ScriptIdentifier): a script's
 * file and the settings its header gives. Identifiers of the same file are equal, and sort by the
 * name shown.
 */
package hec.script;

/**
 * toString gives the displayed name, which is what the editor's tree shows and what its findNode
 * matches by; compareTo treats a null name as the text "null".
 */
public class ScriptIdentifier implements Comparable<ScriptIdentifier>
{
	private String _fileName;
	private String _userDisplayedName;
	private String _description;
	private boolean _displayedInMenu;
	private boolean _displayedToUser;
	private boolean _displayedInSelector;
	private String _iconName;
	private String _backgroundColorStr;
	private String _groupName;
	private String _modulePath;

	public ScriptIdentifier()
	{
	}

	public String getFileName() {return _fileName;}
	public void setFileName(String fileName) {_fileName = fileName;}
	public String getUserDisplayedName() {return _userDisplayedName;}
	public void setUserDisplayedName(String name) {_userDisplayedName = name;}
	public String getDescription() {return _description;}
	public void setDescription(String description) {_description = description;}
	public boolean isDisplayedInMenu() {return _displayedInMenu;}
	public void setDisplayedInMenu(boolean displayed) {_displayedInMenu = displayed;}
	public boolean isDisplayedToUser() {return _displayedToUser;}
	public void setDisplayedToUser(boolean displayed) {_displayedToUser = displayed;}
	public void setDisplayedInSelector(boolean displayed) {_displayedInSelector = displayed;}
	public void setIconName(String iconName) {_iconName = iconName;}
	public String getBackgroundColorStr() {return _backgroundColorStr;}
	public void setBackgroundColorStr(String color) {_backgroundColorStr = color;}
	public String getGroupName() {return _groupName;}
	public void setGroupName(String groupName) {_groupName = groupName;}
	public String getModulePath() {return _modulePath;}
	public void setModulePath(String modulePath) {_modulePath = modulePath;}

	/**
	 * The name shown to the user.
	 */
	public String getName()
	{
		return _userDisplayedName;
	}

	@Override
	public int compareTo(ScriptIdentifier other)
	{
		return String.valueOf(getName()).compareToIgnoreCase(String.valueOf(other.getName()));
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ScriptIdentifier && String.valueOf(_fileName).equals(((ScriptIdentifier)other)._fileName);
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(_fileName).hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
