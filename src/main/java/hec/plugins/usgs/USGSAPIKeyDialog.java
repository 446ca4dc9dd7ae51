/*
 * Explains a USGS access failure and lets the user enter an API key. The message depends on the
 * exception's reason and on whether a key was already sent. Save stores the trimmed key in user
 * preferences and applies it to UsgsWaterDataApi at once. loadSavedApiKey reads the same
 * preference entry back, so a saved key is restored on a later run. The field starts with the key
 * currently in use.
 */
package hec.plugins.usgs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.opendcs.usgs.waterdata.UsgsApiKeyException;
import org.opendcs.usgs.waterdata.UsgsWaterDataApi;

/**
 * Modal dialog shown when a USGS API call is rate-limited or forbidden.
 * Prompts the user to register for a USGS API key via the signup link
 * and optionally enter the key for higher rate limits.
 */
public class USGSAPIKeyDialog extends JDialog
{
	/**
	 * The one preference name shared by onSave and loadSavedApiKey, so both read and write the
	 * same entry.
	 */
	private static final String PREF_KEY = "apiKey";
	private final JTextField apiKeyField;

	/**
	 * Shows the dialog as a modal overlay relative to the given parent component.
	 */
	public static void show(Component parent, UsgsApiKeyException ex)
	{
		// The dialog is modal, so this call blocks until it closes. PopulateTableDialog calls it
		// through invokeLater, so it runs on the event thread.
		USGSAPIKeyDialog dialog = new USGSAPIKeyDialog(parent, ex);
		dialog.setVisible(true);
	}

	/**
	 * Restores any previously saved API key from preferences and
	 * applies it to UsgsWaterDataApi.
	 */
	public static void loadSavedApiKey()
	{
		String savedKey = Preferences.userNodeForPackage(USGSAPIKeyDialog.class)
									 .get(PREF_KEY, null);
		// A missing or empty stored key leaves the API's current key untouched.
		if (savedKey != null && !savedKey.isEmpty())
		{
			UsgsWaterDataApi.setApiKey(savedKey);
		}
	}

	private USGSAPIKeyDialog(Component parent, UsgsApiKeyException ex)
	{
		// Only a Frame parent becomes the owner. Any other component, or null, gives an ownerless
		// dialog, although setLocationRelativeTo still places it relative to parent.
		super(parent instanceof Frame ? (Frame) parent : null, "USGS API Key", true);
		setLayout(new BorderLayout(10, 10));
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Message with signup link
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

		String message;
		// Picks one of four texts: FORBIDDEN versus any other reason, which is worded as a rate
		// limit, crossed with whether a key was present.
		if (ex.getReason() == UsgsApiKeyException.Reason.FORBIDDEN)
		{
			message = ex.isApiKeyPresent()
					? "Your API key is not authorized for this resource. Try a different key."
					: "Access forbidden. Register for a free API key to access this resource.";
		}
		else
		{
			message = ex.isApiKeyPresent()
					? "Your API key has exceeded its rate limit. Try a different key or wait."
					: "USGS API rate limit exceeded. Register for a free API key to increase your limit.";
		}
		// The fixed body width makes long messages wrap instead of widening the dialog.
		JLabel messageLabel = new JLabel("<html><body style='width:350px'>" +
										 message + "</body></html>");
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.add(messageLabel);
		topPanel.add(Box.createVerticalStrut(5));

		JLabel linkLabel = new JLabel("<html><a href=''>https://api.waterdata.usgs.gov/signup/</a></html>");
		linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// An IOException from opening the browser is ignored, so a failed attempt leaves the
		// dialog as it was.
		linkLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					Desktop.getDesktop().browse(
						URI.create("https://api.waterdata.usgs.gov/signup/"));
				}
				catch (IOException e1)
				{
				}
			}
		});
		topPanel.add(linkLabel);
		add(topPanel, BorderLayout.NORTH);

		// API key input
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.add(new JLabel("API Key:"), BorderLayout.WEST);
		apiKeyField = new JTextField(30);
		String existing = UsgsWaterDataApi.getApiKey();
		if (existing != null && !existing.isEmpty())
		{
			apiKeyField.setText(existing);
		}
		centerPanel.add(apiKeyField, BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);

		// Buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton saveButton = new JButton("Save API Key");
		// Save is the only button, so closing the window any other way leaves both the stored key
		// and the active key unchanged.
		saveButton.addActionListener(this::onSave);
		buttonPanel.add(saveButton);
		add(buttonPanel, BorderLayout.SOUTH);

		pack();
		setLocationRelativeTo(parent);
	}

	private void onSave(ActionEvent e)
	{
		// Surrounding spaces are dropped. A blank entry only warns, and the dialog stays open for
		// another try.
		String key = apiKeyField.getText().trim();
		if (key.isEmpty())
		{
			JOptionPane.showMessageDialog(this,
					"Please enter an API key.", "USGS API Key",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Persist the key and apply it immediately
		Preferences prefs = Preferences.userNodeForPackage(USGSAPIKeyDialog.class);
		// The key is stored and then applied to later requests. The request that failed is not
		// repeated here.
		prefs.put(PREF_KEY, key);
		UsgsWaterDataApi.setApiKey(key);

		JOptionPane.showMessageDialog(this,
				"API key saved. The key will be used for subsequent requests.",
				"USGS API Key", JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}

}
