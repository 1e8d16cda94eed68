/*
 * Receives the result of the unshare request and, only on success, posts UnshareDoneRunnable to
 * the main thread to refresh the list.
 */
package com.fx.module.cloud;

import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

import app.module.AppController;

class UnshareResultCallback implements ResultCallback {

    final UnshareEventCallback eventCallback;

    UnshareResultCallback(final UnshareEventCallback eventCallback) {

        this.eventCallback = eventCallback;
    }

    public void handleResult(boolean success, FmParams params, Void callbackUserObject, Void results) {

        if (success) {
            AppController.getInstance().getToolbar().runOnMain(new UnshareDoneRunnable(this));
        }
    }

    /**
     * Casts the untyped arguments for handleResult. Only null can be cast to Void, so any non-null
     * user object or results would throw ClassCastException.
     */
    @Override
    public void onResult(boolean success, Object params, Object callbackUserObject, Object results) {

        handleResult(success, (FmParams) params, (Void) callbackUserObject, (Void) results);
    }
}
