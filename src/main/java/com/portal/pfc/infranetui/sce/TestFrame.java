/*
 * Builds a window that opens a PortalContext connection, loads a DataDictionary and shows three
 * views of it side by side. The class tree and the field panel cover the whole dictionary, while a
 * NewClassTree is built for the class named "/account". initDataDictionary has to run before any
 * view is built, since every view reads fDataDictionary. main shows the frame and ends the program
 * when the window closes.
 */
package com.portal.pfc.infranetui.sce;

import com.portal.pcm.EBufException;
import com.portal.pcm.PortalContext;
import com.portal.pfc.infranet.datadict.DDClass;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/* ===========================================================================
 *                           CLASS FEATURES
 * ===========================================================================
 * Name:        TestFrame
 *
 * Description: A test frame showing the SCE class and field browsers
 *
 * ===========================================================================
 */
public class TestFrame extends JFrame
{

  private PortalContext fContext = null ;
  private DataDictionary fDataDictionary ;

  public TestFrame()
  {
    try{

      // Any failure here, including a failed dictionary load, is rethrown as
      // IllegalStateException, so the constructor never returns a half-built frame.
      initDataDictionary() ;
      ClassBrowserTree classBrowser = new ClassBrowserTree (fDataDictionary) ;
      JScrollPane classScroll = new JScrollPane ( classBrowser);
      
      FieldBrowserPanel  fieldBrowser = new FieldBrowserPanel (fDataDictionary);
          DDClass nextC = null;
       Vector  v = fDataDictionary.getAllClasses();
 
      Enumeration valueEnum = v.elements(); 
      // Scans for the class named "/account"; if none exists the loop ends on the last class, and
      // on an empty vector nextC stays null.
      while(valueEnum.hasMoreElements())  {
        nextC  = (DDClass)valueEnum.nextElement();
        if ("/account".equals(nextC.getName())) break;
      }
      
      NewClassTree newClassTree = new NewClassTree ( nextC,fDataDictionary) ;
      JScrollPane newClassScroll =  new JScrollPane (newClassTree) ;
      
      // FlowLayout places the three scroll areas in a row at their preferred sizes, wrapping
      // within the 1000 by 400 window.
      this.getContentPane().setLayout(new FlowLayout());
   
      this.getContentPane().add (classScroll) ; 
      this.getContentPane().add (fieldBrowser); 
      this.getContentPane().add (newClassScroll);
       
      this.setSize(1000,400);
      
    }catch (Exception ex){throw new IllegalStateException("cannot build the SCE test frame", ex);}
  
  }
  
  public void initDataDictionary ()
  {
   
     try{
        fContext  = new PortalContext();
        fContext.connect();
        fDataDictionary = new DataDictionary (fContext) ;
            
        // All fields are loaded before the views are built, because the field panel reads fields
        // from the dictionary by index.
        fDataDictionary.initAllFields ();

        System.out.println(fDataDictionary.getFListForClass("//*"));
    }
    catch(EBufException eBuf)
    {
        throw new IllegalStateException("cannot load the data dictionary", eBuf);
    }
    
  }  
  
	/* ===========================================================================
	 *                             METHOD
	 * ===========================================================================
	 * Name:        main()
	 *
	 * Description: This method creates the test frame and shows it
	 *
	 * Parameters:  (String[]) arg
	 *
	 * Returns:     (void)
	 * ===========================================================================
	 */
	static public void main (String[] arg)
	{

		// The frame is built on the calling thread; closing it ends the whole JVM through
		// System.exit.
		TestFrame testFrame = new TestFrame ();
    		
		testFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
                        testFrame.setVisible (true);
  
  } 

}
