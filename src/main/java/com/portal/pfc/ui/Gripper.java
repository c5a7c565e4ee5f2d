/*
 * Draws diagonal grip lines in the panel's bottom-right corner, using UIManager colours. The lines
 * are skipped when the wrapped Dialog or Frame is not resizable.
 */
package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class Gripper extends JPanel {
	private Component mComponent;

	public Gripper() {
		super();
	}

	public Gripper( Component c ) {
		super();

		mComponent = c;
	}

	public void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// Only Dialog and Frame are checked; a null or other component always gets the grip drawn.
		if ( mComponent instanceof Dialog ) {
			if ( !( ( Dialog ) mComponent ).isResizable() ) {
				return;
			}
		} else if ( mComponent instanceof Frame ) {
			if ( !( ( Frame ) mComponent ).isResizable() ) {
				return;
			}
		}

		Dimension size = this.getSize();
		int maxX = ( int ) size.getWidth();

		int maxY = ( int ) size.getHeight();

		int x = 0;
		int y = 0;

		int offset = 3;

		g.translate( x, y );
		int pos = 15;

		// Each pass draws four lines with pos dropping by one each time. The passes use 15–12,
		// then 11–8, then 7–4, making twelve lines inset 3 pixels from the edges.
		for ( int i = 0; i < 3; i++ ) {
			g.setColor( UIManager.getColor( "Gripper.highlight" ) );
			g.drawLine( maxX - pos, maxY - offset, maxX - offset, maxY - pos );

			g.setColor( UIManager.getColor( "Gripper.shadow" ) );
			pos--;
			g.drawLine( maxX - pos, maxY - offset, maxX - offset, maxY - pos );

			g.setColor( UIManager.getColor( "Gripper.darkShadow" ) );
			pos--;
			g.drawLine( maxX - pos, maxY - offset, maxX - offset, maxY - pos );

			pos--;
			g.drawLine( maxX - pos, maxY - offset, maxX - offset, maxY - pos-- );
		}

		g.translate( -x, -y );
	}

}
