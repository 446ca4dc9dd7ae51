/*
 * Stand-in for the scripting library's script editor (hec.script.AbstractScriptEditor): a dialog
 * with the tree of scripts (folders made by the subclass, each holding the scripts its script
 * manager lists), the fields of the chosen script and its text, and New, Save, Delete, Import,
 * Run and Close. A script is saved with "#name=", "#description=", "#displayinmenu=",
 * "#displaytouser=", "#group=" and "#backgroundColor=" header lines above its text. The Options
 * menu sets the text colours, font and tab size, which go to the subclass's save hooks, as do
 * the size and location when the editor is hidden.
 */
package hec.script;

import hec.lang.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

/**
 * The constructor lays out the form and calls the subclass's fillFolderNodes before
 * fillScriptNodes, which asks the script manager for the scripts of each folder below the root by
 * the folder's name; edit controls start disabled and clearForm or loadForm enables them. Choosing
 * a script node loads it, dropping its leading header lines, including displayinselector and
 * iconname lines that saving never writes. Saving builds a new identifier from the form and chosen
 * folder, writes the header above the text, deletes the previous script when its file differs,
 * refills the tree and notifies each listener; deleting does the last two too.
 */
public abstract class AbstractScriptEditor extends JDialog
{
	private static final Pattern HEADER = Pattern.compile(
		"#(name|description|displayinmenu|displaytouser|displayinselector|iconname|backgroundColor|group)=.*",
		Pattern.CASE_INSENSITIVE);
	private static final String[] STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

	protected JTree tree = new JTree(new ScriptTreeModel(new FolderNode(this, "Scripts")));
	protected JTextArea _scriptText = new JTextArea(20, 60);
	protected JTextArea _descriptionText = new JTextArea(3, 40);
	protected JTextField _scriptNameText = new JTextField(30);
	protected JTextField _labelDisplayText = new JTextField(30);
	protected JComboBox<String> _groupCombo = new JComboBox<String>();
	protected JLabel _groupLabel = new JLabel("Group:");
	protected JCheckBox _displayScriptInMenu = new JCheckBox("Display Script in Menu");
	protected JCheckBox _displayScript = new JCheckBox("Display Script to User");
	protected JButton _bgColorBtn = new JButton("Background Color...");

	private final List<ScriptEventListener> _listeners = new ArrayList<ScriptEventListener>();
	private final List<JComponent> _editComponents = new ArrayList<JComponent>();
	private ScriptIdentifier _current;
	private String _backgroundColor;

	protected AbstractScriptEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		_groupCombo.setEditable(true);
		_groupCombo.setVisible(false);
		_groupLabel.setVisible(false);
		_displayScriptInMenu.setVisible(false);
		_bgColorBtn.setVisible(false);
		_bgColorBtn.addActionListener(e -> {
			Color color = JColorChooser.showDialog(this, "Background Color", null);
			if (color != null) _backgroundColor = Integer.toString(color.getRGB());
		});

		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, new JLabel("Name:"), _scriptNameText);
		addRow(fields, 1, new JLabel("Label:"), _labelDisplayText);
		addRow(fields, 2, new JLabel("Description:"), new JScrollPane(_descriptionText));
		addRow(fields, 3, _groupLabel, _groupCombo);
		JPanel boxes = new JPanel();
		boxes.add(_displayScriptInMenu);
		boxes.add(_displayScript);
		boxes.add(_bgColorBtn);
		addRow(fields, 4, new JLabel(""), boxes);
		JPanel form = new JPanel(new BorderLayout());
		form.add(fields, BorderLayout.NORTH);
		form.add(new JScrollPane(_scriptText), BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		addButton(buttons, "New", e -> newScript());
		_editComponents.add(addButton(buttons, "Save", e -> saveScript()));
		_editComponents.add(addButton(buttons, "Delete", e -> deleteScript()));
		addButton(buttons, "Import...", e -> importScript());
		_editComponents.add(addButton(buttons, "Run", e -> {
			if (saveScript()) runScript(_current);
		}));
		addButton(buttons, "Close", e -> setVisible(false));
		_editComponents.addAll(Arrays.asList(_scriptNameText, _labelDisplayText, _descriptionText,
			_groupCombo, _displayScriptInMenu, _displayScript, _scriptText));

		JMenu options = new JMenu("Options");
		addItem(options, "Text Color...", e -> chooseColor(true));
		addItem(options, "Background Color...", e -> chooseColor(false));
		addItem(options, "Font...", e -> chooseFont());
		addItem(options, "Tab Size...", e -> chooseTabSize());
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(options);
		setJMenuBar(menuBar);

		tree.addTreeSelectionListener(e -> treeSelectionChanged(e.getPath()));
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), form);
		splitPane.setDividerLocation(200);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(1000, 650);

		fillFolderNodes();
		fillScriptNodes();
		setEditPanelEnabled(false);
	}

	private static void addRow(JPanel panel, int row, JComponent label, JComponent field)
	{
		Insets insets = new Insets(2, 5, 2, 5);
		panel.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, insets, 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	private static JButton addButton(JPanel panel, String text, java.awt.event.ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
		return button;
	}

	private static void addItem(JMenu menu, String text, java.awt.event.ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}

	/**
	 * Adds the folders of the tree, under its root "Scripts".
	 */
	protected abstract void fillFolderNodes();

	/**
	 * The file a script of this name is kept in.
	 */
	protected abstract String getFileName(String scriptName);

	protected abstract ScriptManager getScriptManager();

	/**
	 * Reads a script from a file of the user's choice into a new script.
	 */
	public abstract void importScript();

	/**
	 * Told when a script of the tree is chosen.
	 */
	protected void selectScript(TreePath path)
	{
	}

	protected String getScriptId(TreePath path)
	{
		return path == null ? null : path.getLastPathComponent().toString();
	}

	protected void saveForegroundColor(String color)
	{
	}

	protected void saveBackgroundColor(String color)
	{
	}

	protected void saveFont(String font)
	{
	}

	protected void saveSizeAndLocation()
	{
	}

	protected void saveTabSize(int tabSize)
	{
	}

	protected boolean lockScriptFile(boolean lock, String path)
	{
		return true;
	}

	protected void setEditPanelEnabled(boolean enabled)
	{
		for (JComponent component : _editComponents) component.setEnabled(enabled);
	}

	/**
	 * Runs a saved script.
	 * @return true when it ran to its end
	 */
	public boolean runScript(ScriptIdentifier sid)
	{
		Script script = getScriptManager().getScript(sid);
		return script != null && script.execute();
	}

	public void addScriptEventListener(ScriptEventListener listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (!visible && isVisible()) saveSizeAndLocation();
		super.setVisible(visible);
	}

	/**
	 * Empties the form for a new script.
	 */
	public void clearForm()
	{
		_current = null;
		_backgroundColor = null;
		_scriptNameText.setText("");
		_labelDisplayText.setText("");
		_descriptionText.setText("");
		_groupCombo.setSelectedItem("");
		_displayScriptInMenu.setSelected(false);
		_displayScript.setSelected(false);
		_scriptText.setText("");
		setEditPanelEnabled(true);
	}

	protected void newScript()
	{
		clearForm();
		_scriptNameText.requestFocus();
	}

	/**
	 * Chooses the node of the tree named name, or else module; when there is neither, the choice
	 * stays.
	 */
	public void setSelectedNode(String module, String name)
	{
		ScriptTreeModel model = (ScriptTreeModel)tree.getModel();
		DefaultMutableTreeNode node = model.findNode(name);
		if (node == null) node = model.findNode(module);
		if (node != null) tree.setSelectionPath(new TreePath(node.getPath()));
	}

	public void setSelectedNode(ScriptIdentifier sid)
	{
		for (DefaultMutableTreeNode node : nodes())
		{
			if (sid.equals(node.getUserObject())) tree.setSelectionPath(new TreePath(node.getPath()));
		}
	}

	/**
	 * The tree path of the chosen folder, or of the folder of the chosen script, as
	 * "Scripts/HecDssVue".
	 */
	protected String getModulePath()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null) return "Scripts";
		if (!(path.getLastPathComponent() instanceof FolderNode)) path = path.getParentPath();
		StringBuilder modulePath = new StringBuilder();
		for (Object node : path.getPath())
		{
			if (modulePath.length() > 0) modulePath.append('/');
			modulePath.append(node);
		}
		return modulePath.toString();
	}

	protected void fillGroupCombo()
	{
		TreeSet<String> groups = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (DefaultMutableTreeNode node : nodes())
		{
			if (node.getUserObject() instanceof ScriptIdentifier)
			{
				String group = ((ScriptIdentifier)node.getUserObject()).getGroupName();
				if (group != null) groups.add(group);
			}
		}
		Object selected = _groupCombo.getSelectedItem();
		_groupCombo.removeAllItems();
		_groupCombo.addItem("");
		for (String group : groups) _groupCombo.addItem(group);
		_groupCombo.setSelectedItem(selected);
	}

	protected void expandTree(boolean expand)
	{
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			if (expand) tree.expandRow(row);
			else tree.collapseRow(row);
		}
	}

	protected void msgOut(String message)
	{
		if (Logger.canDebug("scripting")) System.out.println(message);
	}

	@SuppressWarnings("unchecked")
	private List<DefaultMutableTreeNode> nodes()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		return Collections.list((Enumeration<DefaultMutableTreeNode>)(Enumeration<?>)root.depthFirstEnumeration());
	}

	/**
	 * Lists under each folder but the root the scripts its script manager has for it.
	 */
	private void fillScriptNodes()
	{
		for (DefaultMutableTreeNode node : nodes())
		{
			if (!(node instanceof FolderNode) || node.isRoot()) continue;
			node.removeAllChildren();
			for (Object sid : getScriptManager().getScriptIdsForMode(node.toString()))
			{
				node.add(new DefaultMutableTreeNode(sid, false));
			}
			((ScriptTreeModel)tree.getModel()).nodeStructureChanged(node);
		}
		expandTree(true);
		fillGroupCombo();
	}

	private void treeSelectionChanged(TreePath path)
	{
		msgOut("se:selected " + getScriptId(path));
		Object node = path.getLastPathComponent();
		Object sid = ((DefaultMutableTreeNode)node).getUserObject();
		if (!(sid instanceof ScriptIdentifier))
		{
			clearForm();
			return;
		}
		Script script = getScriptManager().getScript((ScriptIdentifier)sid);
		if (script == null) return;
		loadForm((ScriptIdentifier)sid, script.getScript());
		selectScript(path);
	}

	private void loadForm(ScriptIdentifier sid, String text)
	{
		_current = sid;
		_backgroundColor = sid.getBackgroundColorStr();
		_scriptNameText.setText(RMAIO.getFileNameNoExtension(sid.getFileName()));
		_labelDisplayText.setText(sid.getUserDisplayedName());
		_descriptionText.setText(sid.getDescription());
		_groupCombo.setSelectedItem(sid.getGroupName() == null ? "" : sid.getGroupName());
		_displayScriptInMenu.setSelected(sid.isDisplayedInMenu());
		_displayScript.setSelected(sid.isDisplayedToUser());
		String[] lines = text.split("\n", -1);
		int body = 0;
		while (body < lines.length && HEADER.matcher(lines[body]).matches()) body++;
		_scriptText.setText(String.join("\n", Arrays.copyOfRange(lines, body, lines.length)));
		_scriptText.setCaretPosition(0);
		setEditPanelEnabled(true);
	}

	/**
	 * Saves the script of the form, under its name.
	 * @return true when it was saved
	 */
	private boolean saveScript()
	{
		String name = _scriptNameText.getText().trim();
		if (name.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please give the script a name.", "Save Script",
				JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String fileName = getFileName(name);
		if (!lockScriptFile(true, fileName)) return false;
		ScriptIdentifier sid = new ScriptIdentifier();
		sid.setFileName(fileName);
		String label = _labelDisplayText.getText().trim();
		sid.setUserDisplayedName(label.isEmpty() ? name : label);
		sid.setDescription(_descriptionText.getText());
		Object group = _groupCombo.getSelectedItem();
		sid.setGroupName(group == null || group.toString().trim().isEmpty() ? null : group.toString().trim());
		sid.setDisplayedInMenu(_displayScriptInMenu.isSelected());
		sid.setDisplayedToUser(_displayScript.isSelected());
		sid.setBackgroundColorStr(_backgroundColor);
		sid.setModulePath(getModulePath());

		StringBuilder text = new StringBuilder("#name=").append(sid.getUserDisplayedName()).append('\n');
		for (String line : sid.getDescription().split("\n"))
		{
			if (!line.isEmpty()) text.append("#description=").append(line).append('\n');
		}
		text.append("#displayinmenu=").append(sid.isDisplayedInMenu()).append('\n');
		text.append("#displaytouser=").append(sid.isDisplayedToUser()).append('\n');
		if (sid.getGroupName() != null) text.append("#group=").append(sid.getGroupName()).append('\n');
		if (_backgroundColor != null) text.append("#backgroundColor=").append(_backgroundColor).append('\n');
		text.append(_scriptText.getText());
		Script script = ScriptEngine.getNewScript();
		script.setScript(text.toString());
		boolean saved = getScriptManager().saveScript(sid, script);
		lockScriptFile(false, fileName);
		if (!saved) return false;
		if (_current != null && !_current.equals(sid)) getScriptManager().deleteScript(_current);
		_current = sid;
		fillScriptNodes();
		setSelectedNode(sid);
		fireScriptChanged(sid);
		return true;
	}

	private void deleteScript()
	{
		if (_current == null) return;
		int answer = JOptionPane.showConfirmDialog(this, "Delete the script " + _current.getName() + "?",
			"Delete Script", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) return;
		ScriptIdentifier sid = _current;
		getScriptManager().deleteScript(sid);
		fillScriptNodes();
		clearForm();
		fireScriptChanged(sid);
	}

	private void fireScriptChanged(ScriptIdentifier sid)
	{
		for (ScriptEventListener listener : _listeners) listener.scriptChanged(sid);
	}

	private void chooseColor(boolean foreground)
	{
		Color color = JColorChooser.showDialog(this, foreground ? "Text Color" : "Background Color",
			foreground ? _scriptText.getForeground() : _scriptText.getBackground());
		if (color == null) return;
		String rgb = Integer.toString(color.getRGB());
		if (foreground)
		{
			_scriptText.setForeground(color);
			_descriptionText.setForeground(color);
			saveForegroundColor(rgb);
		}
		else
		{
			_scriptText.setBackground(color);
			_descriptionText.setBackground(color);
			saveBackgroundColor(rgb);
		}
	}

	private void chooseFont()
	{
		Font font = _scriptText.getFont();
		String current = font.getFamily() + "-" + STYLES[font.getStyle()] + "-" + font.getSize();
		String text = JOptionPane.showInputDialog(this, "Font (family-style-size):", current);
		if (text == null) return;
		font = Font.decode(text);
		_scriptText.setFont(font);
		_descriptionText.setFont(font);
		saveFont(text);
	}

	private void chooseTabSize()
	{
		String text = JOptionPane.showInputDialog(this, "Tab size:", _scriptText.getTabSize());
		if (text == null) return;
		int tabSize = RMAIO.parseInt(text);
		if (tabSize <= 0) return;
		_scriptText.setTabSize(tabSize);
		saveTabSize(tabSize);
	}

	/**
	 * A folder of the script tree.
	 */
	public static class FolderNode extends DefaultMutableTreeNode
	{
		public FolderNode(AbstractScriptEditor editor, String name)
		{
			super(name, true);
		}
	}

	/**
	 * The model of the script tree.
	 */
	public static class ScriptTreeModel extends DefaultTreeModel
	{
		public ScriptTreeModel(DefaultMutableTreeNode root)
		{
			super(root, true);
		}

		/**
		 * The first node, depth first, named name, or null.
		 */
		public DefaultMutableTreeNode findNode(String name)
		{
			Enumeration<?> nodes = ((DefaultMutableTreeNode)getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements())
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
				if (node.toString().equals(name)) return node;
			}
			return null;
		}
	}
}
