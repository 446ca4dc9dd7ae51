/*
 * Stand-in for the scripting library's script button window (hec.script.AbstractScriptButtonFrame):
 * a button for each script displayed to the user (of the window's group, when it has one) that
 * runs it, and New and Edit, which go to the subclass. The last script button pressed is the
 * root pane's default button, the one Edit edits. The buttons are made again when a script editor
 * says a script changed.
 */
package hec.script;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class AbstractScriptButtonFrame extends JFrame implements ScriptEventListener
{
	private final String _groupName;
	private final JPanel _scriptPanel = new JPanel(new GridLayout(0, 1, 2, 2));

	protected AbstractScriptButtonFrame(Frame parent)
	{
		this(parent, null);
	}

	protected AbstractScriptButtonFrame(Frame parent, String groupName)
	{
		super(groupName == null ? "Scripts" : "Scripts: " + groupName);
		_groupName = groupName;
		JPanel commands = new JPanel();
		JButton newButton = new JButton("New");
		newButton.addActionListener(e -> newScript());
		commands.add(newButton);
		JButton editButton = new JButton("Edit");
		editButton.addActionListener(e -> editScript());
		commands.add(editButton);
		JPanel top = new JPanel(new BorderLayout());
		top.add(_scriptPanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(top), BorderLayout.CENTER);
		getContentPane().add(commands, BorderLayout.SOUTH);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setSize(250, 400);
	}

	public String getGroupName()
	{
		return _groupName;
	}

	protected abstract boolean isNetworked();

	protected abstract String getScriptableName();

	protected abstract ScriptManager getScriptManager();

	protected abstract void newScript();

	protected abstract void editScript();

	protected abstract boolean runScript(ScriptIdentifier sid);

	protected void updateScriptButtons()
	{
		_scriptPanel.removeAll();
		getRootPane().setDefaultButton(null);
		for (Object object : getScriptManager().getScriptIdsForMode(getScriptableName()))
		{
			ScriptIdentifier sid = (ScriptIdentifier)object;
			if (!sid.isDisplayedToUser() || (_groupName != null && !_groupName.equals(sid.getGroupName()))) continue;
			ScriptJButton button = new ScriptJButton(sid);
			button.addActionListener(e -> {
				getRootPane().setDefaultButton(button);
				runScript(sid);
			});
			_scriptPanel.add(button);
		}
		_scriptPanel.revalidate();
		_scriptPanel.repaint();
	}

	@Override
	public void scriptChanged(ScriptIdentifier sid)
	{
		updateScriptButtons();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible) updateScriptButtons();
		super.setVisible(visible);
	}
}
