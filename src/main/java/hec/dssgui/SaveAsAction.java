/*
 * Copies the DSS file held by the parent's first data manager to a new file the user picks.
 * actionPerformed gets the target name from getNewFileName, which adds the .dss extension and,
 * after a confirmed overwrite, deletes the existing file. The copy then runs on a SwingWorker
 * while a glass pane with a Cancel button covers the parent window. A state listener on the worker
 * hides the pane at the end and reports any failure in a dialog.
 */
package hec.dssgui;

import hec.heclib.dss.DssDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.util.AnimatedWaitGlassPane;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveAsAction extends AbstractAction
{

	private static final String CANCEL = "Cancel";
	private static final Logger LOGGER = Logger.getLogger(ListSelection.class.getName());

	private final ListSelection _parent;
	private final boolean _remote = false;

	SaveAsAction(String title, ListSelection parent, boolean remote)
	{
		super(title);
		_parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Null means the chooser was cancelled, the overwrite was declined or the old file could
		// not be removed, so nothing is copied.
		String filename = getNewFileName();
		if (filename == null)
		{
			return;
		}
		SwingWorker<Void, Void> copyWorker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				// The copy runs off the event thread: a separate manager is opened on the target
				// file and the first manager's copyFile writes into it.
				DssDataManager localManager = _parent.createDataManager(false);
				localManager.setDSSFileName(filename, false, 7);
				_parent.getFirstDataManager().copyFile(localManager, filename);
				return null;
			}
		};
		// The pane shows the source and target names and is made visible and active before the
		// worker starts, so it covers the window for the whole copy.
		AnimatedWaitGlassPane animatedWaitGlassPane = getSaveAsGlassPane(copyWorker, "<html>Saving " + _parent.getFirstDataManager().getDSSFileName() + "<BR>As " + filename + "</html>");
		_parent.setGlassPane(animatedWaitGlassPane);
		animatedWaitGlassPane.setVisible(true);
		animatedWaitGlassPane.setActive(true);
		// The listener hides the pane when the worker reaches DONE, whether it finished, failed or
		// was cancelled, and tells of a failure.
		copyWorker.addPropertyChangeListener((PropertyChangeEvent evt) -> {
			if ("state".equals(evt.getPropertyName())
					&& evt.getNewValue() == SwingWorker.StateValue.DONE)
			{
				animatedWaitGlassPane.setActive(false);
				animatedWaitGlassPane.setVisible(false);
				try
				{
					// get is called only to rethrow a failure from doInBackground as an
					// ExecutionException. It is skipped after a cancel because get would then
					// throw a CancellationException, which this catch does not handle.
					if (!copyWorker.isCancelled()) copyWorker.get();
				}
				catch (InterruptedException | ExecutionException e)
				{
					LOGGER.log(Level.WARNING, "Failed to save file " + filename, e);
					JOptionPane.showMessageDialog(_parent, "Unable to save the file as " + filename,
							ListSelection.getProgramName(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		// The listener is attached before execute, so the DONE transition cannot be missed.
		copyWorker.execute();
	}

	private String getNewFileName()
	{
		String filename = null;
		String title = "Save As HEC-DSS File";
		filename = chooseLocalFile(title);
		if (filename != null)
		{
			// make sure file ends with .dss
			if (!filename.toLowerCase().endsWith(".dss"))
			{
				// The test ignores case, so "Flows.DSS" is kept as is and "flows" becomes
				// "flows.dss".
				filename = filename + ".dss";
			}

			// The check runs after the extension is added, so it tests the name that will actually
			// be written.
			boolean bFileExists = HecDSSUtilities.doesDSSFileExist(filename);
			if (bFileExists)
			{
				String s = "File " + filename + " already exists. Overwrite existing file?";
				int result = JOptionPane.showConfirmDialog(_parent, s,
						ListSelection.getProgramName(), JOptionPane.YES_NO_CANCEL_OPTION);
				// Only Yes continues. No, Cancel or closing the dialog clears the name.
				if (result != JOptionPane.YES_OPTION)
				{
					filename = null;
				}
				else
				{
					// The existing file is removed before copying so the copy starts from an empty
					// file; one that cannot be removed stops the save.
					deleteFile(filename);
					if (new File(filename).exists())
					{
						JOptionPane.showMessageDialog(_parent, "Unable to overwrite " + filename,
								ListSelection.getProgramName(), JOptionPane.ERROR_MESSAGE);
						filename = null;
					}
				}
			}
		}
		return filename;
	}

	/**
	 * Tries removal through Files.delete and then through File.delete, and logs each failure
	 * instead of throwing. The caller decides whether to go on by checking whether the file still
	 * exists.
	 */
	private void deleteFile(String filename)
	{
		try
		{
			Files.delete(Paths.get(filename));
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.WARNING, "Failed to delete file {0}", filename);
			LOGGER.log(Level.FINE, "Caused by: ", ex);
		}
		File newFile = new File(filename);
		if (!newFile.delete())
		{
			LOGGER.log(Level.WARNING, "Failed to delete file {0}", filename);
		}
	}

	private String chooseLocalFile(String title)
	{
		// The chooser starts in the parent's directory when one is set. With accept-all turned
		// off, only the *.dss filter is offered. The result is the absolute path, or null when the
		// dialog is not approved.
		JFileChooser chooser = (_parent.getDirectory() != null)
								   ? new JFileChooser(_parent.getDirectory())
								   : new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle(title);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("*.dss", "dss");
		chooser.addChoosableFileFilter(filter);

		String filePath = null;
		if (chooser.showSaveDialog(_parent) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			if (file != null)
			{
				filePath = file.getAbsolutePath();
			}
		}
		return filePath;
	}

	private AnimatedWaitGlassPane getSaveAsGlassPane(SwingWorker<?, ?> worker, String text)
	{
		// Four grid rows: an empty spacer, the Cancel button, the label, and another spacer. The
		// two spacers carry equal weighty, so they split the spare height and keep the button and
		// label centred vertically, with 100 pixels above the button.
		AnimatedWaitGlassPane animatedWaitGlassPane = new AnimatedWaitGlassPane();
		animatedWaitGlassPane.setColor(Color.BLACK);
		JButton cancelBtn = new JButton(CANCEL);
		cancelBtn.addActionListener((ActionEvent event) -> {
			// cancel(true) may interrupt the copy thread. The worker still reaches DONE, so the
			// state listener hides the pane.
			worker.cancel(true);
		});
		animatedWaitGlassPane.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 10;
		animatedWaitGlassPane.add(new JPanel(), c);
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(100, 0, 0, 0);
		c.weighty = 0.0;
		animatedWaitGlassPane.add(cancelBtn, c);
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(10, 0, 0, 0);
		c.weighty = 0;
		animatedWaitGlassPane.add(new JLabel(text), c);
		c.gridx = 0;
		c.gridy = 3;
		c.weighty = 10;
		animatedWaitGlassPane.add(new JPanel(), c);
		return animatedWaitGlassPane;
	}
}
