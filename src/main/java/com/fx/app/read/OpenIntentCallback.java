/*
 * Takes the result of receiving a shared file into the cache and posts it to the toolbar's
 * handler. OpenIntentRunnable then acts on it there.
 */
package com.fx.app.read;

import app.module.AppController;
import com.fx.data.ResultHandlerBase;

class OpenIntentCallback extends ResultHandlerBase {
    final ReadManager readManager;
    final String path;

    OpenIntentCallback(ReadManager readManager, String path) {
        this.readManager = readManager;
        this.path = path;
    }

    public void handleResult(boolean success, Object result, Void ctx1, Void ctx2) {
        AppController.getInstance().getToolbar().getHandler().post(new OpenIntentRunnable(this, success, result));
    }

    @Override
    public void onResult(boolean success, Object result, Object ctx1, Object ctx2) {
        handleResult(success, result, (Void) ctx1, (Void) ctx2);
    }
}
