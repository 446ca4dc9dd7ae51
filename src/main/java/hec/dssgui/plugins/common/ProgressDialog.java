/*
 * A non-modal dialog with a bar for the current record, an overall bar sized to the record count,
 * a read-only status line and an optional Cancel button. It shows itself at the end of
 * construction. The progress setters may be called from any thread: each stores its value in one
 * reusable Runnable and queues it on the event thread, so Swing components change only there.
 * setCurrentRecordSize marks the start of each record, stepping the overall bar and resetting the
 * current bar. Showing the dialog starts any Runnable given to setRunnable on a new low-priority
 * thread, and hiding it posts "Ready" as the status.
 */
package hec.dssgui.plugins.common;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class ProgressDialog extends RmaJDialog {

	private Object _parent = null;
	private JProgressBar _currentRecordProgress;
	private int _numRecords;
	private JProgressBar _overallRecordProgress;
	private RmaJTextField _statusLine;
	private Runnable _runnable;
	private SetCurrentRecordSizeRunner _setCurrentRecordSizeRunner;
	private SetCurrentRecordValueRunner _setCurrentRecordValueRunner;
	private SetStatusRunner _setStatusRunner;
	private Object _parentApp = null;
	/**
	 * Count of records begun so far; read and incremented only inside SetCurrentRecordSizeRunner
	 * on the event thread.
	 */
	private int _currentRecord = 0;
	private boolean _showCancel = false;
	private SetIndeterminateRunner _setIndeterminateRunner;
	
	/**
	 * This constructor never shows a Cancel button.
	 */
	public ProgressDialog( Dialog parentApp, int numRecords ){
		super( parentApp, false );
		_parentApp = parentApp;
		_numRecords = numRecords;
		buildControls();
	}
	
	public ProgressDialog( Frame parentApp, Component parent, int numRecords, boolean showCancel ){
		super( parentApp, false );
		_parentApp = parentApp;
		_parent = parent;
		_numRecords = numRecords;
		_showCancel = showCancel;
		buildControls();
	}
	
	public ProgressDialog( Frame parentApp, Component parent, int numRecords ){
		super( parentApp, false );
		_parentApp = parentApp;
		_parent = parent;
		_numRecords = numRecords;
		buildControls();
	}
	
	protected void buildControls(){
		getContentPane().setLayout( new GridBagLayout() );
		setTitle( "Retrieve Progress" );
		// Starts with a range of 0 to 1; setCurrentRecordSize sets the real maximum for each
		// record.
		_currentRecordProgress = new JProgressBar( 0, 1);
		_currentRecordProgress.setStringPainted( true );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_currentRecordProgress, gbc);
		_overallRecordProgress = new JProgressBar( 0, _numRecords);
		_overallRecordProgress.setString( "Overall" );
		_overallRecordProgress.setStringPainted( true );
		gbc.gridy++;
		getContentPane().add(_overallRecordProgress, gbc);
		_statusLine = new RmaJTextField();
		_statusLine.setEditable( false );
		gbc.gridy++;
		getContentPane().add(_statusLine, gbc);
		if ( _showCancel )
		{
			ButtonCmdPanel cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.CANCEL_BUTTON );
			cmdPanel.setApplyAlwaysOn( true );
			gbc.gridy++;
			getContentPane().add( cmdPanel, gbc );
			cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed( ActionEvent event )
				{
					// Only the Cancel id is handled, and it calls the overridable hook below.
					switch( event.getID() )
					{
						case ButtonCmdPanel.CANCEL_BUTTON:
							jButtonCancel_actionPerformed( event );
							break;
					}
				}
			});
		}
		pack();
		Dimension d = getSize();
		d.width += 100;
		setSize( d );
		setLocationRelativeTo( getParent() );
		// The window is shown before the runners below exist; _runnable is still null here, so no
		// worker starts, but the setters must not be reached until construction ends.
		setVisible( true );
		_setCurrentRecordSizeRunner = new SetCurrentRecordSizeRunner();
		_setCurrentRecordValueRunner = new SetCurrentRecordValueRunner();
		_setIndeterminateRunner = new SetIndeterminateRunner();
		_setStatusRunner = new SetStatusRunner();
	}
	
	/**
	 * Empty here; a subclass overrides it to react to Cancel.
	 */
	public void jButtonCancel_actionPerformed( ActionEvent event )
    {
    }
	
	public void setIndeterminate( boolean tf )
	{
		_setIndeterminateRunner.setIndetermineate( tf );
		run( _setIndeterminateRunner );
	}
	
	public void setCurrentRecordSize( int size )
	{
		_setCurrentRecordSizeRunner.setCurrentRecordSize( size );
		run( _setCurrentRecordSizeRunner );
	}
	
	public void setCurrentRecordValue( int currentLocation )
	{
		// The value is read when the queued run executes, so calls made before it runs collapse to
		// the last value.
		_setCurrentRecordValueRunner.setCurrentLocation( currentLocation );
		run( _setCurrentRecordValueRunner );
	}
	
	public void setStatusMessage( String msg )
	{
		_setStatusRunner.setStatusMessage(msg);
		run( _setStatusRunner );		
		// A parent that is a RetrievalControlFrame also gets the message directly on the calling
		// thread.
		if ( _parentApp instanceof RetrievalControlFrame )
		{
			((RetrievalControlFrame)_parentApp).updateStatusField(msg);
		}
	}
	
	private void run( Runnable run )
	{
		SwingUtilities.invokeLater( run);
	}
	
	public void setRunnable( Runnable run )
	{
		_runnable = run;
	}
	
	public void setVisible( boolean visible )		
	{
		super.setVisible(visible);
		if ( !visible )
		{
			setStatusMessage( "Ready" );
		}
		if ( visible )
		{
			if ( _runnable != null )
			{
				Thread t = new Thread( _runnable );
				// Priority 3 is below Thread.NORM_PRIORITY (5), which leaves the event thread
				// ahead of the worker.
				t.setPriority( 3 );
				t.start();
			}
		}
	}
	
	class SetCurrentRecordSizeRunner implements Runnable
	{
		int _size;
		public void setCurrentRecordSize( int size )
		{
			_size = size;
		}
		
		public void run()
		{
			// The overall bar shows the records finished before this one: with 3 records, the
			// three calls set it to 0, 1 and 2.
			_overallRecordProgress.setValue( _currentRecord++ );
			_currentRecordProgress.setMaximum(_size);
			_currentRecordProgress.setValue(0);
		}
	}
	
	class SetCurrentRecordValueRunner implements Runnable
	{
		int _currentLocation;
		public void setCurrentLocation( int currentLocation)
		{
			_currentLocation = currentLocation;
		}
		
		public void run()
		{
			_currentRecordProgress.setValue(_currentLocation);
		}
	}
	
	class SetStatusRunner implements Runnable
	{
		String _msg;
		public void setStatusMessage( String msg )
		{
			_msg = msg;
		}
		
		public void run()
		{
			_statusLine.setText( _msg );
		}
	}
	
	class SetIndeterminateRunner implements Runnable
	{
		boolean _indeterminate;
		public void setIndetermineate( boolean indeterminate)
		{
			_indeterminate = indeterminate;
		}
		
		public void run()
		{
			_currentRecordProgress.setIndeterminate( _indeterminate);
		}
	}
}
