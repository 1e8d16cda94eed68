/*
 * Application class whose create hook only calls the MAM base class.
 */
package com.fx.app.plat;

import com.microsoft.intune.mam.client.app.MAMApplication;

public class FxApplication extends MAMApplication {
    @Override
    public void onMAMCreate() {
        super.onMAMCreate();
    }
}
