package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.io.GridContainer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.swing.FontChooser;
import rma.swing.RmaInsets;
import rma.swing.RmaNavigationPanel;
import rma.swing.event.RecordSelectorListener;

/*
 * This class presents a frame with tabbed panel(s) and fill it with
 * information about a gridd record. It accepts an arbitrary number of panels
 * for its display.  An example panel is the GridInfoTab.
 */
public class GridInfoFrame
    extends JFrame
    implements ActionListener {
  /**
   * This list is shared by every frame. Changes affect only frames constructed later, since
   * buildControls reads it.
   */
  private static List<Class> _additionalTabs = new ArrayList<Class>();

  /**
   * Adds a class of AbstractGridInfoTab to be added to all GridInfoFrames.
   * @param c the class of AbstractGridInfoTab to add
   * @param pos the position in the tab order for the Panel. -1 indicates place
   * at end of tab order.
   */
  public static void addTabClass(Class c, int pos) {
    if (c == null) {
      return;
    }
    // A negative pos appends. A pos greater than the list size makes List.add throw
    // IndexOutOfBoundsException.
    if (pos < 0) {
      _additionalTabs.add(c);
      return;
    }
    if (AbstractGridInfoTab.class.isAssignableFrom(c)) {
      _additionalTabs.add(pos, c);
    }
  }

  public static void removeTabClass(Class c) {
    // Only the first matching entry is removed. GridInfoTab is registered twice, so one call
    // leaves one instance.
    _additionalTabs.remove(c);
  }

  static {
    // Each frame therefore gets two GridInfoTab instances. The tab at index 0 stays non-verbose,
    // and later ones are verbose.
    addTabClass(GridInfoTab.class, 0);
    addTabClass(GridInfoTab.class, 1);
  }

  private JTabbedPane _tabPane; // Use tabs if more than one panel
  private List<AbstractGridInfoTab> _panelList = new ArrayList<AbstractGridInfoTab>();
  private JPanel _panelContainer;
  private RmaNavigationPanel _navPanel;
  private List<GridHolder> _grids = new ArrayList<GridHolder>();

  public GridInfoFrame(DSSPathname path, GridData gridData) {
    this(path.getPathname(), gridData);
  }

  public GridInfoFrame(GridContainer gridContainer) {
    this(gridContainer.fullName, gridContainer.getGridData());
  }

  /**
   * buildControls must run first, since it creates _navPanel and _panelContainer that the later
   * calls use.
   */
  public GridInfoFrame(String path, GridData gridData) {
    buildControls();
    buildMenus();
    addListeners();
    addGrid(path, gridData);
    fillForm(path, gridData);
    // The first record is shown. addGrid sizes the navigator from _grids.
    _navPanel.setNumRecords(1);
    _navPanel.setRecordPosition(0);
    setSize(600, 400);
  }

  protected void buildControls() {
    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gbc;

    _panelContainer = new JPanel(new BorderLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(5, 5, 5, 5);
    gbc.weightx = 1.;
    gbc.weighty = 1.;
    getContentPane().add(_panelContainer, gbc);

    JPanel bottomPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.;
    gbc.weighty = 0.;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 5, 5, 5);
    getContentPane().add(bottomPanel, gbc);

    _navPanel = new RmaNavigationPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 0, 0);
    bottomPanel.add(_navPanel, gbc);

    // Each frame builds fresh tab instances from the shared class list.
    for (int i = 0; i < _additionalTabs.size(); i++) {
      @SuppressWarnings("unchecked")
			Class<AbstractGridInfoTab> c = _additionalTabs.get(i);
      if (c == null) {
        continue;
      }
      AbstractGridInfoTab tab;
      try {
        // newInstance needs an accessible no-arg constructor. Failures are printed and that tab is
        // skipped.
        tab = c.newInstance(); // creates the tab
        if (tab instanceof AbstractGridInfoTab) {
          // Tabs beyond the first are put in verbose mode.
          if (i > 0) {
            tab.setVerboseMode(true);
          }
        }
      }
      catch (InstantiationException e) {
        System.out.println("InstantiationException " + e);
        if (e.getCause() != null) {
          e.getCause().printStackTrace();
        }
        else {
          e.printStackTrace();
        }
        continue;
      }
      catch (IllegalAccessException e) {
        System.out.println("IllegalAccessException " + e);
        e.printStackTrace();
        continue;
      }
      addTab(tab);
    }

  }

  protected void buildMenus() {
    JMenuBar mb = new JMenuBar();

    // File menu
    JMenu mFile = new JMenu("File");
    JMenuItem miPrint = new JMenuItem("Print");
    miPrint.addActionListener(this);
    mFile.add(miPrint);
    mFile.addSeparator();
    JMenuItem miExit = new JMenuItem("Close");
    mFile.add(miExit);
    miExit.addActionListener(this);
    mb.add(mFile);
    setJMenuBar(mb);
  }

  protected void addListeners() {
    // These are the impacts of a record selector event:
    // 1. Each Tab displays the information for the selected record
    _navPanel
        .addRecordSelectorListener(new RecordSelectorListener() {
          /**
           * Called when a new record is added.
           * @return false.
           */
          public boolean newRecord() {
            // Returning false means this frame offers no way to add records.
            return false;
          }

          /**
           * Called when the record selection is changed.
           * @return true if the record exists.
           */
          public boolean selectRecord(int recordNum) {
            // Indexes past the loaded grids are refused and leave the display unchanged.
            if (recordNum >= _grids.size()) {
              return false;
            }
            GridHolder gh = _grids.get(recordNum);
            fillForm(gh.getPath(), gh.getGridData());
            return true;
          }
        });

    // The arrow keys act whenever focus is inside the frame, unless the focused component has its
    // own binding for them.
    InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = getRootPane().getActionMap();

    Action prevAction = new AbstractAction() {
      @Override
			public void actionPerformed(ActionEvent e) {
        _navPanel.previousRecord();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "prevRecord");
    actionMap.put("prevRecord", prevAction);

    Action nextAction = new AbstractAction() {
      @Override
			public void actionPerformed(ActionEvent e) {
        _navPanel.nextRecord();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "nextRecord");
    actionMap.put("nextRecord", nextAction);
  }

  /** Adds a panel to this form */
  protected void addTab(AbstractGridInfoTab panel) {
    if (panel == null) {
      return;
    }
    System.out.println("addTab:adding " + panel.getTabname());
    // The first panel sits directly in the container. Tabs appear only once a second panel
    // arrives.
    if (_panelContainer.getComponentCount() == 0) {
      _panelContainer.add(panel, BorderLayout.CENTER);
    }
    else {
      if (_tabPane == null) {
        _tabPane = new JTabbedPane();
        _panelContainer.add(_tabPane, BorderLayout.CENTER);
        // If we have multiple panels, move the first into the tab:
        for (int i = 0; i < _panelList.size(); i++) {
          AbstractGridInfoTab tPanel = _panelList.get(i);
          // Adding a panel to _tabPane reparents it, which removes it from _panelContainer.
          _tabPane.add(tPanel, tPanel.getTabname());
        }
      }
      _tabPane.add(panel, panel.getTabname());
    }
    // _panelList keeps insertion order. fillForm, print and fontDialog depend on it.
    _panelList.add(panel);
  }

  protected void setSelectedTabIndex(int index) {
    try {
      // An out-of-range index is ignored.
      _tabPane.setSelectedIndex(index);
    }
    catch (IndexOutOfBoundsException e) {
    }

  }

  /** Fill each panel with the data */
  private void fillForm(String pathStr, GridData gridData) {
    setTitle(pathStr);
    for (int i = 0; i < _panelList.size(); i++) {
      // Every panel receives the same grid, whether it is a tab or the single direct panel.
      _panelList.get(i).fillPanel(pathStr, gridData);
    }
  }

  /**
   * Fonts are specific to the tab, so for now this only applies to the GridInfoTab
   * present by default in this class.
   */
  protected void fontDialog() {
    @SuppressWarnings("unused")
    int i;
    // This needs at least one GridInfoTab in _panelList, or get throws IndexOutOfBoundsException.
    for (i = 0; !(_panelList.get(i) instanceof GridInfoTab); i++) {
      ;
    }
    FontChooser fc = new FontChooser(this, "Select Font", true,
                                     _panelList.get(i).getFont());
    Font font = fc.getSelectedFont();

    if (font != null) {
      // Only GridInfoTab panels take the chosen font.
      for (i = 0; i < _panelList.size(); i++) {
        if (_panelList.get(i) instanceof GridInfoTab) {
          ( (GridInfoTab) _panelList.get(i)).updateFont(font);
        }
      }
    }
  }

  /* Print the currently selected tab. */
  public void print() {
    if (_tabPane != null) {
      // Only tabs are ever added to _tabPane, so this cast holds.
      AbstractGridInfoTab tab = (AbstractGridInfoTab) _tabPane.getSelectedComponent();
      tab.print();
    }
    else if (_panelList.size() > 0) {
      _panelList.get(0).print();
    }
  }

  public void closeFrame() {
    setVisible(false);
    dispose();
  }

  // ActionListener Implementation
  public void actionPerformed(ActionEvent e) {
    JMenuItem c = (JMenuItem) e.getSource();
    String arg = c.getText();
    // Dispatch is by menu text, so renaming "Print" or "Close" must be matched here.
    if (arg.equals("Print")) {
      print();
    }
    else if (arg.equals("Close")) {
      closeFrame();
    }
  }

  public void addGrid(GridContainer gridContainer) {
    addGrid(gridContainer.fullName, gridContainer.getGridData());
  }

  public void addGrid(DSSPathname path, GridData gridData) {
    addGrid(path.toString(), gridData);
  }

  public void addGrid(String path, GridData gridData) {
    _grids.add(new GridHolder(path, gridData));
    // The navigator is refilled with the new record count, starting at position 0.
    _navPanel.fillForm(0, _grids.size());
  }

  private class GridHolder {

    public GridHolder(String path, GridData gridData) {
      _path = path;
      _gridData = gridData;
    }

    public GridData getGridData() {
      return _gridData;
    }

    public String getPath() {
      return _path;
    }

    private String _path;
    private GridData _gridData;
  }
}
