/*
 * Builds modal or modeless dialogs with the same frame: an optional top panel, a main panel, and a
 * bottom row holding a help icon, a hidden "save as default" check box and caller-added buttons.
 * Every constructor ends in initPFCDialog, which only stores the panels and creates the shared
 * widgets. The layout itself is built lazily on the first setVisible call, so panels and buttons
 * must be set before then. The static showConfirmDialog wraps this in an OK/Cancel prompt whose
 * result comes from a static field that the button, text-field and window listeners set.
 */
package com.portal.pfc.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;

public class PFCDialog extends JDialog
    {
    protected JButton mHelpButton;
    protected JCheckBox mSaveAsDefaultChkBox;
    protected JPanel mTopPanel;
    protected JPanel mMainPanel;
    protected JPanel mBtnPanel;
    
    /**
     * Outer container created in initPFCDialogLayout; it holds the top, main and button panels in
     * BorderLayout regions.
     */
    protected Gripper mOuterPanel;
    
    /**
     * Grows to the preferred size of the widest button passed to addButton, then is applied to
     * every added button so they all match.
     */
    protected Dimension mPreferredBtnSize;
    /**
     * Buttons in the order they were added, shown left to right after the help icon and check box.
     */
    protected ArrayList mButtonsArray;
    
    /**
     * Set on the first setVisible call so the layout, borders, pack and centering run only once
     * per dialog.
     */
    protected boolean mDialogInitialized;
    
    /**
     * Shared by all showConfirmDialog calls; listeners write a JOptionPane option constant here
     * before hiding the dialog.
     */
    static int retValue;
    
    /**
     * Index of the first added button in mBtnPanel: help button 0, glue 1, check box 2, strut 3,
     * first button 4.
     */
    protected static final int BUTTON_START_LOCATION = 4;
    /**
     * Default help icon, loaded from a resource next to this class and used only if no icon was
     * set through setHelpID.
     */
    private ImageIcon helpIcon = new ImageIcon(PFCImage.getImage(PFCDialog.class, this, "images/HelpDefault.gif"));

    public PFCDialog(Dialog owner)
        {
        this(owner, false);
        }
        
    public PFCDialog(Dialog owner, boolean modal)
        {
        this(owner, null, modal);
        }
        
    public PFCDialog(Dialog owner, String title)
        {
        this(owner, title, false);
        }
        
    public PFCDialog(Dialog owner, String title, boolean modal)
        {
        this(owner, title, null, modal);
        }
        
    public PFCDialog(Dialog owner, String title, JPanel mainPanel, boolean modal)
        {
        this(owner, title, (JPanel) null, mainPanel, modal);
        }

    public PFCDialog(Dialog owner, String title, JPanel topPanel, JPanel mainPanel, boolean modal)
        {
        super(owner, title, modal);
        initPFCDialog(topPanel, mainPanel);
        }
        
    public PFCDialog()
        {
        // The cast picks the Frame constructor chain, so a dialog with no owner gets a Frame owner
        // of null.
        this((Frame) null, false);
        }
        
    public PFCDialog(Frame owner)
        {
        this(owner, false);
        }
    
    public PFCDialog(Frame owner, boolean modal)
        {
        this(owner, null, modal);
        }
        
    public PFCDialog(Frame owner, String title)
        {
        this(owner, title, false);
        }
        
    public PFCDialog(Frame owner, String title, boolean modal)
        {
        this(owner, title, null, modal);
        }
        
    public PFCDialog(Frame owner, String title, JPanel mainPanel, boolean modal)
        {
        this(owner, title, (JPanel) null, mainPanel, modal);
        }
        
    public PFCDialog(Frame owner, String title, JPanel topPanel, JPanel mainPanel, boolean modal)
        {
        super(owner, title, modal);
        initPFCDialog(topPanel, mainPanel);
        }

     /**
      * Same as the five-argument form, without a text field that confirms on Enter.
      */
     public static int showConfirmDialog(Component owner, String title, JPanel topPanel, JComponent mainPanel)
     {
        return showConfirmDialog(owner, title, topPanel, mainPanel, null);
     }

    public static int showConfirmDialog(Component owner, String title, JPanel topPanel, JComponent mainPanel, JTextField tf)
        {
        // Reset first so a leftover value from an earlier call cannot be returned.
        retValue = JOptionPane.CLOSED_OPTION;
        
        // Ensure the main component is in a JPanel.    
        JPanel mainP = null;
        // A component that is not a JPanel is placed in the center of a new BorderLayout panel,
        // because the dialog constructors accept only JPanel.
        if (!(mainPanel instanceof JPanel))
            {
            mainP = new JPanel(new BorderLayout());
            mainP.add("Center", mainPanel); // NLS-OK
            }
        else
            mainP = (JPanel) mainPanel;
            
        Window w = null;
        // For a non-window owner, the nearest window ancestor becomes the dialog's owner.
        if (!(owner instanceof Window))
            {
            w = SwingUtilities.getWindowAncestor(owner);
            }
        else
            w = (Window) owner;
                
        // Dialog owners use the Dialog constructor. Anything else, including a null window, goes
        // through the Frame cast. Both create a modal dialog.
        final PFCDialog dlg = (w instanceof Dialog) ? new PFCDialog((Dialog) w, title, topPanel, mainP, true)
            : new PFCDialog((Frame) w, title, topPanel, mainP, true);    

        ResourceBundle bundle = getResourceBundle();
        JButton okBtn = new JButton(bundle.getString("common.okbuttontext")); // NLS-OK
        JButton canBtn = new JButton(bundle.getString("common.cancelbuttontext")); // NLS-OK
        dlg.addButton(okBtn);
        dlg.addButton(canBtn);

        // Closing from the title bar reports CLOSED_OPTION, matching the JOptionPane convention.
        dlg.addWindowListener(new WindowAdapter()
            {
            public void windowClosing(WindowEvent e)
                {
                retValue = JOptionPane.CLOSED_OPTION;
                dlg.setVisible(false);
                }
            });
            
        okBtn.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
                {
                retValue = JOptionPane.OK_OPTION;
                dlg.setVisible(false);
                }
            });

        canBtn.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
                {
                retValue = JOptionPane.CANCEL_OPTION;
                dlg.setVisible(false);
               }
            });

        // Pressing Enter in the supplied field acts like OK.
        if (tf != null)
        {
            tf.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    retValue = JOptionPane.OK_OPTION;
                    dlg.setVisible(false);
                   }
                });
        }
        
        // Blocks until a listener hides the modal dialog, so retValue is final when read below.
        dlg.setVisible(true);
        
        return retValue;
        }
        
    public void setTopPanel(JPanel topPanel)
        {
        mTopPanel = topPanel;
        }
        
    public void setMainPanel(JPanel mainPanel)
        {
        mMainPanel = mainPanel;
        }
    
    public void setVisible(boolean b)
        {
        if (!mDialogInitialized)
            {
            mDialogInitialized = true;
            initPFCDialogLayout();
            setPanelsLnF();
            pack();
            setCentered();
            }

        super.setVisible(b);
        }

    /**
     * Only width is compared, but the whole Dimension is copied. For example, widths 75 then 90
     * leave 90 with the height of the 90-wide button. Buttons added after the first setVisible are
     * not laid out.
     */
    public void addButton(JButton button)
        {
        if (button.getPreferredSize().getWidth() > mPreferredBtnSize.getWidth())
            {
            mPreferredBtnSize.setSize(button.getPreferredSize());
            }

        mButtonsArray.add(button);
        }
        
    public void setHelpID(String helpID)
        {
        setHelpID(null, helpID);
        }
        
    /**
     * A null icon leaves the current help icon unchanged.
     */
    public void setHelpID(ImageIcon helpIcon, String helpID)
        {
        if (helpIcon != null)
            mHelpButton.setIcon(helpIcon);
        }
        
    public void hideHelpButton()
        {
        mHelpButton.setVisible(false);
        }
        
    public void setSaveAsDefault()
        {
        mSaveAsDefaultChkBox.setVisible(true);
        }
        
    /**
     * Returns true only when the check box has been shown with setSaveAsDefault and is ticked; a
     * hidden but selected box yields false.
     */
    public boolean isSaveAsDefault()
        {
        boolean retVal = false;
        
        if (mSaveAsDefaultChkBox.isVisible() && mSaveAsDefaultChkBox.isSelected())
            retVal = true;
            
        return retVal;
        }
        
    protected void setCentered()
        {
        this.setLocationRelativeTo(this.getParent());
        }
        
    /**
     * Every new widget starts hidden. The help button and check box appear only through the public
     * setters, and the layout is deferred to setVisible.
     */
    protected void initPFCDialog(JPanel topPanel, JPanel mainPanel)
        {
        mTopPanel = topPanel;
        mMainPanel = mainPanel;
        
        mBtnPanel = new JPanel();
        
        ResourceBundle bundle = getResourceBundle();
        mSaveAsDefaultChkBox = new JCheckBox(bundle.getString("PFCDialog.saveAsDefault.text")); // NLS-OK
        mSaveAsDefaultChkBox.setVisible(false);
        
        mHelpButton = new JButton();
        mHelpButton.setVisible(false);
        
        mButtonsArray = new ArrayList();
        mPreferredBtnSize = new Dimension();
        }
        
    /**
     * When the bundle is missing, an error dialog is shown and the exception printed, and null is
     * returned.
     */
    protected static ResourceBundle getResourceBundle()
        {
        ResourceBundle bundle = null;
        try
            {
            bundle = ResourceBundle.getBundle("com.portal.pfc.ui.UIResources"); // NLS-OK
            }
        catch (MissingResourceException e)
            {
            JOptionPane.showMessageDialog(null, "Error loading resource file: UIResources", // NLS-OK
                "Resource Error", JOptionPane.ERROR_MESSAGE); // NLS-OK
            System.err.println("PFCDialog caught exception: " + e); // NLS-OK
            }
        return bundle;
        }
        
    /**
     * Builds the component tree from the current fields. The border gives 5 pixels on top and 15
     * on each side.
     */
    protected void initPFCDialogLayout()
        {
        mOuterPanel = new Gripper(this);
        mOuterPanel.setLayout(new BorderLayout());
        mOuterPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 15));
        setColors(mOuterPanel);

        if (mTopPanel != null)
            {
            mOuterPanel.add(mTopPanel, "North"); // NLS-OK
            }
            
        if (mMainPanel != null)
            {
            mOuterPanel.add(mMainPanel, "Center"); // NLS-OK
            }
            
        mSaveAsDefaultChkBox.setBorder(null);
        setColors(mSaveAsDefaultChkBox);
        
        mBtnPanel.setLayout(new BoxLayout(mBtnPanel, BoxLayout.X_AXIS));
        // Keeps an icon set by setHelpID and otherwise falls back to the default.
        if (mHelpButton.getIcon() == null)
            mHelpButton.setIcon(helpIcon);
        mHelpButton.setBorder(null);
        
        mBtnPanel.add(mHelpButton);
        // The glue pushes the check box and buttons to the right edge, leaving the help icon at
        // the left.
        mBtnPanel.add(Box.createHorizontalGlue());
        mBtnPanel.add(mSaveAsDefaultChkBox);
        setColors(mBtnPanel);
        
        // Each button is preceded by a 5-pixel strut. This strut/button pairing fixes the button
        // indices that setPreferredBtnSize starts from.
        for (int i = 0; i < mButtonsArray.size(); i++)
            {
            mBtnPanel.add(Box.createHorizontalStrut(5));
            mBtnPanel.add((JButton) mButtonsArray.get(i));
            }
            
        mOuterPanel.add(mBtnPanel, "South"); // NLS-OK
        
        getContentPane().add(mOuterPanel, "Center"); // NLS-OK
        }

    /**
     * Runs after the layout is built, so the button panel count includes the help button, glue and
     * check box. Empty top or main panels get no border.
     */
    protected void setPanelsLnF()
        {
        if (mTopPanel != null && mTopPanel.getComponentCount() > 0)
            {
            mTopPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
            }
            
        if (mMainPanel != null && mMainPanel.getComponentCount() > 0)
            {
            mMainPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            }
            
        if (mBtnPanel.getComponentCount() > 0)
            {
            mBtnPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            setPreferredBtnSize();
            }
        }
    
    /**
     * Starting at BUTTON_START_LOCATION skips the help button. The instanceof test skips the
     * struts, so with OK and Cancel only indices 4 and 6 get the common size.
     */
    protected void setPreferredBtnSize()
        {
        JButton btn;
        for (int i = PFCDialog.BUTTON_START_LOCATION; i < mBtnPanel.getComponentCount(); i++)
            {
            if (mBtnPanel.getComponent(i) instanceof JButton)
                {
                btn = (JButton) mBtnPanel.getComponent(i);
                btn.setPreferredSize(mPreferredBtnSize);
                }
            }
        }

    /**
     * Takes background and foreground from the look-and-feel defaults stored under these keys.
     */
    protected void setColors(JComponent c)
        {
        LookAndFeel.installColors(c, "Header.background", "Label.foreground"); // NLS-OK
        }
    }
