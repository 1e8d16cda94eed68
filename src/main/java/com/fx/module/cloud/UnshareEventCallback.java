/*
 * Branches on the state check result. A false result sends the "msg_cooperation_unshared_file"
 * request through the bookmark manager, with the item's remote name as parameter 1. A true result
 * shows warning dialog 9 on the main thread through UnshareFailRunnable.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;

import app.module.AppController;

class UnshareEventCallback implements DM_Event.EventCallback {

    final UnshareCallback unshareCallback;

    UnshareEventCallback(final UnshareCallback unshareCallback) {

        this.unshareCallback = unshareCallback;
    }

    public void onEventDispatched(DM_Event event, boolean success, int errorCode) {

        if (!success) {
            FmParams params = new FmParams();
            params.setValue(1, unshareCallback.unshareTask.state.data.remoteName);
            AppController.getInstance().getBookmarkMgr().execute("msg_cooperation_unshared_file",
                                                                     params,
                                                                     new UnshareResultCallback(this));
        } else {
            AppController.getInstance().getToolbar().runOnMain(new UnshareFailRunnable(this));
        }
    }
}
