/*
 * Background task that asks the current account's provider for the status of one file, then on the
 * main thread hides the progress dialog and reports a boolean through the callback. The boolean is
 * false when the status is non-zero; otherwise it is the result of file.isNotIdOf, given the
 * account's avatar URL when withAvatar is set and null otherwise.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;

import app.module.AppController;
import app.files.FileRecord;

class CloudModule$CheckStatusTask
        implements Runnable {

    final CloudModule module;

    final FileRecord file;

    final DM_Event.EventCallback callback;

    final boolean withAvatar;

    CloudModule$CheckStatusTask(CloudModule module, FileRecord file, DM_Event.EventCallback callback, boolean withAvatar) {
        this.module = module;
        this.file = file;
        this.callback = callback;
        this.withAvatar = withAvatar;
    }

    public void run() {
        // The account is read when the task runs, not when it is built, so a switch in between
        // changes which provider is asked.
        final CloudState state = module.currentAccount;
        final int status = state.document.checkStatus(state, file);

        AppController.getInstance().getToolbar().runOnMain(new Runnable(){
            public void run() {
                module.dismissProgressDialog();
                if (status != 0) {
                    callback.onEventDispatched(null, false, 0);
                    return;
                }

                callback.onEventDispatched(null, file.isNotIdOf(withAvatar ? AppZalteroAccount.getInstance().getAvatarUrl() : null), 0);
            }
        });
    }
}
