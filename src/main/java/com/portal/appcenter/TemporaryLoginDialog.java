/*
 * Shows a modal dialog that makes the user replace a temporary password: the user types the new
 * password twice, entryValidation checks the pair, and updateTemporaryPassword sends it through
 * the shared PortalContext. The dialog is modal and initialize ends with setVisible(true), so the
 * constructor blocks until the dialog is hidden, and only then can the caller read
 * isTemporaryPasswordUpdated. The passwordupdated flag is the only result. It is set only after
 * both opcode calls and the reconnect finish without an exception, and it is cleared when the
 * window is closed.
 */
package com.portal.appcenter;

import com.portal.app.util.CustomerValErrorData;
import com.portal.app.util.CustomerValErrorParser;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPasswdStatus;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldServices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class TemporaryLoginDialog extends JDialog implements ActionListener {
    /**
     * Supplies every title, label and message text; a missing key makes getString throw
     * MissingResourceException.
     */
    ResourceBundle mResources = AppManager.getResBundle();

    // Start with a default pane height
    private static int mainPaneHeight = 170;
    /**
     * Fixed dialog size, used both for setBounds and, with setResizable(false), as the final size.
     */
    private static int mainPaneWidth = 250;

    // Screen size, used to center the dialog
    private int x = 0;
    /**
     * Hold the full screen width and height, not the dialog position.
     */
    private int y = 0;
    private PortalContext mPortalContext = null;

    private AppCenterFrame appCenterFrame;
    private JButton loginButton;
    private JLabel passwordL;
    private JLabel retypePasswordL;

    private JLabel messageL;

    private JPasswordField password;

    private JPasswordField retypePassword;


    private JPanel buttonPanel = new JPanel();
    private String newPassword;
    private String oldPassword;
    /**
     * Stays false unless the whole update succeeds; entryValidation uses it to decide whether to
     * hide the dialog.
     */
    private boolean passwordupdated;
    /**
     * Compared with the context's reason code to choose the password status sent with the new
     * password.
     */
    private static final int EXPIRED_PASSWORD = 5;




    /**
     * Any exception from initialize is only printed, so the constructor can return without the
     * dialog ever having been shown.
     */
    public TemporaryLoginDialog(AppCenterFrame appCenterFrame,PortalContext portalContext,String oldPassword) {
        super(appCenterFrame, "", true);
        this.appCenterFrame = appCenterFrame;
        mPortalContext = portalContext;
        this.oldPassword = oldPassword;
        passwordupdated = false;
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initialize() throws Exception {

        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        getContentPane().setLayout(gbLayout);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        x = screen.width;
        y = screen.height;
        // Centers the dialog, then shifts it 50 pixels right and down; on a 1920x1080 screen this
        // gives x = 960-125+50 = 885 and y = 540-85+50 = 505.
        setBounds(x/2-mainPaneWidth/2 +50, y/2-mainPaneHeight/2 + 50, mainPaneWidth, mainPaneHeight);

        setTitle(mResources.getString("login.temp.title"));

        messageL = new JLabel(mResources.getString("login.temp.default.normalpass.msg"));

        passwordL = new JLabel(mResources.getString("login.temp.default.newpass.label"));
        password = new JPasswordField();
        password.setColumns(10);
        // A JPasswordField fires an action event on Enter, so pressing Enter here runs the same
        // validation as the login button.
        password.addActionListener(this);

        retypePasswordL = new JLabel(mResources.getString("login.temp.default.retypenewpass.label"));
        retypePassword = new JPasswordField();
        retypePassword.setColumns(10);
        retypePassword.addActionListener(this);

        //messageL
        getContentPane().add(messageL,
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 0), 0, 0));

        //passwordL
        getContentPane().add(passwordL,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(20, 10, 0, 0), 0, 0));
        passwordL.setHorizontalAlignment(JLabel.RIGHT);

        getContentPane().add(retypePasswordL,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(7, 10, 0, 0), 0, 0));
        retypePasswordL.setHorizontalAlignment(JLabel.RIGHT);

        //password
        getContentPane().add(password,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 0), 0, 0));

        //confirm new password

        getContentPane().add(retypePassword,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(7, 10, 0, 0), 0, 0));



        //buttonPanel
        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(38, 0, 0, 0), 0, 0));

        // BorderLayout.EAST keeps the login button at the right edge of the full-width bottom row.
        buttonPanel.setLayout(new BorderLayout());
        loginButton = new JButton(mResources.getString("login"));
        loginButton.addActionListener(this);

        JPanel p = new JPanel(new GridLayout(1, 2));

        p.add(loginButton);
        p.setBackground(new Color(192,192,192));

        buttonPanel.add(p, BorderLayout.EAST);
        buttonPanel.setBackground(new Color(192,192,192));
        setResizable(false);

        // Handles the first focus and the close box. Closing the window must hide the dialog so
        // the blocked constructor can return.
        addWindowListener(new ChangePasswordWindowAdapter());

        // And display it:
        setVisible(true);
    }
    private String getPassword(JPasswordField pwd) {
        // Builds the text from the field's char array; each call reads the field's current
        // contents.
        return new String(pwd.getPassword());
    }


    class ChangePasswordWindowAdapter extends WindowAdapter {
        /**
         * Focus is forced only on the first activation, so later reactivations, such as after an
         * error box closes, keep the field that entryValidation focused.
         */
        private boolean firstTime = true;

        public void windowActivated(WindowEvent e) {
            if (firstTime) {
                password.requestFocus();
                firstTime = false;
            }
        }
        public void windowClosing(WindowEvent windowEvent) {
        	// Closing the window counts as no update, even if an earlier attempt had set the flag.
        	passwordupdated = false;
            setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        Object object = ae.getSource();
        // Enter in either field and the button all run the same checks.
        if (object == password || object == retypePassword) {
            entryValidation();
        } else if (object == loginButton) {
            entryValidation();
        }
    }
    private void entryValidation() {
    	newPassword = getPassword(password);
        String strRetypePassword = getPassword(retypePassword);

        // The checks run in order: any empty field, then a mismatch, then reuse of the old
        // password ignoring case. So "Secret1" is rejected when the old password was "secret1".
        // Each failure shows an error and moves focus to the field to correct, and the dialog
        // stays open.
        if (newPassword.equals("") || strRetypePassword.equals("")) {
            JOptionPane.showMessageDialog(null, mResources.getString("login.temp.entry.error"), "Error", JOptionPane.ERROR_MESSAGE);
            if (newPassword.equals("")) {
                password.requestFocus();
            } else if (strRetypePassword.equals("")) {
                retypePassword.requestFocus();
            }
        } else if (!newPassword.equals(strRetypePassword)) {
            JOptionPane.showMessageDialog(null, mResources.getString("login.temp.mismatch.error"), "Error", JOptionPane.ERROR_MESSAGE);
            retypePassword.requestFocus();
        } else if(oldPassword.equalsIgnoreCase(newPassword)) {
        	JOptionPane.showMessageDialog(null, mResources.getString("login.temp.duplicate.error"), "Error", JOptionPane.ERROR_MESSAGE);
        	password.requestFocus();
        } else if (newPassword.equals(strRetypePassword)) {
        	try{

	           // If the update fails, passwordupdated stays false and the dialog stays open for
	           // another try; other exceptions are printed here.
	           updateTemporaryPassword(mPortalContext);
	           if (passwordupdated) // else the user may try again
	               setVisible(false);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }
    void updateTemporaryPassword(PortalContext ctx) {
        try {
            // The current application's display name is sent as the program name with the password
            // change.
            String appName = com.portal.appcenter.AppManager.getInstance().
                getMainFrame().getAppPanel().getApplication().getApplicationServices().getDisplayName();
            Poid serPoid = ctx.getUserID();

            FList inp = new FList();
            inp.set(FldPoid.getInst(),serPoid);
            // Sending a null account poid asks the first call to fill in the account field of the
            // service, which is then read from its reply.
            inp.set(FldAccountObj.getInst(), Poid.NULL_POID);

            Poid acctPoid = null;
            // read the account of the logged-in service
            inp = ctx.opcode(4, inp);

            acctPoid = inp.get(FldAccountObj.getInst());

            FList input = new FList();
            inp = new FList();
            // The second request is keyed on the account poid. Its services element at index 0
            // carries the service poid, the clear-text new password and a status.
            inp.set(FldPoid.getInst(), acctPoid);
            inp.set(FldProgramName.getInst(),appName);

            input.set(FldPoid.getInst(), serPoid);
            input.set(FldPasswdClear.getInst(),newPassword);

            String changeExpiredPassword = null;
            if(AppManager.getInstance().getMainFrame()
                      .getAppPanel().getApplication().getApplicationServices().getProperties() != null)
            changeExpiredPassword = AppManager.getInstance().getMainFrame()
                      .getAppPanel().getApplication().getApplicationServices().getProperties().getProperty("change.expired.password");

            // Status 2 is sent only when the reason code equals EXPIRED_PASSWORD and the
            // "change.expired.password" property is "true", ignoring case. Otherwise, including
            // when there are no properties, status 0 is sent.
            if (ctx.getReasonCode() ==  EXPIRED_PASSWORD  && changeExpiredPassword != null && changeExpiredPassword.equalsIgnoreCase("true"))
               input.set(FldPasswdStatus.getInst(), 2);
            else
               input.set(FldPasswdStatus.getInst(), 0);

            inp.setElement(FldServices.getInst(),0,input);


            // set the new password on the service
            ctx.opcode(86, inp);
            // Reconnects with the field's text, which equals newPassword once validation has
            // passed.
            ctx.reconnectAfterUpdatePwd(getPassword(password));
            passwordupdated = true;
                    } catch (EBufException ebfException) {
            // The failure is logged only when log level 2 is enabled.
            if (DefaultLog.doLog(2)) {
                DefaultLog.log(this, 2, ebfException);
            }
            // ==> see if they have a custom error message
            FList error = ebfException.getOpcodeFList();
            // Only the first parsed error entry is shown. When the exception carries no opcode
            // FList, no message is shown and only the open dialog signals the failure.
            if (error != null) {
                CustomerValErrorParser parser = new CustomerValErrorParser(error);
                CustomerValErrorData[] data = parser.getErrorDataAsArray();
                String errorMsg = data[0].getErrorMessage() + " " + data[0].getFieldData();
                String errTitle = mResources.getString("login.error.title");
                JOptionPane.showMessageDialog(this, errorMsg, errTitle, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /*
     * Check the status of temporary password change
     */
    boolean isTemporaryPasswordUpdated(){
    	// Meaningful once the modal dialog has closed and the constructor has returned.
    	return passwordupdated;
    }

}
