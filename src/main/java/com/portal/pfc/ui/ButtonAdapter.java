/*
 * Mouse listener that toggles a PSectionHeader's expanded state when a press lands inside the
 * given rectangle, then repaints the header and fires its section-changed notification.
 */
package com.portal.pfc.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonAdapter extends MouseAdapter
{
	public ButtonAdapter(PSectionHeader sh, Rectangle r)
	{
		this.sh = sh;
		selectRect = r;
	}

	public void mousePressed(MouseEvent e)
	{
		if (selectRect.contains(e.getX(), e.getY())) 
		{
			sh.setExpanded(!sh.isExpanded());
			sh.repaint();
			sh.fireSectionChanged();
		}
	}

	private PSectionHeader sh;
	private Rectangle selectRect;
}
