/*
 * Stand-in for the host program's browser factory (hec.ui.browser.IBrowserFactory): what a host
 * finds by lookup to open a DSS browser window, set up from an initializer map ("title",
 * "directory", "networked"), that hands the chosen pathnames to the host's callback.
 */
package hec.ui.browser;

import java.awt.event.WindowListener;
import java.util.Map;

public interface IBrowserFactory
{
	void openBrowser(IBrowseCallback callback);

	Map<String, Object> getInitializer();

	void setInitializer(Map<String, Object> initializer);

	void closeBrowser();

	String getTitle(String type);

	void addWindowListener(WindowListener listener);

	boolean isBrowser(Object browser);

	void toFront();
}
