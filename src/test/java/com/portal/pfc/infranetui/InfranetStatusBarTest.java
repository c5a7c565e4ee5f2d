/*
 * Checks that the status bar's connect label shows the login and host:port as its tooltip with one
 * icon when connected, and "Not connected" with another icon after disconnecting; both calls run
 * on the event thread.
 */
package com.portal.pfc.infranetui;

import static org.junit.Assert.*;

import com.portal.pcm.PortalContext;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InfranetStatusBarTest
{
	@Test
	public void connectStatusShowsIconAndLogin() throws Exception
	{
		final PortalContext ctx = new PortalContext();
		ctx.connect();
		final InfranetStatusBar[] bar = new InfranetStatusBar[1];
		SwingUtilities.invokeAndWait(() -> {
			bar[0] = new InfranetStatusBar();
			bar[0].setConnectStatus(true, ctx);
		});
		JLabel status = (JLabel) bar[0].mConnectPanel.getComponent(0);
		// The port must appear without a digit grouping separator.
		assertEquals("root.0.0.0.1@localhost:11960", status.getToolTipText()); // was 11,960
		// The icon widths (16 and 9) are what tells the two images apart.
		assertEquals(16, status.getIcon().getIconWidth()); // Connected.gif
		SwingUtilities.invokeAndWait(() -> bar[0].setConnectStatus(false, ctx));
		assertEquals("Not connected", status.getToolTipText());
		assertEquals(9, status.getIcon().getIconWidth()); // Disconnected.gif
	}
}
