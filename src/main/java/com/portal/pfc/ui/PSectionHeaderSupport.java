package com.portal.pfc.ui;

import javax.swing.event.EventListenerList;

/**
 * Listener support for Section header listeners.
 * 
 */
public class PSectionHeaderSupport
{
	/**
	 * Add a section header listener.
	 */
	public void addSectionHeaderListener(PSectionHeaderListener l)
	{
		mList.add(PSectionHeaderListener.class, l);
	}
	
	/**
	 * Remove a section header listener.
	 * @param l
	 */
	public void removeSectionHeaderListener(PSectionHeaderListener l)
	{
		mList.remove(PSectionHeaderListener.class, l);
	}

	/**
	 * Fire a notification to all Listeners.
	 * @param source
	 */
	public void fireSectionChanged(Object source)
	{
		// EventObject rejects a null source, so with no source no event is built and no listener
		// is notified.
		if (source != null)
		{
			// Loop through all client listeners
			Object[] list = mList.getListenerList();
			// One event object is shared by all listeners.
			PSectionHeaderEvent e = new PSectionHeaderEvent(source);
			
			// Loop from bottom to top which is opposite of ListenerList.
			for (int i = list.length - 2; i >= 0; i -= 2)
			{
				// The list holds class and listener pairs, so the class is at i and the listener
				// at i + 1; walking from the end notifies the most recently added listener first.
				if (list[i] == PSectionHeaderListener.class)
				{
					((PSectionHeaderListener)list[i+1]).sectionChanged(e);
				}
			}
		}
	}

	private EventListenerList mList = new EventListenerList();
}
