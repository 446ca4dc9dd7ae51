/*
 * Stand-in for the plotting library's viewport toolbar (hec.gfx2d.ViewportToolbar): one toggle
 * button a tool; the chosen tool's mouse adapter, a class made with the plot panel, acts on the
 * plot. The first tool is chosen at the start.
 */
package hec.gfx2d;

import java.awt.event.MouseAdapter;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ViewportToolbar extends JToolBar
{
	private final G2dPanel _panel;
	private MouseAdapter _adapter;

	ViewportToolbar(G2dPanel panel)
	{
		super(VERTICAL);
		_panel = panel;
		setFloatable(false);
		setVisible(false);
	}

	public void configureToolbar(ViewportToolbarProp properties)
	{
		removeAll();
		ButtonGroup group = new ButtonGroup();
		for (ToolbarButtonProp button : properties._buttons)
		{
			JToggleButton toggle = new JToggleButton(icon(button.up));
			toggle.setSelectedIcon(icon(button.on));
			toggle.setPressedIcon(icon(button.down));
			toggle.setRolloverIcon(icon(button.over));
			toggle.setToolTipText(button.adapter.substring(button.adapter.lastIndexOf('.') + 1));
			toggle.addItemListener(e -> {
				if (toggle.isSelected()) use(button.adapter);
			});
			group.add(toggle);
			add(toggle);
		}
		setVisible(getComponentCount() > 0);
		if (getComponentCount() > 0) ((JToggleButton)getComponent(0)).setSelected(true);
	}

	private static ImageIcon icon(String resource)
	{
		URL url = ViewportToolbar.class.getClassLoader().getResource(resource);
		return url == null ? null : new ImageIcon(url);
	}

	private void use(String adapterClass)
	{
		_panel.removeMouseListener(_adapter);
		_panel.removeMouseMotionListener(_adapter);
		try
		{
			_adapter = (MouseAdapter)Class.forName(adapterClass).getConstructor(G2dPanel.class).newInstance(_panel);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("No viewport tool " + adapterClass, e);
		}
		_panel.addMouseListener(_adapter);
		_panel.addMouseMotionListener(_adapter);
	}
}
