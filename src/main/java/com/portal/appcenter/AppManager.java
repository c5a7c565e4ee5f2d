package com.portal.appcenter;

import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;

import java.util.ResourceBundle;

/**
 * The App Center: logs in to Infranet (Infranet.properties, or the login and password given
 * as arguments), makes the user replace a temporary or expired password and shows the frame.
 * Application properties (e.g. change.expired.password) are the system properties.
 */
public class AppManager {
    private static final int TEMPORARY_PASSWORD = 1;
    private static final int EXPIRED_PASSWORD = 5;

    private static AppManager sInstance;
    private AppCenterFrame mMainFrame;

    public static AppManager getInstance() {
        return sInstance;
    }

    public static ResourceBundle getResBundle() {
        return ResourceBundle.getBundle("com.portal.appcenter.AppCenterResources");
    }

    public AppCenterFrame getMainFrame() {
        return mMainFrame;
    }

    /** Arguments: [login password], else the login of infranet.connection. */
    public static void main(String[] args) throws Exception {
        FList login = new FList();
        PortalContext.parseConnectString(PortalContext.getUserProperty("connection"), login);
        if (args.length == 2) {
            login.set(FldLogin.getInst(), args[0]);
            login.set(FldPasswdClear.getInst(), args[1]);
        }
        PortalContext ctx = new PortalContext();
        ctx.open(login);

        sInstance = new AppManager();
        ApplicationServices services = new ApplicationServices("App Center", System.getProperties());
        sInstance.mMainFrame = new AppCenterFrame(new AppPanel(new Application(services)));

        int reason = ctx.getReasonCode();
        if (reason == TEMPORARY_PASSWORD || reason == EXPIRED_PASSWORD) {
            TemporaryLoginDialog dialog = new TemporaryLoginDialog(sInstance.mMainFrame, ctx,
                    login.get(FldPasswdClear.getInst()));
            dialog.dispose();
            if (!dialog.isTemporaryPasswordUpdated()) {
                sInstance.mMainFrame.dispose();
                ctx.close(true);
                return;
            }
        }
        sInstance.mMainFrame.setVisible(true);
    }
}
