/*
 * Loads images from class resources, class loaders or URLs and waits until each is fully decoded
 * before returning it. Every path ends in getImage(URL, Component), which uses a MediaTracker.
 * Failures are printed, and null is returned in place of an image.
 */
package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;

public class PFCImage
{
    /**
     * The resource name is resolved relative to the given class; the component argument is not
     * used.
     */
    public static Image getImage(Class clazz, Component comp, String name)
    {
        Image img = null;        
        try
        {
            URL url = clazz.getResource(name);        
            img = getImage(url);
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        return img;
    }
    
    public static Image getImage(Class clazz, String name)
    {
        return getImage(clazz, null, name);   
    }
    
    /**
     * Resolves the name from the class loader's root; a missing resource gives a null URL, which
     * the URL overload turns into a null image.
     */
    public static Image getImage(ClassLoader classLoader, String name)
    {
        URL u = classLoader.getResource(name);
        return getImage(u);
    }
    
    public static Image getImage(URL url)
    {
        return getImage(url, null);
    }
    
    public static Image getImage(URL url, Component target)
    {
        Component comp;
        if (target == null)
        {
            // MediaTracker needs a component to track against
            comp = new Component() {};
        }
        else
        {
            comp = target;
        }
        Image img = null;
        try 
        {
            // The URL content is expected to be an ImageProducer; any other content fails the cast
            // and is caught below, leaving img null.
            img = Toolkit.getDefaultToolkit().createImage((ImageProducer) url.getContent());
            MediaTracker tracker = new MediaTracker(comp);
            tracker.addImage(img, 0);
            // Waiting on tracker ID 0 makes sure the image is fully loaded before it is returned.
            tracker.waitForAll();                                
        }
        catch (NullPointerException npe)
        {
            // can be caused by url being null,
            // and so we'll just skip the load of the image here
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
        return img;
    }
}
