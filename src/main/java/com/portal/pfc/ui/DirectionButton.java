/*
 * Arrow button that repeats its action while held down. Pressing the mouse starts a Swing Timer
 * whose ticks are fired to the button's action listeners, and releasing the mouse stops it. The
 * timer waits 300 ms before its first tick and then repeats every interval milliseconds, 200 by
 * default. setInterval swaps in a new timer, which the mouse listener picks up because it reads
 * the field on each press. The arrow image is loaded from a resource found relative to the class.
 */
package com.portal.pfc.ui;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

public class DirectionButton
    extends JButton {

    /** Consts of Direction */
    public static class Direction {
	public static final Direction UP = new Direction();
	public static final Direction DOWN = new Direction();
	public static final Direction LEFT = new Direction();
	public static final Direction RIGHT = new Direction();
    }
    /** Timer instance */
    Timer timer;
    /** Interval time (mill second) */
    int interval = 200;

    /** Creates a button showing the arrow for the given direction */
    public DirectionButton(Direction dir) {
	setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
	ImageIcon icon;
	// Directions are compared by identity; every value other than UP, DOWN and RIGHT, null
	// included, gets the left arrow.
	if(dir == Direction.UP) {
	    icon = new ImageIcon(getImage("images/arrow_up.gif"));
	} else if(dir == Direction.DOWN) {
	    icon = new ImageIcon(getImage("images/arrow_down.gif"));
	} else if(dir == Direction.RIGHT) {
	    icon = new ImageIcon(getImage("images/arrow_right.gif"));
	} else {
	    icon = new ImageIcon(getImage("images/arrow_left.gif"));
	}
	setIcon(icon);
	enableEvents(AWTEvent.ACTION_EVENT_MASK);
	addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent e) {
		// A plain click also fires through JButton itself; the timer adds repeats only when the
		// button is held past the initial delay.
		timer.start();
	    }
	    @Override
	    public void mouseReleased(MouseEvent e) {
		timer.stop();
	    }
	});
	initTimer();
    }

    /** Set the interval time */
    public void setInterval(int val) {
	if(val < 0) {
	    return;
	}
	// A negative value is ignored; a timer running from a press in progress is stopped here, and
	// the new one starts only on the next press.
	timer.stop();
	interval = val;
	initTimer();
    }

    /** Get the interval time */
    public int getInterval() {
	return interval;
    }

    /** Timer initialise */
    private void initTimer() {
	timer = new Timer(interval, new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		valueChanged(e);
	    }
	});
	timer.setInitialDelay(300);
    }

    /** Value changed event handler */
    private void valueChanged(ActionEvent e) {
	// Passes each tick on to the button's action listeners, as a click would.
	fireActionPerformed(e);
    }

    /** Helper method for getting image */
    private Image getImage(String name) {
	Image img = null;
	try {
	    // The name is resolved relative to this class's package; if the resource is missing or its
	    // content is not an ImageProducer, the exception is printed and null is returned.
	    URL url = getClass().getResource(name);
	    img = Toolkit.getDefaultToolkit().createImage((ImageProducer)url.getContent());
	    MediaTracker tracker = new MediaTracker(this);
	    tracker.addImage(img,0);
	    // Blocks until the image is loaded; an interruption is ignored and the image is returned
	    // as it stands.
	    tracker.waitForAll();
	} catch(java.lang.InterruptedException ie) {
	} catch(Exception ex) {
	    ex.printStackTrace();
	}
	return img;
    }

}
