/*
 * Receives the boolean outcome of the policy update check. It wraps that outcome with this
 * callback, which carries the activity and lifecycle callback, in a StartUpRetryRunnable run
 * through the toolbar's main-thread runner.
 */
package com.fx.module.startup;

import android.app.Activity;

import app.module.AppController;

import com.fx.data.ResultHandlerBase;

class StartUpPermissionCallback extends ResultHandlerBase<Void, Void, Void> {
    final Activity activity;
    final StartUpLifecycleCallback lifecycleCallback;

    StartUpPermissionCallback(StartUpLifecycleCallback param0 ,Activity param) {
        lifecycleCallback = param0;
        activity = param;
    }

    @Override
    public void onResult(boolean param0, Void param1,Void param2,Void param3) {
        AppController.getInstance().getToolbar().runOnMain(new StartUpRetryRunnable(this,param0));
    }
}
