package com.portal.pfc.infranetui;

import com.portal.pcm.PortalContext;
import com.portal.pfc.ui.PFCImage;
import com.portal.pfc.ui.StatusBar;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An Infranet specific extension of the StatusBar, adding a Connect Status panel.
 */
public class InfranetStatusBar extends StatusBar
{
 	JPanel mConnectPanel = new JPanel();
	private JLabel mConnectStatus = new JLabel();
	/**
	 * Both icons are loaded relative to StatusBar, not this subclass, so the image paths resolve
	 * in StatusBar's package.
	 */
	private ImageIcon connectedIcon   = new ImageIcon(
		PFCImage.getImage(StatusBar.class, this, "images/Connected.gif"));
	private ImageIcon disConnectedIcon = new ImageIcon(
		PFCImage.getImage(StatusBar.class, this, "images/Disconnected.gif"));

	private String mConnInfoFormat;
	private String mOfflineTxt;

	/**
	 * Default constructor.  
	 */
	public InfranetStatusBar()
	{
		initDefaults();
	}

	/**
	 * Constructor with flag to indicate whether progress bar status should be shown.
	 * @param displayProgress  if true, displays a progress bar.
	 */
	public InfranetStatusBar(boolean displayProgress)
	{
		super(displayProgress);
		initDefaults();
	}

	/**
	 * Constructor with the ability to display text and a cancel button in the progress bar 
	 * display area. 
	 * @param showProgressText flag to indicate if status text should be 
	 * displayed in the progress bar display area.
	 * @param showProgressCancel flag to indicate if a cancel button should be 
	 * included in the progress bar display area.
	 */
	public InfranetStatusBar(boolean showProgressText, boolean showProgressCancel)
	{
		super(showProgressText,  showProgressCancel);
		initDefaults();
	}

	/**
	 * This method sets the visible Connect state.
	 * @param on  Show or hide the Connect Status icon.
	 * @param ctx Portal Context.
	 */
	public void setConnectStatus(boolean on, PortalContext ctx)
	{
		// With a null ctx, only the icon changes and the previous tooltip is kept.
		if (on)
		{
			if (ctx != null)
			{
				// Set the tooltip to indicate the full details of the connection.
				Object[] arg  = {ctx.getUserName(),  ctx.getHost(), String.valueOf(ctx.getPort())};
				// The port is passed as a string so MessageFormat applies no digit grouping: user
				// "root", host "db", port 11960 gives "root@db:11960", not "11,960".
				String tooltip = MessageFormat.format(mConnInfoFormat, arg);
				mConnectStatus.setToolTipText(tooltip);
			}
			mConnectStatus.setIcon(connectedIcon);
		}
		else
		{
			mConnectStatus.setToolTipText(mOfflineTxt);
			mConnectStatus.setIcon(disConnectedIcon);
		}	
	}

	/**
	 * Resets the Connection status panel's tooltip.
	 * @param tooltip   The tooltip text to be set.
	 */
	public void setConnectTooltip(String tooltip)
	{
		mConnectStatus.setToolTipText(tooltip);
	}

	// Create the Connect Status panel.
	private JPanel createConnectPanel()
	{
		mConnectPanel.setLayout(new BoxLayout(mConnectPanel, BoxLayout.X_AXIS));
		setConnectStatus(false, null);
		mConnectPanel.add(mConnectStatus);
		return mConnectPanel;
	}

	// Set default values. Called by each of the constructors.
	private void initDefaults()
	{
		mConnInfoFormat = "{0}@{1}:{2}";
		// A missing bundle or key throws MissingResourceException out of every constructor.
		mOfflineTxt =  ResourceBundle.getBundle("com.portal.pfc.infranetui.InfranetUIResources").
			getString("statusbar.offline.text");
		// Must run after mOfflineTxt is loaded, because createConnectPanel sets the offline
		// tooltip.
		addAsLastComponent(createConnectPanel());
	}
	
}
