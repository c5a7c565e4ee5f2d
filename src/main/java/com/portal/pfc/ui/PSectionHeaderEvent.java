package com.portal.pfc.ui;

import java.awt.AWTEvent;

/**
 * Fired when a section is expanded or collapsed.
 */
public class PSectionHeaderEvent extends AWTEvent
{
	/**
	 * Section Header Event.  
	 * 
	 * @param src The source of the event.
	 */
	public PSectionHeaderEvent(Object src)
	{
		// Event id passed to AWTEvent; it lies above AWTEvent.RESERVED_ID_MAX, the range AWT keeps
		// for its own events.
		super(src, 2002);
	}
}
