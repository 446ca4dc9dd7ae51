/*
 * Stand-in for the utility library's Swing helpers (rma.util.RMAUtil).
 */
package rma.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

public class RMAUtil
{
	/**
	 * The first button of the given class with the given text inside the container, searched
	 * depth first, or null.
	 */
	public static Component findButtonFromText(Class<?> buttonClass, String text, Container container)
	{
		for (Component component : container.getComponents())
		{
			if (buttonClass.isInstance(component) && text.equals(((AbstractButton)component).getText()))
			{
				return component;
			}
			if (component instanceof Container)
			{
				Component found = findButtonFromText(buttonClass, text, (Container)component);
				if (found != null) return found;
			}
		}
		return null;
	}
}
