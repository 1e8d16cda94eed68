package com.microsoft.intune.mam.client.app;

import android.app.Application;

/**
 * Stand-in for the Intune App SDK's MAMApplication (Intune MAM is not served): no app-protection
 * layer; onCreate goes straight to the onMAMCreate hook.
 */
public abstract class MAMApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        onMAMCreate();
    }

    public void onMAMCreate() {
    }
}
