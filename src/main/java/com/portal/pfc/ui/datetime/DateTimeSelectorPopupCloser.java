/*
 * Hides the owning selector's date-time popup when a close is requested on a listened window.
 */
package com.portal.pfc.ui.datetime;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DateTimeSelectorPopupCloser extends WindowAdapter {

	private DateTimeSelectorPopupOpener owner;

	DateTimeSelectorPopupCloser(DateTimeSelectorPopupOpener owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent we) {
		// Reaches the popup through the opener's selector, so a null owner fails here.
		owner.selector.mDateTimePopup.setVisible(false);
	}
}
