/*
 * Customizes the shared script editor dialog for HEC-DSSVue scripts, which live as .py files in a
 * single HecDssVue folder. The constructor reads the editor colors, font, tab size and window
 * bounds from the parent frame, which must be a ListSelection, and applies them. The save methods
 * write those values back to the same frame. File paths come from the ScriptManagerImpl singleton,
 * and running a script is handed to the parent frame.
 */
package hec.dssgui;

import hec.script.AbstractScriptEditor;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ScriptEditor extends AbstractScriptEditor {

  /**
   * Created lazily by getScriptManager, so read it through that method rather than directly.
   */
  ScriptManagerImpl _scriptManager;
  FolderNode _dssVueNode;
  ListSelection _parent;


  /** Creates new form ScriptEditor */
  public ScriptEditor(Frame parent, boolean modal) {
    super(parent, modal);
    setTitle("Script Editor");
    // This cast throws ClassCastException if the frame is not a ListSelection, so every caller
    // must pass one.
    _parent = (ListSelection) parent;

    // Selects the HecDssVue folder node, which is assigned only in fillFolderNodes.
    TreePath path = new TreePath(_dssVueNode.getPath());
    tree.setSelectionPath(path);
    fillGroupCombo();
    expandTree(true);
    _displayScriptInMenu.setVisible(true);
    _displayScriptInMenu.setToolTipText(
      "Activates HEC-DSSVue's script menu and adds this script to the menu");
    _bgColorBtn.setVisible(true);
    _displayScript.setText("Display Script on Toolbar");
    _displayScript.setToolTipText("Whether this script is displayed on DSSVue's toolbar");
    String str = null;
    Color color = null;
    Font font = null;
    // A stored color is an integer string parsed into an RGB Color. When nothing is stored, the
    // look-and-feel text area color is used. If the result is null, both text areas keep their
    // current colors.
    str = _parent.getScriptEditorForegroundColor();
    if (str == null)
      color = UIManager.getColor("TextArea.foreground");
    else
      color = new Color(RMAIO.parseInt(str));
    if (color != null) {
      _scriptText.setForeground(color);
      _descriptionText.setForeground(color);
    }
    str = _parent.getScriptEditorBackgroundColor();
    if (str == null)
      color = UIManager.getColor("TextArea.background");
    else
      color = new Color(RMAIO.parseInt(str));
    if (color != null) {
      _scriptText.setBackground(color);
      _descriptionText.setBackground(color);
    }
    str = _parent.getScriptEditorFont();
    if (str == null)
      font = UIManager.getFont("TextField.font");
    else
      font = Font.decode(str);
    if (font != null) {
      _scriptText.setFont(font);
      _descriptionText.setFont(font);
    }
    _scriptText.setTabSize(_parent.getScriptEditorTabSize());

    // Window bounds are applied only when the parent has stored them; otherwise the dialog keeps
    // its default placement.
    Point p = _parent.getscriptBrowserLocation();
    if (p != null) {
      setLocation(p);
    }
    Dimension d = _parent.getscriptBrowserSize();
    if (d != null) {
      setSize(d);
    }

    _groupCombo.setVisible(true);
    _groupLabel.setVisible(true);
  }

  /**
   * Adds the HecDssVue folder under the "Scripts" node and reports the insertion at index 0, so
   * the tree view shows the new node.
   */
  protected void fillFolderNodes() {
    _dssVueNode = new FolderNode(this, ScriptManagerImpl.DSS_VUE);
    DefaultMutableTreeNode root = ((ScriptTreeModel)tree.getModel()).findNode("Scripts");
    root.add(_dssVueNode);
    ((ScriptTreeModel)tree.getModel()).nodesWereInserted(root, new int[] { 0});
  }


  /**
   * Not applicable
   */
  protected void selectScript(TreePath id) {
    ;
  }

  /**
   * Returns the last component of the tree path as the script id.
   */
  protected String getScriptId(TreePath tpath) {
    if (tpath == null) {
      return null;
    }
    // For a path Scripts/HecDssVue/Plot this yields the node's string form, "Plot".
    String lastPath = tpath.getLastPathComponent().toString();
    return lastPath;
  }

  protected void saveForegroundColor(String color) {
    _parent.setScriptEditorForegroundColor(color);
  }

  protected void saveBackgroundColor(String color) {
    _parent.setScriptEditorBackgroundColor(color);
  }

  protected void saveFont(String font) {
    _parent.setScriptEditorFont(font);
  }

  protected void saveSizeAndLocation() {
    _parent.setScriptBrowserSizeAndLocation(getSize(), getLocation());
  }

  protected void saveTabSize(int tabsize) {
    _parent.setScriptEditorTabSize(tabsize);
  }

  public boolean runScript(ScriptIdentifier id) {
    if (_parent != null) {
      return _parent.runScript(id);
    } else {
      return super.runScript(id);
    }
  }


  /**
   * The chooser opens in user.dir with a .py filter, and the all-files choice stays available. If
   * the dialog is cancelled or no file is chosen, nothing changes.
   */
  public void importScript() {
    JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
    chooser.setAcceptAllFileFilterUsed(true);
    chooser.setFileFilter(new RMAFilenameFilter("py", "JPython Scripts"));
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File file = chooser.getSelectedFile();
    if (file == null) {
      return;
    }

    // Starts a new script first, so the file text goes into a fresh editor rather than into the
    // script being edited.
    newScript();
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      _scriptText.read(reader, null);
      reader.close();
      // The file name without its extension becomes both the label and the script name; for
      // example, "flow.py" gives "flow".
      String name = RMAIO.getFileNameNoExtension(file.getPath());
      _labelDisplayText.setText(name);
      _scriptNameText.setText(name);
      _labelDisplayText.requestFocus();
    } catch (IOException ioe) {
      System.out.println("se:importScript: IO Error reading " + file.getPath() + " error:" + ioe);
      JOptionPane.showMessageDialog(this, "Unable to read " + file.getPath(), "Import Script", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Script locking is not used here, so every script counts as available.
   */
  protected boolean lockScriptFile(boolean lock, String path) {
    return true;
  }

  /**
   * Builds the path as <scripts dir>/<converted name>.py. The conversion comes from
   * RMAIO.userNameToFileName, and all backslashes are then turned into forward slashes, so Windows
   * paths come out with "/" separators.
   */
  protected String getFileName(String name) {
    if (name == null) {
      return name;
    }
    String path = getScriptManager().getPathFromTreePath(getModulePath());
    String dir = path.concat("/");
    dir = dir.concat(RMAIO.userNameToFileName(name)).concat(".py");	// convert to filename
    dir = dir.replace('\\', '/');
    msgOut("se:getFileName:name=" + name + " path=" + dir);
    return dir;
  }

  protected void setEditPanelEnabled(boolean b) {
    _bgColorBtn.setEnabled(b);
    super.setEditPanelEnabled(b);
  }

  protected ScriptManager getScriptManager() {
    if (_scriptManager == null) {
      _scriptManager = ScriptManagerImpl.getInstance();
    }
    return _scriptManager;
  }
}
