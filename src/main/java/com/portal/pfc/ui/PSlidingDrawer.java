package com.portal.pfc.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 *
 * A Drawer popup window skinned with the frame's content.
 * Slides out towards the left of the frame, or from the bottom.
 * The location of this drawer is dependant on the frame location, thus,
 * the drawer is pinned by it's mFrame location, VERT_OFFSET pixels below
 * the frame's top edge.
 *
 *
 */
public class PSlidingDrawer extends JDialog {

	//orientations
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Pixels below the frame's top edge where the vertical drawer is pinned. The horizontal slides
	 * use it as the x offset from the frame's left edge.
	 */
	private static int VERT_OFFSET = 100;
  /**
   * Pixels per animation step. The vertical slides repaint only when the step index is a multiple
   * of this, and the frame repaint clip is this wide.
   */
  private static int MOVEMENT = 3;

  private int orientation = VERTICAL;
	private int mWidth, mHeight;
  private JFrame mFrame;
  private JComponent mComponent;


	/**
	 * Construct a new Drawer component that will slide out from the left of
	 * the given frame.
	 *
	 * @param toSlide The Control wishing to slide out; it is made
   * double buffered and opaque.
	 * @param frame The frame which the drawer will be associated with
	 * @param title The title of the pop-up window.
	 */
	public PSlidingDrawer(JComponent toSlide, JFrame frame, String title) {
		super(frame, title);
    setResizable(false);
    mComponent = toSlide;
    mComponent.setDoubleBuffered(true);
    mComponent.setOpaque(true);
    mFrame = frame;
    getContentPane().add(mComponent);
    //dialog needs to be packed so that the size reflects that of the component
    pack();
    // Size is measured once, after packing. The slides always use these values, so later changes
    // to the component's preferred size don't affect the drawer.
    mWidth = getSize().width;
    mHeight = getSize().height;

    //---Listeners---
    mComponent.addMouseListener(new MouseAdapter() {
			// Any press inside the drawer closes it.
			public void mousePressed(MouseEvent e) {
        if (isVisible())
          setVisible(false);
      }
		});

    //if the frame is moved, close up the window quietly
    //don't slide it back in
		mFrame.addComponentListener( new ComponentAdapter() {
      public void componentMoved(ComponentEvent ce) {
        if (isVisible())
          setVisible(false);
      }
    });

    //if the window loses focus unexpectedly i.e. user clicks on parent frame
    //close ourselves off
    addWindowListener( new WindowAdapter() {
      //Invoked when a window is changed from an active to an inactive state. 
      public void windowDeactivated(WindowEvent we) {
        // This goes through the override, so closing is immediate and not animated.
        if (isVisible()) {
          setVisible(false);
        }
      }
    });

	}


  /**
   * Use show or hide the window.
   */
  public void setVisible(boolean visible) {
    // Hiding is immediate. Showing always reruns a slide from the frame's current screen position.
    if (!visible)
      super.setVisible(false);
    else {
      if (orientation == VERTICAL)
        slideOutVertical();
      else
        slideOutHorizontal();
    }
  }
  
  //SLIDES

  /**
   * If there's room on screen left of the frame, the drawer slides out
   * from behind the frame's left edge, repainting the uncovered frame
   * strip as it goes; otherwise it slides in from the left of the frame.
   */
  private void slideOutVertical() {

    // getLocationOnScreen throws IllegalComponentStateException unless the frame is showing.
    Point frameLocation = mFrame.getLocationOnScreen();
    int yPos = frameLocation.y + VERT_OFFSET;

		// True when the drawer fits between the screen's left edge and the frame. For example, a
		// frame at x=300 fits a drawer 250 wide but not one 350 wide.
		boolean drawerFits = frameLocation.x >= mWidth;
		//if there's room somewhere between 0 and + frameLoc.x, place the pop-up
		//there
		if (drawerFits) {
	  	//set positon then build up the drawer
      setLocation(frameLocation.x, yPos);
      //show the window for use with getGraphics
      super.setVisible(false);
      // Calls go to super so that showing here doesn't re-enter the overridden setVisible and
      // restart the slide.
      super.show();
      Graphics g = getGraphics();
      Graphics frameG = mFrame.getGraphics();
      Graphics fg = frameG.create();
      // With mWidth 9 and MOVEMENT 3, frames are drawn at i = 0, 3, 6, 9. Each frame moves the
      // drawer that far left of the frame's edge and repaints a 3-pixel strip of the frame.
      for (int i = 0; i <= mWidth; i++)
				if ((i % MOVEMENT) == 0) {
          fg.setClip(mWidth-i, VERT_OFFSET, MOVEMENT, mHeight);
          setLocation(frameLocation.x - i, yPos);          
          mFrame.paintComponents(fg);
        	super.paint(g);
				}
      fg.dispose();
      frameG.dispose();
      g.dispose();
    }else {
      // The drawer starts a full width left of the frame's edge, possibly off screen. It moves
      // right one pixel at a time until it lines up with the frame's left edge.
      setLocation(frameLocation.x - mWidth, yPos);
      super.setVisible(false);
      super.show();
    	Graphics g = getGraphics();      
			for (int i = mWidth; i >= 0; i--){
        setLocation(frameLocation.x - i, yPos);
				if ((i % MOVEMENT) == 0)
        	super.paint(g);
      }
    }

  }


  private void slideInVertical() {
    Point frameLocation = mFrame.getLocationOnScreen();
    int yPos = frameLocation.y + VERT_OFFSET;
    super.setVisible(true);
  	boolean drawerFits = frameLocation.x >= mWidth;
    Graphics g = getGraphics();
  	for (int i = mWidth; i >= 0; i--){
    	setSize(i, mWidth);
      if ((i % MOVEMENT) == 0)
        super.paint(g);
      if (drawerFits)
        setLocation(frameLocation.x - i, yPos);
      else
        setLocation(frameLocation.x, yPos);
      // Each step sleeps about 2 ms, so a 200-pixel drawer takes at least 400 ms on the calling
      // thread.
      pause();
    }
	}

  private void slideOutHorizontal() {
    Point frameLocation = mFrame.getLocationOnScreen();
    Dimension frameSize = mFrame.getSize();

    int xPos = frameLocation.x + VERT_OFFSET;
    super.setVisible(true);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// True when the gap below the frame can hold the drawer. For example, screen height 1024,
		// frame bottom 900 and mHeight 100 give 124 >= 100. In that case the drawer stays at the
		// frame's bottom edge; otherwise it rises as it grows.
		boolean drawerFits = d.height - (frameLocation.y + frameSize.height) >= mHeight;
  	Graphics g = getGraphics();
  	for (int i = 0; i <= mHeight; i++){
    	setSize(mHeight, i);
      if ((i % MOVEMENT) == 0)
        super.paint(g);
      if (drawerFits)
        setLocation(xPos, frameLocation.y + frameSize.height);
      else
        setLocation(xPos, frameLocation.y + frameSize.height - i);
      pause();
    }
  }

  private void slideInHorizontal() {
    Point frameLocation = mFrame.getLocationOnScreen();
    Dimension frameSize = mFrame.getSize();

    int xPos = frameLocation.x + VERT_OFFSET;
    super.setVisible(true);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		boolean drawerFits = d.height - (frameLocation.y + frameSize.height) >= mHeight;
  	Graphics g = getGraphics();
  	for (int i = mHeight; i >= 0; i--){
    	setSize(mHeight, i);
      if ((i % MOVEMENT) == 0)
        super.paint(g);
      if (drawerFits)
        setLocation(xPos, frameLocation.y + frameSize.height);
      else
        setLocation(xPos, frameLocation.y + frameSize.height - i);
      pause();
    }
	}


  /**
   * Short delay between animation steps.
   */
  private void pause() {
    try {
      // Interruption is ignored so the animation always runs to the end.
      Thread.currentThread().sleep(2);
    } catch (Exception ex) {}
  }

}
