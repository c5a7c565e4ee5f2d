package com.portal.appcenter;

import java.util.Properties;

/** What the App Center tells an application about itself: its display name and its properties. */
public class ApplicationServices {
    private String mDisplayName;
    private Properties mProperties;

    public ApplicationServices(String displayName, Properties properties) {
        mDisplayName = displayName;
        mProperties = properties;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Properties getProperties() {
        return mProperties;
    }
}
