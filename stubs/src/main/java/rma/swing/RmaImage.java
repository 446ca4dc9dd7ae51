/*
 * Stand-in for the Swing library's image loader (rma.swing.RmaImage): images from the class path.
 */
package rma.swing;

import java.net.URL;

import javax.swing.ImageIcon;

public class RmaImage
{
	/**
	 * The image at the path on the class path, or null when there is none.
	 */
	public static ImageIcon getImageIcon(String path)
	{
		URL url = RmaImage.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
