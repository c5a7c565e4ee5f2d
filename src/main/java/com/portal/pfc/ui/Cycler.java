/*
 * Small spinner control drawing an up and a down triangle button, each shaded as raised or sunken.
 * Pressing inside a triangle marks it pressed, repaints it, takes focus and starts a Swing timer;
 * each tick and the final release send a CyclerEvent of type INCREMENT or DECREMENT to the
 * registered CyclerListeners in the order they were added. The painting and hit-test helpers share
 * triX, triY and dir, which callers set before computing triangle corners. Listeners are kept out
 * of default serialization and written one by one, ending with a null marker.
 */
package com.portal.pfc.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Timer;

public class Cycler extends Container {

  private static final int UP = 0;
  private static final int DOWN = 1;
  /**
   * Vertical offset from the up triangle to the down triangle; 1 + SIZE equals the 15 used by
   * paintDnButton.
   */
  private static final int SIZE = 14;
  private static final Color SELECTED_COLOR = new Color(162,162,162);

  private transient Vector listenerList;
  private boolean upPressed;
  private boolean downPressed;
  /**
   * dir, triX and triY are scratch state read by the coordinate and drawing helpers, so each
   * caller sets them first.
   */
  private int thick = 2, dir, triX, triY;
  private Timer timer;

  /**
   * Constructs a cycler.
   */
  public Cycler() {
    downPressed = false;
    upPressed = false;
    setSize(16,30);
    enableEvents(AWTEvent.ACTION_EVENT_MASK);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        handleMousePressed(e.getX(), e.getY());
      }
      public void mouseReleased(MouseEvent e) {
        handleMouseReleased(e.getX(), e.getY());
      }
    });

    // A held button repeats the step every 200 ms after an initial 300 ms wait.
    timer = new Timer(200, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        changeValue();
      }
    });
    timer.setInitialDelay(300);
  }

  /**
   * Adds a cycler event listener.
   *
   * @param l the listener to add
   */
  public synchronized void addCyclerListener(CyclerListener l) {
    if(listenerList == null)
      listenerList = new Vector();
    listenerList.addElement(l);
  }

  /**
   * Removes a cycler listener.
   *
   * @param l the listener to remove
   */
  public synchronized void removeCyclerListener(CyclerListener l) {
    if(listenerList == null)
      return;
    listenerList.removeElement(l);
  }

  /**
   * Handles the mouse pressed event.
   *
   * @param x the mouse's x-coordinate
   * @param y the mouse's y-coordinate
   */
  private void handleMousePressed(int x, int y) {
    if (!isEnabled())
      return;

    // Hit tests use the same corners as painting: the up triangle spans (1,13), (7,1), (13,13) and
    // the down one, 14 pixels lower, (1,15), (7,27), (13,15). Presses outside both return before
    // focus or the timer.
    int height = 11;
    int width = 11;
    int xx=1, yy=1;
    Polygon p;
    dir = UP;
    p = new Polygon(getXCoordinates(xx, width+1, height+1),
                    getYCoordinates(yy, width+1, height+1),  3);
    if (p.contains(x,y)) {
      upPressed = true;
      downPressed = false;
      paintUpButton(getGraphics());
    }
    else {
      xx = 1;
      yy += SIZE;
      dir = DOWN;
      p = new Polygon(getXCoordinates(xx, width+1, height+1),
                      getYCoordinates(yy, width+1, height+1),  3);
      if (p.contains(x,y)) {
        downPressed = true;
        upPressed = false;
        paintDnButton(getGraphics());
      }
      else return;
    }

    requestFocus();

    timer.start();
  }

  private void handleMouseReleased(int x, int y) {
    // The timer stops before the final changeValue, so a click released within 300 ms sends
    // exactly one event, and a held press sends its repeats plus this one.
    timer.stop();

    if (!isEnabled())
      return;

    changeValue();

    if (upPressed) {
      upPressed = false;
      paintUpButton(getGraphics());
    }
    else if (downPressed) {
      downPressed = false;
      paintDnButton(getGraphics());
    }
  }

  private void changeValue() {
    int type = -1;
    if (upPressed) {
      type = CyclerEvent.INCREMENT;
    }
    else if (downPressed) {
      type = CyclerEvent.DECREMENT;
    }
    else return;

    processCyclerEvent(new CyclerEvent(this, type));
  }

  /**
   * Notifies all listeners that have registered interest for
   * notification on this event type.
   *
   * @param e the CyclerEvent that occurred
   */
  protected void processCyclerEvent(CyclerEvent e) {
    Vector targets;
    synchronized (this) {
      if (listenerList == null) {
        return;
      }
      // Copying under the lock lets listeners add or remove themselves during dispatch, which runs
      // outside the lock.
      targets = (Vector) listenerList.clone();
    }
    // Notify the listeners in the order they were added
    for (int i = 0; i < targets.size(); i++) {
      CyclerListener target = (CyclerListener)targets.elementAt(i);
      target.valueChange(e);
    }
  }

  /**
   * Reads listeners back until the null marker that writeObject always writes last; only non-null
   * Serializable listeners were written.
   */
  private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
    s.defaultReadObject();
    Object obj;
    while (null != (obj = s.readObject())) {
      addCyclerListener( (CyclerListener) obj);
    }
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();

    int num = listenerList == null ? 0 : listenerList.size();
    for (int i = 0; i < num; i++) {
      CyclerListener l = (CyclerListener)listenerList.elementAt(i);
      if (l != null && l instanceof Serializable) {
        s.writeObject(l);
      }
    }
    s.writeObject(null);
  }

  /**
   * Returns the preferred size for the cycler.
   *
   * @return the preferred size for the cycler
   */
  public Dimension getPreferredSize() {
    return new Dimension(16, 30);
  }

  /**
   * Paints the cycler.
   *
   * @param g the graphics painting context
   */
  public void paint(Graphics g) {
    paintUpButton(g);
    paintDnButton(g);
  }

  private void paintUpButton(Graphics g) {
    if (g == null)
      return;
    triX = 1;
    triY = 1;
    dir = UP;
    drawTriButton(g, upPressed);
  }

  private void paintDnButton(Graphics g) {
    if (g == null)
      return;
    triX = 1;
    triY = 15;
    dir = DOWN;
    drawTriButton(g, downPressed);
  }

  /**
   * A pressed button is filled with SELECTED_COLOR and given the sunken bevel; otherwise it uses
   * the background and the raised bevel.
   */
  private void drawTriButton(Graphics g, boolean pressed) {
    Color c = getBackground();
    int width = 11;
    int height = 11;
    g.setColor(c);
    if (pressed) {
      Color clr = g.getColor();
      g.setColor(SELECTED_COLOR);
      fillTriangle(width, height, g);
      draw3DTriangle(width-1, height-1, true, g);
      g.setColor(getBackground());
    }
    else {
      g.setColor(getBackground());
      fillTriangle(width, height, g);
      draw3DTriangle(width-1, height-1, false, g);
    }
  }

  private void fillTriangle(int width, int height, Graphics g) {
    g.fillPolygon( getXCoordinates(triX, width+1, height+1),
                  getYCoordinates(triY, width+1, height+1),
                  3);
  }

  /**
   * Bevel lines follow a triangle inset by one pixel; unpressed, UP draws its base and right edge
   * dark and two pixels thick with a light left edge, and DOWN draws light top and left edges with
   * a thick dark right edge. Pressing swaps light and dark.
   */
  private void draw3DTriangle(int width, int height, boolean pressed, Graphics g) {
    Color c = getBackground();
    Color light = c.brighter(), dark = c.darker();
    int[] xP, yP;
    xP = getXCoordinates(triX+1, width, height);
    yP = getYCoordinates(triY+1, width, height);
    if (dir == UP) {
      g.setColor(((pressed) ? light : dark) );
      for (int i0 = 0; i0 < thick; i0++) {
        g.drawLine(xP[0]+i0, yP[0]+i0, xP[2]+i0, yP[2]+i0 );
        g.drawLine(xP[1]+i0, yP[1]+i0, xP[2]+i0, yP[2]+i0 );
      }
      g.setColor(((pressed) ? dark : light) );
      g.drawLine(xP[0]-1, yP[0], xP[1]-1, yP[1]);
    }
    else {
      g.setColor(((pressed) ? dark : light) );
      g.drawLine(xP[0], yP[0]-1, xP[2], yP[2]-1);
      g.drawLine(xP[0], yP[0], xP[1], yP[1]);
      g.setColor(((pressed) ? light : dark) );
      for (int i0 = 0; i0 < thick; i0++) {
        g.drawLine(xP[2]+i0, yP[2]-i0, xP[1]+i0, yP[1]+i0 );
      }
    }
  }

  /**
   * Corners run left, middle, right; e.g. start 1 and width 12 give x = 1, 7, 13.
   */
  private int[] getXCoordinates(int start, int width, int height) {
    int[] x = new int[3];
    if (dir == UP) {
      x[0] = start;
      x[1] = start+(width / 2);
      x[2] = start+width;
    }
    else {
      x[0] = start;
      x[1] = start+(width / 2);
      x[2] = start+width;
    }
    return x;
  }

  /**
   * UP puts the apex at start with the base height below; DOWN flips it so the base is on top.
   */
  private int[] getYCoordinates(int start, int width, int height) {
    int[] y = new int[3];
    if (dir == UP) {
      y[0] = height+start;
      y[1] = start;
      y[2] = height+start;
    }
    else {
      y[0] = start;
      y[1] = height+start;
      y[2] = start;
    }
    return y;
  }

  /**
   * Demo that shows a single cycler at the top of a frame.
   */
  public static void main(String[] argv) {
    Cycler s = new Cycler();
    Frame f = new Frame ("Cycler");
    f.add(BorderLayout.NORTH, s);
    f.setSize(150,150);
    f.show();
  }
}
