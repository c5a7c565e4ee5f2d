package com.portal.appcenter;

import javax.swing.JFrame;

/** The App Center's main window; it shows the panel of the running application. */
public class AppCenterFrame extends JFrame {
    private AppPanel mAppPanel;

    public AppCenterFrame(AppPanel appPanel) {
        super(appPanel.getApplication().getApplicationServices().getDisplayName());
        mAppPanel = appPanel;
        getContentPane().add(appPanel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(640, 480);
    }

    public AppPanel getAppPanel() {
        return mAppPanel;
    }
}
