package com.portal.appcenter;

/** An application run in the App Center. */
public class Application {
    private ApplicationServices mServices;

    public Application(ApplicationServices services) {
        mServices = services;
    }

    public ApplicationServices getApplicationServices() {
        return mServices;
    }
}
