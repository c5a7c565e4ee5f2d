package com.portal.appcenter;

import javax.swing.JPanel;

/** The App Center frame's panel of the application it runs. */
public class AppPanel extends JPanel {
    private Application mApplication;

    public AppPanel(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
