/*
 * Receives the owner-permission check result; only when it succeeds and the task was enabled does
 * it show the encryption-switch prompt for the stored type.
 */
package com.fx.security.pubkey;

import com.zaltero.uiextensions.utils.Event;

class SignatureCheckCallback implements Event.Callback {
    final SignatureCheckTask task;
    final int type;

    SignatureCheckCallback(SignatureCheckTask task, int type) {
        this.task = task;
        this.type = type;
    }

    @Override
    public void result(Event event, boolean suc) {
        if (suc && task.enabled) {
            task.stateListener.pubkeyModule.showEncryptionSwitchDialog(type);
        }
    }
}
