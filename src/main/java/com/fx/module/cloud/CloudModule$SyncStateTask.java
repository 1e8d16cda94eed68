/*
 * Background task that asks the current account's provider for the sync state of one file, then
 * reports on the main thread after hiding the progress dialog. The callback gets false for a
 * non-zero status. Otherwise it gets true only when file.source is not empty after that call.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;

import app.module.AppController;
import app.files.FileRecord;
import app.ui.support.CommonUtil;

class CloudModule$SyncStateTask implements Runnable {

    final CloudModule module;

    final FileRecord file;

    final DM_Event.EventCallback callback;

    CloudModule$SyncStateTask(CloudModule module, FileRecord file, DM_Event.EventCallback callback) {
        this.module = module;
        this.file = file;
        this.callback = callback;
    }

    public void run() {
        final CloudState state = module.currentAccount;
        final int status = state.document.getSyncState(state, file);
        AppController.getInstance().getToolbar().runOnMain(new Runnable(){
            public void run() {
                module.dismissProgressDialog();
                if (status != 0) {
                    callback.onEventDispatched(null, false, 0);
                    return;
                }

                callback.onEventDispatched(null, !CommonUtil.isEmpty(file.source), 0);
            }
        });
    }
}
