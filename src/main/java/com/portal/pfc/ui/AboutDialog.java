package com.portal.pfc.ui;

import com.portal.pfc.util.PI18nHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The AboutDialog class is a reuseable and customizable dialog that contains
 * an image, text and a System information details. 
 * 
 */
public class AboutDialog extends PFCDialog
{

  // Fields
  private ImagePanel aboutPanel;
  private JTextArea textArea;
  static final int BORDER = 4;
  private ResourceBundle mUIRes;
  /**
   * Static caches: the first default text and title built are reused by every later AboutDialog in
   * the JVM.
   */
  private static String sDefaultText;
  private static String sDefaultTitle;
  /**
   * Shared by all instances, so each constructor call overwrites it; createSystemPropsPanel
   * compares it with the configuration center title.
   */
  private static String sTitle;

  //Constructors
  /**
   * Constructor which creates a default About dialog with a default title and
   * text.
   */ 
  public AboutDialog(JFrame frame) 
  {
      this(frame, null, null, null);
  }
  
  /**
   * Constructor which creates a default About dialog with a default title and
   * a default text, and where the supplied JPanel object is shown at the top
   * of the system information panel. 
   */ 
  public AboutDialog(JFrame frame, JPanel optPanel)
  {
    this(frame, null, null, optPanel);
  }

  /**
   * Constructor which creates a About dialog with a passed in title 
   * and default text.
   */ 
  public AboutDialog(JFrame frame, String title) 
  {
      this(frame, title, null);
  }

  /**
   * Constructor which creates a About dialog with a passed in title 
   * and text.
   */ 
  public AboutDialog(JFrame frame, String title, String text) 
  {
      this( frame, title, text, null);
  }

  /**
   * Constructor which creates an About dialog with a passed in title, 
   * text and a JPanel which is placed at the top of the system information
   * panel.
   * @param title The title to use for this dialog.
   * @param text The default text to display.
   * @param optPanel The optional JPanel to display at the top of the system
   * information panel.
   */ 

  public AboutDialog(JFrame frame, String title, String text, JPanel optPanel)
  {
    super(frame);
    sTitle = title;
    
    // Every label below is read from mUIRes, so building the dialog depends on this bundle
    // loading; the exception is only printed here.
    try
    {
      mUIRes = ResourceBundle.getBundle("com.portal.pfc.ui.UIResources");
    }
    catch(MissingResourceException e)
    {
      System.err.println(e);
    }

    // Order matters. createAboutPanel sets width and height from the image and stores the default
    // title in sTitle when none was passed. createSystemPropsPanel then reads sTitle to choose
    // which version layout to build.
    createAboutPanel(title, text);
    createSystemPropsPanel(optPanel);

    // Set Content Panel
    setMainPanel(aboutPanel);

    // Create the dialog buttons
    JButton closeBtn = new JButton(mUIRes.getString
                               ("dialog.about.closeButtonText"));
    closeBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Hides rather than disposes, so the same dialog can be shown again.
        setVisible(false);
      }
    });

    JButton sysinfoBtn = new JButton(mUIRes.getString
    								("dialog.about.sysinfo"));
    sysinfoBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        postSysInfoDlg();
      }
    });
    addButton(sysinfoBtn);
    addButton(closeBtn);
    // Enter triggers Close.
    getRootPane().setDefaultButton(closeBtn);
    setResizable(false);
    setModal(true);

    // Tie the window closing operation to the Close Button Window.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });

    // Position over the supplied frame
    setSize(width+BORDER*2, height+BORDER*2);
    // Centers on the frame using the size set above, before pack() changes it. With the default
    // 500x400 area the dialog is 508 wide, so over an 800-wide frame at x=100 it sits at x = 100 +
    // (800-508)/2 = 246.
    setLocation( frame.getLocation().x +
      (frame.getSize().width-getSize().width)/2,
      frame.getLocation().y +
      (frame.getSize().height-getSize().height)/2 );
    pack();
  }
  
  /**
   * Builds the panel shown by the System Info button. It holds the optional caller panel, then the
   * Java vendor and version, then either a table of configuration center modules or a single
   * product version and release row. It is built only once per dialog.
   */
  private void createSystemPropsPanel(JPanel optPanel)
  {
	String strConfigurationCenter = null;
	String strReleaseInfoFileName = null;
	boolean bConfigurationCenterVersion = false;	

    JTable table = null;
    
    Object[] data = new Object[3];
  
    // if the system propeties panel has already been created
    // just exit.
    if(mSystemProps != null)
      return;

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    
    c.weightx = 1.0;
    mSystemProps = new JPanel(gridbag);
    
    // Add user panel if specified
    if( optPanel != null )
    {
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      // The caller panel takes row 0 and a 20-pixel strut takes row 1.
      mSystemProps.add(optPanel,c);
      c.gridy++;
      Component spacer = Box.createVerticalStrut(20);
      mSystemProps.add(spacer,c);
    }
    
    // Create a Gridbag based panel to put the java version information in
    GridBagLayout jdkgb = new GridBagLayout();
    GridBagConstraints jdkc = new GridBagConstraints();
    JPanel jdkPanel = new JPanel(jdkgb);

    // Add in VM Vendor
    JLabel jvmvendor = new JLabel(mUIRes.getString
      ("dialog.sysinfo.java.vendor"));
    PI18nHelper.setFontStyle(jvmvendor, Font.BOLD);
    jdkc.anchor = GridBagConstraints.WEST;
    jdkc.fill = GridBagConstraints.NONE;
    jdkc.gridy = 0; jdkc.gridx = 0;
    jdkc.insets = new Insets(0, 0, 3, 0);
    jdkPanel.add(jvmvendor, jdkc);
    Dimension d = jvmvendor.getSize();
    int iLabelWidth = (int)d.getWidth();

    jdkc.gridy = 0; jdkc.gridx = 1;
    jdkc.anchor = GridBagConstraints.WEST;
    jdkc.insets = new Insets(0, 5, 0, 0);
    jdkPanel.add(new JLabel(System.getProperty("java.vm.vendor")), jdkc);

    // Add in VM Version
    JLabel jvmver = new JLabel(mUIRes.getString
      ("dialog.sysinfo.java.version"));
    PI18nHelper.setFontStyle(jvmver, Font.BOLD);
    jdkc.gridy = 1; jdkc.gridx = 0;
    jdkc.anchor = GridBagConstraints.WEST;
    jdkc.fill = GridBagConstraints.NONE;
    jdkc.insets = new Insets(0, 0, 3, 0);
    jdkPanel.add(jvmver, jdkc);
    jdkc.gridy = 1; jdkc.gridx = 1;
    jdkc.anchor = GridBagConstraints.WEST;
    jdkc.fill = GridBagConstraints.NONE;
    jdkc.insets = new Insets(0, 5, 0, 0);
    jdkPanel.add(new JLabel(System.getProperty("java.vm.version")), jdkc);
    
	try
    {    
      
      //Get the module list from the version bundle     
      ResourceBundle version = ResourceBundle.getBundle("version");
      try
      {
      	// Optional key; when it is absent, strConfigurationCenter stays null and the
      	// single-version layout is used.
      	strConfigurationCenter = version.getString("Configuration_Center.Module") ;
      }	
      catch(Exception e)
      {
      	e.printStackTrace();
      }
      //configuration center module will be inferred from 
      //sTitle variable.
      boolean isConfigurationCenter = false;
      // Any failure here, including a null sTitle or a missing bundle, leaves
      // isConfigurationCenter false.
      try
      {
      	ResourceBundle bmfResources = ResourceBundle.getBundle("com.portal.bmf.INFResources");
      	String configCenterTitle = bmfResources.getString("bmf.about.dialogTitle");
      	if(sTitle.trim().equalsIgnoreCase(configCenterTitle.trim())){
        	isConfigurationCenter = true;
        }	         	
      }
      catch (Exception e){
      	isConfigurationCenter = false;
      }
      
      // The module table is built only when the key names a bundle and this dialog's title matches
      // the configuration center title.
      if((strConfigurationCenter != null) && (strConfigurationCenter.trim().length() != 0) && isConfigurationCenter )
      {
      	//get the tools version info
      	String strConfigurationVersion = null;
      	String strConfigurationReleaseInfo = null;
      	try
      	{
      	  ResourceBundle ConfigurationCenterVersion = ResourceBundle.getBundle(strConfigurationCenter);
      	  // Set only after the named bundle loads. A later MissingResourceException in this block
      	  // resets it, so the fallback rows are built instead.
      	  bConfigurationCenterVersion = true;
      	  table = new JTable(0,3);
      	  DefaultTableModel tmodel = new DefaultTableModel(
      	  	new Object[][] 
      		{},
      	    new String[] 
			{mUIRes.getString("dialog.sysinfo.application"),
				 mUIRes.getString("dialog.sysinfo.application.version"),
				  mUIRes.getString("dialog.sysinfo.application.releaseinfo")}
			);
		  table.setModel(tmodel);      	
		  strConfigurationVersion = version.getString("version");
		  // Strips the suffix for display, and underscores later become spaces, so a name like
		  // "Foo_Tool_version" is shown as "Foo Tool".
		  int iVersionAt = strConfigurationCenter.indexOf("_version");
	  	  if(iVersionAt != -1)
		  	strConfigurationCenter = strConfigurationCenter.substring(0,iVersionAt);     
		  //get the release information
		  try
		  {
		      ResourceBundle BuildTimeInfo = ResourceBundle.getBundle("TimeStampInfo");			  
		      strConfigurationReleaseInfo = BuildTimeInfo.getString("timestamp");
		  }
		  catch(MissingResourceException e)
		  {
		    // A missing timestamp bundle leaves the release column null, but the row is still
		    // added.
		    e.printStackTrace();  		    
		  }
		  strConfigurationCenter = strConfigurationCenter.replaceAll("_"," ");
      
      	  // Row 0 describes the configuration center itself; the modules follow it.
      	  data[0] = strConfigurationCenter;
      	  data[1] = strConfigurationVersion;
      	  data[2] = strConfigurationReleaseInfo;
      	  tmodel.addRow(data); 
      	  
      	  // Modules are numbered Configuration_Center_module.1 up to this count; a count of 0 adds
      	  // no module rows.
      	  int modulesLength = new Integer(ConfigurationCenterVersion.getString("Configuration_Center_total_modules")).intValue();
      
      	  String strModule = null;
      	  String strVersion = null;
      	  String strReleaseDetail = null;

      	  for(int i=1; i<=modulesLength; i++)
      	  {
      		strModule = ConfigurationCenterVersion.getString("Configuration_Center_module."+i);

      		//get the tools version            
      		try
      		{
      			// A module whose bundle or version key is missing is skipped by the catch below,
      			// and the loop goes on to the next one.
      			ResourceBundle toolVersion = ResourceBundle.getBundle(strModule);

      			strVersion = toolVersion.getString("version");
      			   
      			iVersionAt = strModule.indexOf("_version");
      			if(iVersionAt != -1)
      				strModule = strModule.substring(0,iVersionAt);
      				 
      			// Built before underscores are replaced, so the timestamp bundle keeps the
      			// underscored name, e.g. "Foo_Tool_TimeStampInfo".
      			strReleaseInfoFileName = strModule.concat("_TimeStampInfo");
      			//get the release information
      			strReleaseDetail = null;
      			// strReleaseDetail was reset just above, so a missing timestamp does not repeat
      			// the previous module's value.
      			try
      			{
      				ResourceBundle BuildTimeInfo = ResourceBundle.getBundle(strReleaseInfoFileName);			  
      				strReleaseDetail = BuildTimeInfo.getString("timestamp");
      			}
      			catch(MissingResourceException e)
      			{
      				e.printStackTrace();  		    
      			}  	      	
      			strModule = strModule.replaceAll("_"," ");
      			
      			data[0] = strModule;
      			data[1] = strVersion;
      			data[2] = strReleaseDetail;
      			tmodel.addRow(data);              			
      		} // inner try
      		catch(Exception e)
      		{
      			e.printStackTrace();
      		}
      	  } // for
      	  
      	  int iRowHeight = table.getRowHeight(1);        	  
      	  int iNumberofRows = table.getRowCount();
      	  // Sizes the table to fit all rows, e.g. 4 rows of 16 pixels give 64. The 320x100 scroll
      	  // pane scrolls once rows and header exceed its height.
      	  int iTableHeight = iRowHeight * iNumberofRows;
      	  table.setPreferredSize(new Dimension(300,iTableHeight));
      
      	  // Add the module version table
      	  jdkc.gridy = 2; jdkc.gridx = 0;
      	  jdkc.anchor = GridBagConstraints.WEST;
      	  jdkc.fill = GridBagConstraints.NONE;
      	  jdkc.insets = new Insets (0, 4, 9, 0);
      	  JScrollPane jp = new JScrollPane(table);
      	  jp.setPreferredSize(new Dimension(320,100));
      	  jdkPanel.add(jp,jdkc);
        } // 1st try 
        catch (MissingResourceException e)
        {
        	bConfigurationCenterVersion = false;
        	e.printStackTrace();  		    
        }
      }
      // Fallback used when this is not the configuration center or one of its bundles failed to
      // load.
      if( ! bConfigurationCenterVersion )
      {
      	jdkc.gridy = 2; jdkc.gridx = 0;
      	jdkc.anchor = GridBagConstraints.WEST;
      	jdkc.insets = new Insets(0, 0, 3, 0);
      	JLabel lblBuildNo = new JLabel(mUIRes.getString
      		("dialog.sysinfo.Infranet.version"));
      	PI18nHelper.setFontStyle(lblBuildNo, Font.BOLD);	  
      	jdkPanel.add(lblBuildNo, jdkc);
      
      	jdkc.gridy = 2; jdkc.gridx = 1;
      	jdkc.anchor = GridBagConstraints.WEST;
      	jdkc.insets = new Insets(0, 5, 0, 0);
      	// A missing version key here jumps to the outer catch, leaving the label without a value.
      	jdkPanel.add(new JLabel(version.getString("version")), jdkc);
      
      	// Get the Release Data/Time Information :
      	jdkc.gridy = 3; jdkc.gridx = 0;
      	jdkc.anchor = GridBagConstraints.WEST;
      	jdkc.insets = new Insets(0, 0, 3, 0);
      	JLabel lblReleaseInfo = new JLabel(mUIRes.getString
        ("dialog.sysinfo.application.releaseinfo").concat(":"));
      	PI18nHelper.setFontStyle(lblReleaseInfo, Font.BOLD);	  
      	jdkPanel.add(lblReleaseInfo, jdkc);
      
      	jdkc.gridy = 3; jdkc.gridx = 1;
      	jdkc.anchor = GridBagConstraints.WEST;
      	jdkc.insets = new Insets(0, 5, 0, 0);
      	String strReleaseDetail = null;
      
      	try
      	{
      		ResourceBundle BuildTimeInfo = ResourceBundle.getBundle("TimeStampInfo");			  
      		strReleaseDetail = BuildTimeInfo.getString("timestamp");
      	}
      	catch(MissingResourceException e)
		{
      		e.printStackTrace();
      	}
      	
      	jdkPanel.add(new JLabel(strReleaseDetail), jdkc);
      }
    }
    catch(MissingResourceException e)
    {
      e.printStackTrace();
    }
    c.fill = GridBagConstraints.NONE;
    // With no optPanel, gridy is still RELATIVE (-1), so this puts jdkPanel in row 0; with one, it
    // lands in row 2 below the strut.
    c.gridy++;
    c.anchor = GridBagConstraints.WEST;
    mSystemProps.add(jdkPanel, c);
    // Add white space around the entire panel
    mSystemProps.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
  }
  
  /**
   * Creates the System Info dialog on first use and reuses it afterwards, with mSystemProps as its
   * main panel.
   */
  private void postSysInfoDlg()
  {
  	if (mSysInfoDlg == null)
  	{
  		mSysInfoDlg = new PFCDialog(this);
  		mSysInfoDlg.setTitle(mUIRes.getString("dialog.about.sysinfo"));
  		mSysInfoDlg.setMainPanel(mSystemProps);
  		mSysInfoDlg.setModal(true);
  		mSysInfoDlg.setResizable(false);

  		// Create the close button
  		JButton closeSysInfoBtn = new JButton(mUIRes.getString
	        ("dialog.about.closeButtonText"));
		closeSysInfoBtn.addActionListener(new ActionListener()
  		{
			public void actionPerformed(ActionEvent e)
			{
				mSysInfoDlg.setVisible(false);
			}
		});
		
  		mSysInfoDlg.addButton(closeSysInfoBtn);
		mSysInfoDlg.getRootPane().setDefaultButton(closeSysInfoBtn);		
  	}
  	mSysInfoDlg.setVisible(true);
  }
  
  // Allows the text to be set after creation of the dialog
  public void setText(String text)
  {
    // pack() resizes the dialog to fit the new text. textArea exists once the constructor has run.
    textArea.setText(text);
    pack();
  }

 // Allows the text to be extracted from the dialog.
  public String getText()
  {
    return textArea.getText();
  }

  /**
   * Builds the image background with the text in its center. The image size, or 500x400 when no
   * image is found, sets the margins and the dialog size.
   */
  private void createAboutPanel(String title, String text)
  {
    // Assigned before the guard, so a repeat call still records the title.
    sTitle = title;    
    // Create the Background Center Panel
    if(aboutPanel!= null)
      return;  // already created

    ImageIcon aboutImage = null;
    try
    {
      // Resolved relative to this class's package; if the image is missing, the default size is
      // kept.
      URL imageURL = getClass().getResource("images/AboutImage.gif");
      if( imageURL != null)
        aboutImage = new ImageIcon(imageURL);
    }
    catch(Exception e)
    {
      System.err.println(e);
    }

    if( aboutImage != null )
    {
      width = aboutImage.getIconWidth();
      height = aboutImage.getIconHeight();
    }

    // 
    // set Dialog Title 
    //
    if( title != null )
      setTitle(title);
    else
    {
      sTitle = loadDefaultTitle();
      setTitle(sTitle);
    }

    aboutPanel = new ImagePanel(aboutImage, ImagePanel.IMAGE_CENTERED);
    aboutPanel.setLayout(new BorderLayout(5,5));
    aboutPanel.setPreferredSize( new Dimension(width, height) );
    aboutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));      

    // Put a blank area in the top strip.
    JPanel northPanel = new JPanel();
    northPanel.setOpaque( false );
    // Margins scale with the image: at 500x400 the top strip is 400/4-20 = 80 high and each side
    // strip is 500/6-30 = 53 wide.
    northPanel.setPreferredSize( new Dimension( width, (height/4) - 20 ) );
    aboutPanel.add(northPanel, BorderLayout.NORTH);
    // Put a blank area in the side strip.
    JPanel westPanel = new JPanel();
    westPanel.setOpaque( false );
    westPanel.setPreferredSize( new Dimension( (width/6) - 30, height ) );
    aboutPanel.add(westPanel, BorderLayout.WEST);
    // Put a blank area in the side strip.
    JPanel eastPanel = new JPanel();
    eastPanel.setOpaque( false );
    eastPanel.setPreferredSize( new Dimension( (width/6) - 30, height ) );
    aboutPanel.add(eastPanel, BorderLayout.EAST);

    // Put a spacer at the bottom border.
    JPanel southButtonPanel = 
        new JPanel( new BorderLayout() );
    southButtonPanel.setOpaque( false );
    Component vertSpacer = Box.createVerticalStrut(75);
    aboutPanel.add(vertSpacer,BorderLayout.SOUTH);
    southButtonPanel.setBorder(new EmptyBorder(20,0,0,5));

    // Put the text area in the center.
    JPanel centerPanel = new JPanel(new BorderLayout());
    textArea = new JTextArea();
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setBorder(new EmptyBorder(5,5,5,5));

    // Add default text
    if( text!= null )
      setText(text);
    else
      setText(loadDefaultText());


		JScrollPane textScroller = new JScrollPane 
											 (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
											  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textArea.setOpaque( false );
		textScroller.setOpaque( false );
		textScroller.getViewport().add(textArea);
		// Moves the view back to the start, since setText leaves the caret after the inserted
		// text.
		textArea.setCaretPosition(0);
    centerPanel.add(textScroller,BorderLayout.CENTER);
    // Put the Center panel in the center of the content pane
    aboutPanel.add(centerPanel,BorderLayout.CENTER);

  }

  private String loadDefaultTitle()
  {
    // load the default title from the resource bundle once
    if( sDefaultTitle == null )
      sDefaultTitle = mUIRes.getString
        ("dialog.about.dialogtitle");
    return sDefaultTitle;
  }

  /**
   * Paragraphs are separated by blank lines.
   */
  private String loadDefaultText()
  {
    // build the default text from the resource bundle once
    if( sDefaultText == null )
    {
      StringBuffer sb = new StringBuffer();
      sb.append(mUIRes.getString("dialog.about.nameandrelease"));
      sb.append("\n\n");
      sb.append(mUIRes.getString("dialog.about.copyright"));
      sb.append("\n\n");
      sb.append(mUIRes.getString("dialog.about.restrictedrights"));
      sb.append("\n\n");
      sb.append(mUIRes.getString("dialog.about.propertyright"));
      sb.append("\n\n");
      sb.append(mUIRes.getString("dialog.about.companyaddress"));
      sDefaultText = sb.toString();
    }
    return sDefaultText;
  }

  // Fields
  private int width = 500;
  private int height = 400;
  private JPanel mSystemProps;
  private static JScrollPane mTableScroller;
  private PFCDialog mSysInfoDlg;
}
