package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Splash screen for PFC applications.
 *
 */
public class SplashScreen extends Window {

    // Fields 
    static final int BORDER = 4;
    private Image image;

  /**
   * Constructs a new Splash Screen from the given parent frame and splash
   * image URL. Upon completion of this constructor call, the splash screen is
   * displayed for the given number of seconds, if there is a problem creating
   * the image, nothing is shown.
   */
  public SplashScreen(Frame frame, URL imageURL, int seconds) {
    super(frame);

    setBackground(Color.black);

    // A null image means the window is never sized or shown.
    image = createImage(imageURL);
    if (image != null) {
      MediaTracker mediaTracker = new MediaTracker(this);
      mediaTracker.addImage(image, 0);
      try {
        // Blocks until the image is loaded so that its width and height are known.
        mediaTracker.waitForAll();
      } catch (Exception e) {
        e.printStackTrace();
      }
      int width = image.getWidth(this);
      int height = image.getHeight(this);
      // BORDER pads each side. For example, a 400x300 image gives a 408x308 window.
      setSize(width + BORDER*2, height + BORDER*2);
      // Centred on the parent frame, not the screen. frame must not be null.
      setLocation(frame.getLocation().x + (frame.getSize().width - getSize().width)/2,
        frame.getLocation().y + (frame.getSize().height - getSize().height)/2);
      show();
      // On the event dispatch thread, the wait runs on a separate thread so the constructor
      // returns and painting goes on. Elsewhere the constructor blocks for the whole time.
      if (SwingUtilities.isEventDispatchThread()) {
        Runnable runSleep = new Runnable() {
        	public void run() {
						try {
              Thread.sleep(seconds * 1000);
						} catch (InterruptedException ex) {
						}
            hide();
            dispose();
          }
        };
        Thread sleepThread = new Thread(runSleep);
        sleepThread.start();
      }else {
        try {
          Thread.sleep(seconds * 1000);
        } catch (InterruptedException ex) {
        }
        hide();
        dispose();
      }
    }
  }

  /**
   * Paint the area with a grey rect and the image with X,Y=BORDER
   */
  public void paint(Graphics g) {
    if (image != null) {
      int width = image.getWidth(this);
      int height = image.getHeight(this);
      g.setColor(Color.lightGray);
      // The -1 keeps the 3D rectangle's edges inside the window.
      g.fill3DRect(0, 0, width + BORDER*2-1, height + BORDER*2-1, true);
      g.drawImage(image, BORDER, BORDER, this);
    }
  }

/**
 * If there is problem loading this URL, the return value is null.
 */
  private static Image createImage(URL imageURL) {
    try {
      // The URL's content must be an ImageProducer. Anything else fails the cast and returns null.
      ImageProducer producer = (ImageProducer)imageURL.getContent();
      Image image = Toolkit.getDefaultToolkit().createImage(producer);
      return image;
    } catch (Exception e) {
      System.err.println("Can't create image from: " + imageURL.toString());
      e.printStackTrace();
    }
    return null;
  }

}
