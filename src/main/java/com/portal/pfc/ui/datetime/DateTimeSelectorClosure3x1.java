package com.portal.pfc.ui.datetime;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DateTimeSelectorClosure3x1 extends WindowAdapter {

	private DateTimeSelectorClosure3 owner;

	DateTimeSelectorClosure3x1(DateTimeSelectorClosure3 owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent we) {
		owner.selector.mDateTimePopup.setVisible(false);
	}
}
