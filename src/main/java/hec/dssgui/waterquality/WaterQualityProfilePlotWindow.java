/*
 * Shows a water-quality profile: values measured at several depths over time, drawn as a
 * color-gradient plot of value by time and depth, or by elevation when a water-surface series is
 * supplied. setData splits the input series, builds one depth-to-value slice per time step and
 * configures the gradient plot, its contour overlay and an HTML legend. Picking a point on the
 * gradient plot runs Listener.pointOver, which redraws the profile at that time and the value
 * series at that depth or elevation. Both the setup and the listener read shared fields that
 * setData fills: the slices, the depth-keyed series, the water-surface function and the value and
 * depth bounds.
 */
package hec.dssgui.waterquality;

import com.ixnebex.paint.isoclineg2dplot.IsoclineContoursG2dObject;
import com.ixnebex.paint.isoclineg2dplot.IsoclineG2dObject;
import com.ixnebex.paint.isoclineg2dplot.PointerMouseAdapter;
import com.ixnebex.paint.isoclinepaint.BiFunction;
import com.ixnebex.paint.isoclinepaint.ColorGradient;
import com.ixnebex.paint.isoclinepaint.DepthToElevationFunction;
import com.ixnebex.paint.isoclinepaint.DoubleArrayFunction;
import com.ixnebex.paint.isoclinepaint.Function;
import com.ixnebex.paint.isoclinepaint.IsoclineFunction;

import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TitleDrawProp;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.ViewportToolbar;
import hec.gfx2d.ViewportToolbarProp;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Window with a split pane: on the left the HTML legend, contour checkbox and profile plot; on the
 * right the value time series above the gradient plot.
 */
public class WaterQualityProfilePlotWindow extends JFrame
{
	/**
	 * Toggles the contour overlay on the gradient plot through showContourLines.
	 */
	private JCheckBox showContourLines;

	/**
	 * Parameter name of the last non-elevation series seen by setData; used in titles and axis
	 * labels.
	 */
	private String waterQualityValueParameter = "";

	private JEditorPane htmlPane;

	private JPanel legendPanel;

	private G2dPanel tempGradientPanel;
	private G2dPanel depthTempPanel;
	private G2dPanel tempTimeSeriesPanel;

	private IsoclineContoursG2dObject contours;

	/**
	 * Smallest and largest depth parsed from the series locations, set by setData before any plot
	 * reads them.
	 */
	private double minDepthBounds;

	private double maxDepthBounds;

	/**
	 * Vertical bounds of the profile plot: the depth bounds, or, with a water surface, the south
	 * and north edges of the gradient plot's world bounds.
	 */
	private double minDepthElevationBounds;

	private double maxDepthElevationBounds;

	/**
	 * Range of all valid values across every depth and time; fixes the value axis of both the
	 * profile and time-series plots so they do not rescale between picks.
	 */
	private double minZValue;

	private double maxZValue;

	/**
	 * Time slices in time order. Each array holds depths in row 0 and values in row 1, one column
	 * per depth series in ascending depth order.
	 */
	private NavigableMap<LocalDateTime, double[][]> dateToDepthTemperature = new TreeMap<>();

	/**
	 * Value series keyed by parsed depth; the TreeMap keeps ascending depth, and a second series
	 * with the same depth replaces the first.
	 */
	private NavigableMap<Double, TimeSeriesContainer> depthTempTs;

	/**
	 * Water-surface elevation as a function of UTC epoch seconds; null when no ELEV series was
	 * given, which switches every plot back to depth.
	 */
	private DoubleArrayFunction wseFunction = null;

	private String waterQualityValueUnits;

	/**
	 * Units text taken from whatever follows the depth number in the location.
	 */
	private String waterQualityLocationUnits;
	
	public WaterQualityProfilePlotWindow()
	{
		buildComponents();
	}
	
	/**
	 * Builds the frame's layout only; every plot stays empty until setData is called.
	 */
	private void buildComponents()
	{
		Container cp = getContentPane();
		cp.setLayout(new GridBagLayout());
		
		JSplitPane jsp = new JSplitPane();
		jsp.setDividerLocation(0.33); //sets the relative size of the right and left components
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;										
		gbc.weightx = 1;
		gbc.weighty = 1;		
		gbc.insets = new Insets(0, 0, 0, 0);	
		cp.add(jsp, gbc);		
		
		JPanel leftPanel = new JPanel(new GridBagLayout());
		JPanel rightPanel = new JPanel(new GridBagLayout());
		jsp.setTopComponent(leftPanel);
		jsp.setBottomComponent(rightPanel);
		
		// LEFT PANEL COMPONENTS
		legendPanel = new JPanel() {		
			// Reads tempGradientPanel each time layout asks, so the legend column matches the
			// gradient plot's size; the field is assigned further down, before any layout happens.
			@Override
			public Dimension getPreferredSize() {
				return tempGradientPanel.getPreferredSize();
			}
		};

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;										
		gbc.weightx = 1;
		gbc.weighty = 1;		
		gbc.insets = new Insets(5, 5, 0, 0);	
		leftPanel.add(legendPanel, gbc);	
		
		legendPanel.setLayout(new GridBagLayout());
		
		htmlPane = new JEditorPane();
		
		JScrollPane jScrollPane = new JScrollPane(htmlPane);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		legendPanel.add( jScrollPane, gbc );

		htmlPane.setContentType("text/html");
		
		showContourLines = new JCheckBox("Show Contour Lines");
		showContourLines.setSelected(false);		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		legendPanel.add(showContourLines, gbc);
		
		showContourLines.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showContourLines(showContourLines.isSelected());
			}
		});
		
		// Takes its height from the gradient plot so the two lower plots line up across the split.
		depthTempPanel = new G2dPanel() {
			@Override
			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				Dimension gradientSize = tempGradientPanel.getPreferredSize();
				preferredSize.height = gradientSize.height;
				return preferredSize;
			}
		};
		depthTempPanel.setTitle("");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 0);
		leftPanel.add(depthTempPanel, gbc);

		// RIGHT PANEL COMPONENTS
		tempGradientPanel = new G2dPanel();
		// The time series sits in row 0 above the gradient plot in row 1, so both share a time
		// axis vertically.
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		rightPanel.add(tempGradientPanel, gbc);

		tempTimeSeriesPanel = new G2dPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		rightPanel.add(tempTimeSeriesPanel, gbc);
 }
	
	/**
	 * Opens an empty window at a fixed position and size; no data is loaded.
	 */
	public static void main(String args[])
	{
		WaterQualityProfilePlotWindow pw = new WaterQualityProfilePlotWindow();
		pw.setLocation(500, 500);
		pw.setSize(750, 300);
		pw.setVisible(true);
	}
	
	/**
	 * Only affects the contours object built by the latest setData call.
	 */
	private void showContourLines(boolean visible)
	{
		// Before any data is set there are no contours to show.
		if (contours != null)
		{
			contours.setShowContourLines(visible);
		}
	}
	
	/**
	 * Rebuilds every plot and the legend from a list of series; at most one ELEV series is taken
	 * as the water surface. If no series location matches the depth pattern, the method returns
	 * before any plot or field other than the parameter and units is changed.
	 */
	public void setData(List<TimeSeriesContainer> dataSet)
	{
		TimeSeriesContainer wse = null;
		depthTempTs = new TreeMap<>();
		String location = "";
		String levelLetter = "";
		// Splits a location into a prefix, a level letter (D, H or E), a number such as 12 or
		// 12,5, and any trailing text.
		Pattern pattern = Pattern.compile("(.*)([D|H|E])(\\d+\\,?\\d*)(.*)");
		double[] depths = new double[0];
		List<Double> depthsList = new ArrayList<>();
		for( TimeSeriesContainer tsc:dataSet )
		{
			String tscLocation = tsc.location + tsc.subLocation;
			// Only the first ELEV series becomes the water surface; later ones are treated as
			// value series and parsed like the rest.
			if( "ELEV".equalsIgnoreCase( tsc.parameter ) && wse == null )
			{
				wse = tsc;
			}
			else
			{
				waterQualityValueParameter = tsc.parameter;
				waterQualityValueUnits = tsc.units;
				Matcher matcher = pattern.matcher( tscLocation );
				Double depth = 0.;
				// A series whose location does not match is not plotted.
				if( matcher.matches() && matcher.groupCount() == 4 )
				{
					location = matcher.group( 1 );
					levelLetter = matcher.group( 2 );
					depth = RMAIO.parseDouble( matcher.group( 3 ), 0. );
					waterQualityLocationUnits = matcher.group( 4 );
					depthsList.add( depth );
						
					depthTempTs.put( depth, tsc );
				}
			}
		}
		// Depths are copied in input order; they drive the contour lines, one per matched series.
		depths = new double[ depthsList.size() ];
		for( int i = 0; i < depths.length; i++ )
		{
			depths[ i ] = depthsList.get( i );
		}
		if( depthTempTs.isEmpty() )
		{
			return;
		}
		// Time slices and the water surface are built anew from this data set.
		dateToDepthTemperature = new TreeMap<>();
		wseFunction = null;
		// Caches the conversion from each integer series time to a LocalDateTime so that each time
		// is parsed once; as a TreeMap it also yields times in ascending order later.
		NavigableMap<Integer, LocalDateTime> dateTimeLookup = new TreeMap<>();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMMyyyy, HH:mm");
		int depthIdx = 0;
		minDepthBounds = Integer.MAX_VALUE;
		maxDepthBounds = Integer.MIN_VALUE;

		minZValue = Double.MAX_VALUE;
		maxZValue = -Double.MAX_VALUE;
		Set<Entry<Double, TimeSeriesContainer>> tsentrySet = depthTempTs.entrySet();
		for( Entry<Double, TimeSeriesContainer> entry:tsentrySet )
		{
			TimeSeriesContainer depthTempT = entry.getValue();
			String tscLocation = depthTempT.location + depthTempT.subLocation;
			Matcher matcher = pattern.matcher( tscLocation );
			// The depth is parsed again here with a comma read as a decimal point, so 12,5 becomes
			// 12.5; this value fills the slices and bounds.
			Double depth = matcher.matches() && matcher.groupCount() >= 3 ? Double.valueOf( matcher.group( 3 ).replace( ',',
				'.' ) ) : 0.0;
			minDepthBounds = Math.min( depth, minDepthBounds );
			maxDepthBounds = Math.max( depth, maxDepthBounds );
			// Starts as the plain depth range; replaced below by elevation bounds when a water
			// surface exists.
			minDepthElevationBounds = minDepthBounds;
			maxDepthElevationBounds = maxDepthBounds;
			for( int i = 0; i < depthTempT.numberValues; i++ )
			{
				// Series that share a time write into the same slice, so each slice collects one
				// value per depth at that instant.
				LocalDateTime dateTime = dateTimeLookup.get( depthTempT.times[ i ] );
				if( dateTime == null )
				{
					HecTime hTime = new HecTime();
					hTime.set( depthTempT.times[ i ], depthTempT.getTimeGranularitySeconds(), depthTempT.getJulianBaseDate() );
					dateTime = LocalDateTime.parse( hTime.dateAndTime( 4 ), formatter );
					dateTimeLookup.put( depthTempT.times[ i ], dateTime );
				}
				double[][] function = dateToDepthTemperature.get( dateTime );
				if( function == null )
				{
					// Arrays are sized for all depth series; a column left unwritten at a time
					// keeps Java's default of zero.
					function = new double[ 2 ][ depthTempTs.size() ];
					dateToDepthTemperature.put( dateTime, function );
				}
				// depthIdx follows ascending depth because depthTempTs is sorted, so column 0 is
				// always the shallowest.
				function[ 0 ][ depthIdx ] = depth;
				function[ 1 ][ depthIdx ] = depthTempT.values[ i ];
				// Missing or invalid values are stored in the slice but kept out of the value
				// range.
				if( RMAConst.isValidValue( depthTempT.values[ i ] ) )
				{
					minZValue = Math.min( depthTempT.values[ i ], minZValue );
					maxZValue = Math.max( depthTempT.values[ i ], maxZValue );
				}
			}
			depthIdx++;
		}
		// Slices are gathered in ascending time from the lookup and paired with their times for
		// the isocline function.
		List<double[][]> depthFunctions = new ArrayList<>();
		List<LocalDateTime> dates = new ArrayList<>();
		Set<Entry<Integer, LocalDateTime>> entrySet = dateTimeLookup.entrySet();
		for( Entry<Integer, LocalDateTime> entry:entrySet )
		{
			dates.add( entry.getValue() );
			depthFunctions.add( dateToDepthTemperature.get( entry.getValue() ) );
		}
		long firstEpochSecond = !dates.isEmpty() ? dates.get( 0 ).toEpochSecond( ZoneOffset.UTC ) : 0;
		long lastEpochSecond = !dates.isEmpty() ? dates.get( dates.size() - 1 ).toEpochSecond( ZoneOffset.UTC ) : 0;
		// The plot spans the first to the last time on x, with the deepest depth at north and the
		// shallowest at south.
		WorldRect worldBounds = new WorldRect( firstEpochSecond, maxDepthBounds, lastEpochSecond, minDepthBounds );
		IsoclineFunction isoclineFunction = new IsoclineFunction( dates, depthFunctions );
		BiFunction plotFunction = isoclineFunction;
		if( wse != null )
		{
			// The water surface bounds leave missing values out.
			double minWSEBounds = Integer.MAX_VALUE;
			double maxWSEBounds = Integer.MIN_VALUE;
			// Samples the water surface as epoch seconds to elevation, reusing the shared time
			// lookup.
			double[][] function = new double[ 2 ][ wse.numberValues ];
			for( int i = 0; i < wse.numberValues; i++ )
			{
				if( RMAConst.isValidValue( wse.values[ i ] ) )
				{
					minWSEBounds = Math.min( wse.values[ i ], minWSEBounds );
					maxWSEBounds = Math.max( wse.values[ i ], maxWSEBounds );
				}
				LocalDateTime dateTime = dateTimeLookup.get( wse.times[ i ] );
				if( dateTime == null )
				{
					HecTime hTime = new HecTime();
					hTime.set( wse.times[ i ], wse.getTimeGranularitySeconds(), wse.getJulianBaseDate() );
					dateTime = LocalDateTime.parse( hTime.dateAndTime( 4 ), formatter );
					dateTimeLookup.put( wse.times[ i ], dateTime );
				}
				// x is stored in UTC epoch seconds so it matches the time axis of the isocline
				// plot and the listener's conversion back.
				function[ 0 ][ i ] = dateTime.toEpochSecond( ZoneOffset.UTC );
				function[ 1 ][ i ] = wse.values[ i ];
			}
			wseFunction = new DoubleArrayFunction( function );
			plotFunction = new DepthToElevationFunction( wseFunction, isoclineFunction );
			// Vertical span runs from the highest surface down to the lowest surface minus the
			// deepest sensor; surfaces of 100 to 110 with a deepest depth of 30 give north 110 and
			// south 70.
			worldBounds = new WorldRect( worldBounds.w, maxWSEBounds, worldBounds.e, minWSEBounds - maxDepthBounds );
			minDepthElevationBounds = worldBounds.s;
			maxDepthElevationBounds = worldBounds.n;
		}
		IsoclineG2dObject g2dObject = new IsoclineG2dObject();
		// The y-axis label and parameter switch to elevation only when a water surface exists.
		g2dObject.setYAxisName( wseFunction != null ? "Elevation (" + waterQualityLocationUnits + ")" : "Depth("
			+ waterQualityLocationUnits + ")" );
		g2dObject.setYParameterId( wseFunction != null ? Parameter.PARAMID_ELEV : Parameter.PARAMID_DEPTH );
		Listener listener = new Listener();
		g2dObject.addPointOverListener( listener );
		// The listener is attached before data is set; it is also called directly below to fill
		// the side plots.
		g2dObject.setData( plotFunction, worldBounds );
		List<Double> gradientValues = new ArrayList<>();
		// Four color stops at 0, 33, 66 and 100 percent of the value range; a range of 10 to 20
		// gives blue at 10, green at 13.3, yellow at 16.6 and red at 20.
		double minz = minZValue;
		double maxz = maxZValue;
		gradientValues.add( minz );
		gradientValues.add( minz + 0.33 * ( maxz - minz ) );
		gradientValues.add( minz + 0.66 * ( maxz - minz ) );
		gradientValues.add( minz + 1.00 * ( maxz - minz ) );
		ColorGradient cc = new ColorGradient( gradientValues, Arrays.asList( Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED ) );
		g2dObject.setColorGradient( cc );
		// The contour overlay reuses the gradient plot's y axis so both layers share a coordinate
		// system.
		contours = new IsoclineContoursG2dObject();
		contours.setYAxisName( g2dObject.getYAxisName() );
		contours.setYParameterId( g2dObject.getYParameterId() );
		List<Function<Double, Double>> contourFunctions = new ArrayList<>();
		// Each depth gives one line: a horizontal line at that depth, or, with a water surface, a
		// line that follows the surface minus that depth.
		for( double depth:depths )
		{
			if( wseFunction != null )
			{
				contourFunctions.add( new DepthToElevationTimeSeries( depth, wseFunction ) );
			}
			else
			{
				contourFunctions.add( new ConstantDepthFunctionTimeSeries( depth ) );
			}
		}
		contours.setData( contourFunctions, worldBounds );
		// The profile at the latest time slice is shown when the window opens.
		Entry<LocalDateTime, double[][]> lastEntry = dateToDepthTemperature.lastEntry();
		// Draws the side plots at the latest slice so they are not empty on first show.
		if( lastEntry != null )
		{
			LocalDateTime key = lastEntry.getKey();
			double[][] value = lastEntry.getValue();
			long toEpochSecond = key.toEpochSecond( ZoneOffset.UTC );
			double depthElevation = 0.0;
			if( wseFunction != null )
			{
				depthElevation = wseFunction.compute( (double)toEpochSecond );
			}
			else
			{
				// Without a water surface the pick uses the shallowest depth, from column 0 of the
				// slice.
				depthElevation = value[ 0 ][ 0 ];
			}

			listener.pointOver( (double)toEpochSecond, depthElevation );
		}
		Vector v = new Vector();
		v.add( g2dObject );
		v.add( contours );
		// The panel is hidden while its components are rebuilt and shown again once the axes are
		// set.
		tempGradientPanel.setVisible( false );
		tempGradientPanel.buildComponents( v );
		tempGradientPanel.setLegendVisible( false );
		TitleDrawProp titleProperties = new TitleDrawProp();
		titleProperties.setLabel( waterQualityValueParameter );
		titleProperties.setFontSize( 14 );
		titleProperties.setMaxFontSize( 14 );
		titleProperties.setMinFontSize( 14 );
		titleProperties.setDrawTitle( true );
		tempGradientPanel.getTitlePanel().setProperties( titleProperties );
		// Adds a pointer tool, whose adapter handles point picks, and a zoom tool to the plot
		// toolbar.
		ViewportToolbar viewportToolbar = tempGradientPanel.getViewportToolbar();
		ViewportToolbarProp properties = new ViewportToolbarProp();
		ToolbarButtonProp buttonProp = new ToolbarButtonProp();
		buttonProp.up = "Images/Point.gif";
		buttonProp.down = "Images/Point.gif";
		buttonProp.over = "Images/Point.gif";
		buttonProp.on = "Images/Point.gif";
		buttonProp.adapter = PointerMouseAdapter.class.getName();
		properties.addButtonProp( buttonProp );
		buttonProp = new ToolbarButtonProp();
		buttonProp.up = "Images/ZoomUp.gif";
		buttonProp.down = "Images/ZoomDown.gif";
		buttonProp.over = "Images/ZoomUp.gif";
		buttonProp.on = "Images/ZoomDown.gif";
		buttonProp.adapter = "hec.gfx2d.G2dZoomAdapter";
		properties.addButtonProp( buttonProp );
		viewportToolbar.configureToolbar( properties );
		// 2 selects the vertical axis of the viewport
		Axis viewportAxis = tempGradientPanel.getViewportAxis( tempGradientPanel.getViewports()[ 0 ], 2 );
		// The vertical axis is reversed only in elevation mode; the profile plot applies the same
		// rule.
		viewportAxis.setReversed( wseFunction != null );
		tempGradientPanel.setVisible( true );
		StringBuilder sbuilder = new StringBuilder();
		sbuilder
			.append( "<html><head><style>div.a {     text-indent: 10px;    white-space: nowrap}</style></head><body>" );
		sbuilder.append( "<h2>Location: </h2>" );
		// The legend reads the A, B, C, E and F parts from the shallowest series' pathname; the B
		// part is shown as the location prefix parsed by the pattern.
		DSSPathname dssPathname = depthTempTs.size() > 0 ? new DSSPathname( depthTempTs.firstEntry().getValue().fullName )
			 : new DSSPathname();
		if( !dssPathname.aPart().isEmpty() )
		{
			sbuilder.append( "<div class=\"a\">" ).append( dssPathname.aPart() ).append( "</div>" );
		}
		if( !dssPathname.bPart().isEmpty() )
		{
			sbuilder.append( "<div class=\"a\">" ).append( location ).append( "</div>" );
		}
		if( levelLetter != null && levelLetter.length() > 0 )
		{
			// D reads as Depth, E as Elevation and any other letter as Height, followed by every
			// depth key in ascending order.
			String levelName = levelLetter.equals( "D" ) ? "Depth" : levelLetter.equals( "E" ) ? "Elevation" : "Height";
			sbuilder.append( "<div class=\"a\">" ).append( levelName ).append( " " );
			Set<Double> keySet = depthTempTs.keySet();
			boolean firstTime = true;
			for( Double depthKey:keySet )
			{
				if( !firstTime )
				{
					sbuilder.append( ", " );
				}
				sbuilder.append( depthKey );
				firstTime = false;
			}
		}
		if( !dssPathname.cPart().isEmpty() )
		{
			sbuilder.append( "<div class=\"a\">" ).append( dssPathname.cPart() ).append( "</div>" );
		}
		if( !dssPathname.ePart().isEmpty() )
		{
			sbuilder.append( "<div class=\"a\">" ).append( dssPathname.ePart() ).append( "</div>" );
		}
		if( !dssPathname.fPart().isEmpty() )
		{
			sbuilder.append( "<div class=\"a\">" ).append( dssPathname.fPart() ).append( "</div>" );
		}
		// Names the water-surface series by its full pathname when one was used.
		if( wse != null )
		{
			sbuilder.append( "<h3><u>Water Surface Elevation</u></h3>" ).append( wse.fullName );
		}

		sbuilder.append( "</body></html>" );
		htmlPane.setText( sbuilder.toString() );
	}

	/**
	 * Replaced on each pick; overwritten by the next pointOver call.
	 */
	PairedDataSet depthTempPDC = null;
	TimeSeriesDataSet tempTimeSeries = null;
	/**
	 * Handles a picked point on the gradient plot by redrawing both side plots for that time and
	 * depth or elevation.
	 */
	private class Listener implements IsoclineG2dObject.PointOverListener
	{
		/**
		 * x is UTC epoch seconds; y is a depth, or an elevation when a water surface exists. The
		 * profile uses the latest slice at or before the picked time.
		 */
		public void pointOver(Double xval, Double yval)
		{
			LocalDateTime ldt = LocalDateTime.ofEpochSecond( xval.longValue(), 0, ZoneOffset.UTC );
			double depth = yval.doubleValue();
			boolean plotYAxisReveresed = wseFunction == null;
			String depthElevationLabel = "Depth"; // for y Axis label in depth vs temperature plots
			Entry<LocalDateTime, double[][]> floorEntry = dateToDepthTemperature.floorEntry( ldt );
			double[][] value = floorEntry.getValue();
			double[][] tempValue = new double[ 2 ][ value[ 0 ].length ];
			// In elevation mode each sensor depth becomes surface minus depth; a surface of 100
			// and depths 2 and 5 give 98 and 95. The clicked elevation is turned back into a depth
			// the same way.
			if( wseFunction != null )
			{
				double wse = wseFunction.compute( (double)ldt.toEpochSecond( ZoneOffset.UTC ) );
				depth = wse - yval.doubleValue();
				depthElevationLabel = "Elevation";
				for( int i = 0; i < tempValue[ 0 ].length; i++ )
				{
					tempValue[ 0 ][ i ] = wse - value[ 0 ][ i ];
					tempValue[ 1 ][ i ] = value[ 1 ][ i ];
				}
			}
			else
			{
				// Copies the slice so the stored depths are never altered by the elevation
				// conversion.
				System.arraycopy( value[ 0 ], 0, tempValue[ 0 ], 0, tempValue[ 0 ].length );
				System.arraycopy( value[ 1 ], 0, tempValue[ 1 ], 0, tempValue[ 1 ].length );
			}
			value = tempValue;
			ldt = floorEntry.getKey();
			PairedDataContainer pdc = new PairedDataContainer();
			// Values go on x and depth or elevation on y, so the curve reads as a vertical
			// profile.
			pdc.xOrdinates = value[ 1 ];
			pdc.yOrdinates = new double[][] { value[ 0 ] };
			pdc.xunits = waterQualityValueParameter + " (" + waterQualityValueUnits + ")";
			pdc.yunits = depthElevationLabel + " (" + waterQualityLocationUnits + ")";
			pdc.curveVisible = new boolean[] { true };
			pdc.numberCurves = 1;
			pdc.numberOrdinates = value[ 0 ].length;
			depthTempPanel.setVisible( false );

			// Bounds are pinned to the overall value range and the vertical bounds from setData,
			// so the axes stay fixed from one pick to the next.
			depthTempPDC = new PairedDataSet( pdc ) {

				@Override
				public WorldRect getBounds()
				{
					WorldRect wr = super.getBounds();
					wr.w = minZValue;
					wr.e = maxZValue;
					wr.n = maxDepthElevationBounds;
					wr.s = minDepthElevationBounds;
					return wr;

				}
			};

			depthTempPDC.setName( ldt.toString() );
			// The curve is named after the slice's own time, not the picked time.
			depthTempPanel.buildComponents( Collections.singletonList( depthTempPDC ) );

			Axis viewportAxis = depthTempPanel.getViewportAxis( depthTempPanel.getViewports()[ 0 ], 2 );
			viewportAxis.setReversed( !plotYAxisReveresed );
			depthTempPanel.setLegendVisible( false );
			depthTempPanel.setVisible( true );
			TitleDrawProp properties = new TitleDrawProp();
			properties.setLabel( depthElevationLabel + " vs " + waterQualityValueParameter + " at Time: " + ldt.toString() );
			properties.setFontSize( 14 );
			properties.setMaxFontSize( 14 );
			properties.setMinFontSize( 14 );
			properties.setDrawTitle( true );
			depthTempPanel.getTitlePanel().setProperties( properties );
			tempTimeSeriesPanel.setVisible( false );
			TimeSeriesContainer newTimeSeriesContainer;
			// With a water surface the series is rebuilt for a fixed elevation, since the depth
			// under it changes with the surface.
			if( wseFunction != null )
			{
				int[] timeseriesTimes = new int[ dateToDepthTemperature.size() ];
				double[] timeseriesValues = new double[ dateToDepthTemperature.size() ];
				Set<Entry<LocalDateTime, double[][]>> entrySet = dateToDepthTemperature.entrySet();
				int i = 0;
				Entry<Double, TimeSeriesContainer> firstEntry = depthTempTs.firstEntry();
				for( Entry<LocalDateTime, double[][]> entry:entrySet )
				{
					LocalDateTime sliceTime = entry.getKey();
					double wse = wseFunction.compute( (double)sliceTime.toEpochSecond( ZoneOffset.UTC ) );
					double depthAtTime = wse - yval.doubleValue();
					double[][] slice = entry.getValue();
					// An elevation above the surface gives a negative depth; such times, and times
					// where the slice has no defined value, get negative infinity.
					if( depthAtTime >= 0 )
					{
						DoubleArrayFunction function = new DoubleArrayFunction( slice );
						timeseriesValues[ i ] = function.compute( depthAtTime );
						if( RMAConst.isUndefinedValue( timeseriesValues[ i ] ) )
						{
							timeseriesValues[ i ] = Double.NEGATIVE_INFINITY;
						}
					}
					else
					{
						timeseriesValues[ i ] = Double.NEGATIVE_INFINITY;
					}
					// Each value takes the time of its slice.
					timeseriesTimes[ i ] = new HecTime( (int)sliceTime.toEpochSecond( ZoneOffset.UTC ), HecTime.SECOND_GRANULARITY ).value();
					i++;
				}
				newTimeSeriesContainer = new TimeSeriesContainer();
				// Copies the metadata of the shallowest series; times and values are then replaced
				// by one entry per slice.
				firstEntry.getValue().clone( newTimeSeriesContainer );
				newTimeSeriesContainer.times = timeseriesTimes;
				newTimeSeriesContainer.values = timeseriesValues;
				newTimeSeriesContainer.numberValues = timeseriesValues.length;
			}
			else
			{
				Entry<Double, TimeSeriesContainer> tscEntry;
				// Picks the series at the largest depth not deeper than the pick; with depths 1, 5
				// and 10 a pick at 7 shows depth 5. A pick shallower than every depth shows an
				// empty series.
				if( depthTempTs.size() == 1 )
				{
					tscEntry = depthTempTs.firstEntry();
				}
				else if( depthTempTs.isEmpty() )
				{
					tscEntry = null;
				}
				else
				{
					tscEntry = depthTempTs.floorEntry( depth );
				}
				newTimeSeriesContainer = tscEntry != null ? tscEntry.getValue() : new TimeSeriesContainer();
			}
			// Pins the value axis to the overall range so the time-series plot matches the profile
			// plot.
			tempTimeSeries = new TimeSeriesDataSet( newTimeSeriesContainer ) {

				@Override
				public WorldRect getBounds()
				{
					WorldRect wr = super.getBounds();
					wr.s = minZValue;
					wr.n = maxZValue;
					return wr;

				}
			};

			tempTimeSeriesPanel.buildComponents( Collections.singletonList( tempTimeSeries ) );
			// Shows the picked y value with two decimals; 7.5 becomes 7.50 and 0.5 becomes .50.
			tempTimeSeries.setName( waterQualityValueParameter + " at " + depthElevationLabel + ": "
				+ new DecimalFormat( "###.00" ).format( yval ) + " " + waterQualityLocationUnits );
			tempTimeSeriesPanel.setLegendVisible( false );
			properties = new TitleDrawProp();
			properties.setLabel( waterQualityValueParameter + " at " + depthElevationLabel + ": "
				+ new DecimalFormat( "###.00" ).format( yval ) + " " + waterQualityLocationUnits );
			properties.setFontSize( 14 );
			properties.setMaxFontSize( 14 );
			properties.setMinFontSize( 14 );
			properties.setDrawTitle( true );
			tempTimeSeriesPanel.getTitlePanel().setProperties( properties );
			tempTimeSeriesPanel.setVisible( true );
		}
	}
	
	/**
	 * Contour for a depth plot: returns the same depth at every time, which draws a horizontal
	 * line.
	 */
	private class ConstantDepthFunctionTimeSeries implements Function<Double, Double>
	{
		private final double depth;
		
		public ConstantDepthFunctionTimeSeries( double depth)
		{
			this.depth = depth;
		}
		
		public Double compute(Double x)
		{
			return this.depth;
		}
	}
	
		/**
		 * Contour for an elevation plot: follows the water surface at a fixed depth below it.
		 */
		private class DepthToElevationTimeSeries implements Function<Double, Double>
		{
			private final Function<Double, Double> wseFunction;
			private final double depth;
			
			public DepthToElevationTimeSeries( double depth, Function<Double, Double> wseFunction )
			{
				this.depth = depth;
				this.wseFunction = wseFunction;
			}
			
			/**
			 * x is a time in epoch seconds; a surface of 100 at that time and a depth of 5 give
			 * 95.
			 */
			public Double compute( Double x )
			{
				return wseFunction.compute( x ) - depth;
			}
		}
}
