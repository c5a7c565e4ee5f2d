package com.portal.pfc.ui;

import java.util.EventListener;

/**
 * Interface to listen for section header changes.
 * 
 */
public interface PSectionHeaderListener extends EventListener
{
	/**
	 * Fired when a section's state change has occurred.
	 * 	 
	 * @param e The Section Header Event.
	 */
	public void sectionChanged(PSectionHeaderEvent e); 	

}
