/*
 * Tests a TimeSeriesDataSource against an in-memory H2 database named by the cwms.db.url property,
 * covering storing, trimmed and untrimmed retrieval, display units, store rules, protected values,
 * deletion, aliases and the errors the user is shown. Each test builds its source with
 * source(url), over a three-hour window from START, and series() gives four hourly values at the
 * same times. After each test, clear() unsets the property and drops every object in the database,
 * so no table or row passes from one test to the next. postedError() reads and closes any message
 * dialog a failed call has posted.
 */
package hec.dataui.tx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.data.TimeWindowMap;
import hec.data.Units;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.serversuite.data.CwmsAuthenticationSource;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.TimeSeriesIdentifier;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;

import rma.services.ServiceLookup;

/**
 * A TimeSeriesDataSource over the time-series database, through DefaultCwmsDataSourceDao on H2.
 */
public class TimeSeriesDataSourceTest
{
	/**
	 * Values of M count as missing: storing {M, 2, 3, M} and retrieving trimmed gives {2, 3},
	 * while untrimmed retrieval keeps all four slots.
	 */
	private static final double M = HecDouble.UNDEFINED_DOUBLE;
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive with no connection open, so each new
	 * source, the test's own connections and clear() all see the same data.
	 */
	private static final String URL = "jdbc:h2:mem:cwms;DB_CLOSE_DELAY=-1";
	private static final TimeSeriesIdentifier ID = new TimeSeriesIdentifier("SWT", "Keys.Flow.Inst.1Hour.0.Rev");
	/**
	 * HecTime values are in minutes, so START + 60 is one hour later and the window runs from 0100
	 * to 0400.
	 */
	private static final int START = new HecTime("01JAN2024 0100").value();

	@After
	public void clear() throws Exception
	{
		// Clearing the property here is what lets source(null) leave it unset in
		// databaseErrorsReachTheUser.
		System.clearProperty("cwms.db.url");
		try (Connection c = DriverManager.getConnection(URL); Statement statement = c.createStatement())
		{
			statement.execute("DROP ALL OBJECTS");
		}
	}

	private static TimeSeriesDataSource source(String url) throws Exception
	{
		if (url != null) System.setProperty("cwms.db.url", url);
		HecTime end = new HecTime();
		end.set(START + 3 * 60);
		HecTime start = new HecTime();
		start.set(START);
		return new TimeSeriesDataSource(new TimeSeriesTemplate(ID, start, end, "cfs"), new CwmsAuthenticationSource());
	}

	private static TimeSeries series(double[] values, int[] quality)
	{
		return new TimeSeries(ID, new int[]{START, START + 60, START + 120, START + 180}, values, quality, "cfs");
	}

	/**
	 * The error message the user was shown, if any, once it is closed. A message posted shows
	 * before the event queue reaches the call here.
	 */
	private static String postedError() throws Exception
	{
		String[] message = new String[1];
		// invokeAndWait runs after the events already queued, so a dialog posted with invokeLater
		// before this call is showing when the loop looks for it.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isVisible())
				{
					// The message is read from the JOptionPane at the top of the dialog's content
					// pane, and the dialog is disposed so a later call does not find it again.
					message[0] = ((JOptionPane)((JDialog)window).getContentPane().getComponent(0)).getMessage().toString();
					window.dispose();
				}
			}
		});
		return message[0];
	}

	@Test
	public void storesRetrievesAndDeletesThroughTheDatabase() throws Exception
	{
		TimeSeriesDataSource source = source(URL);
		assertTrue(source.storeRevisedData(series(new double[]{M, 2, 3, M}, null)));
		TimeSeries trimmed = source.retrieveValueTx(true);
		assertArrayEquals(new double[]{2, 3}, trimmed.getValues(), 0);
		assertEquals(4, source.retrieveValueTx(false).getValues().length);
		// With SI display units the container comes back in cms; the system is set back to 0
		// before the cfs check.
		ServiceLookup.getUnitsDisplayService().setDisplayUnitsSystem(Units.SI_ID);
		assertEquals("cms", source.getTimeSeriesContainer().units.toLowerCase());
		ServiceLookup.getUnitsDisplayService().setDisplayUnitsSystem(0);
		assertEquals("cfs", source.retrieveValueTx().getUnits());

		// Under REPLACE_MISSING_VALUES_ONLY only the two missing slots take the new values: {M, 2,
		// 3, M} with {1, 9, 9, 4} gives {1, 2, 3, 4}; REPLACE_ALL then takes every value.
		source.setStoreRule(CwmsDataSourceDao.REPLACE_MISSING_VALUES_ONLY);
		source.storeRevisedTimeSeries(series(new double[]{1, 9, 9, 4}, null));
		assertArrayEquals(new double[]{1, 2, 3, 4}, source.retrieveValueTx(false).getValues(), 0);
		source.setStoreRule(CwmsDataSourceDao.REPLACE_ALL);
		source.storeRevisedTimeSeries(series(new double[]{5, 6, 7, 8}, null));
		assertArrayEquals(new double[]{5, 6, 7, 8}, source.retrieveValueTx(false).getValues(), 0);

		HecTime from = new HecTime();
		from.set(START + 60);
		HecTime to = new HecTime();
		to.set(START + 120);
		// Deleting 0200 through 0300 removes the two middle values, leaving {5, 8}.
		source.deleteValues(null, new TimeWindowMap(from, to));
		assertArrayEquals(new double[]{5, 8}, source.retrieveValueTx(false).getValues(), 0);
		assertEquals(URL, source.getDataSourceLocation());
	}

	@Test
	public void protectedValuesStayUnlessOverridden() throws Exception
	{
		TimeSeriesDataSource source = source(URL);
		// The PROTECTED quality on the second value keeps 2 through a plain store of {5, 6, 7, 8};
		// only with override protection does 6 replace it.
		source.storeRevisedTimeSeries(series(new double[]{1, 2, 3, 4}, new int[]{0, CwmsDataSourceDao.PROTECTED, 0, 0}));
		source.storeRevisedTimeSeries(series(new double[]{5, 6, 7, 8}, null));
		assertArrayEquals(new double[]{5, 2, 7, 8}, source.retrieveValueTx(false).getValues(), 0);
		source.setOverrideProtection(true);
		source.storeRevisedTimeSeries(series(new double[]{5, 6, 7, 8}, null));
		assertArrayEquals(new double[]{5, 6, 7, 8}, source.retrieveValueTx(false).getValues(), 0);
	}

	@Test
	public void aliasesComeFromTheDatabase() throws Exception
	{
		source(URL).getDataSourceLocation();
		try (Connection c = DriverManager.getConnection(URL); Statement statement = c.createStatement())
		{
			source(URL).retrieveValueTx(false);
			statement.execute("INSERT INTO location VALUES ('SWT', 'Keys')");
			statement.execute("INSERT INTO location_group VALUES ('SWT', 'USGS Station Number', 'shared')");
			statement.execute("INSERT INTO location_group_assignment VALUES ('SWT', 'USGS Station Number', 'SWT', 'KEYS', '07194800')");
			statement.execute("INSERT INTO ts_group VALUES ('SWT', 'Agency Aliases', 'SWT', 'USGS', 'all')");
			// The alias row holds the identifier in lower case, and the lookups below pass group
			// and office names in other cases, so matches are expected to ignore case.
			statement.execute("INSERT INTO ts_group_assignment VALUES ('SWT', 'USGS', 'keys.flow.inst.1hour.0.rev', 'USGS-07194800-Q')");
		}
		TimeSeriesDataSource source = source(URL);
		// Polls every 100 ms, for up to 5 seconds, until the location is present, then waits 200
		// ms more before the alias lookups.
		for (int i = 0; i < 50 && !source.getLocation().isPresent(); i++) Thread.sleep(100);
		Thread.sleep(200);
		assertEquals(Optional.of("07194800"), source.getLocationAliasForAliasGroup("usgs station number", "swt"));
		assertEquals(Optional.of("USGS-07194800-Q"), source.getTimeSeriesAliasForAliasGroup("Agency Aliases", "SWT", "usgs", "SWT"));
		// A group with no rows gives an empty Optional rather than null.
		assertEquals(Optional.empty(), source.getTimeSeriesAliasForAliasGroup("Other", "SWT", "usgs", "SWT"));
		assertEquals(1, source.getLocationAliasGroupIds().size());
	}

	@Test
	public void databaseErrorsReachTheUser() throws Exception
	{
		// With cwms.db.url unset, retrieval returns null and posts a message naming the property,
		// and stores return false, through both TimeSeriesDataSource and ValidationDataSource.
		TimeSeriesDataSource noDatabase = source(null);
		assertNull(noDatabase.retrieveValueTx(false));
		assertTrue(postedError().contains("cwms.db.url is not set"));
		assertFalse(noDatabase.storeRevisedTimeSeries(series(new double[]{1, 2, 3, 4}, null)));
		assertFalse(new ValidationDataSource(noDatabase.getValueTemplate(), null, new DefaultCwmsDataSourceDao(new CwmsAuthenticationSource()))
			.storeRevisedTimeSeries(series(new double[]{1, 2, 3, 4}, null)));

		// IFEXISTS=TRUE stops H2 from creating the missing file database, so the connection fails
		// and the message begins with the URL it tried.
		TimeSeriesDataSource unreachable = source("jdbc:h2:file:./target/none;IFEXISTS=TRUE");
		assertNull(unreachable.retrieveValueTx(false));
		assertTrue(postedError().startsWith("Unable to connect to jdbc:h2:file:./target/none"));

		// A reachable but empty database gives null without a message, so postedError() returns
		// null.
		assertNull(source(URL).retrieveValueTx(false));
		assertNull(postedError());
	}
}
