/*
 * Receives the subscription-check result; when enabled, it schedules SignatureCheckTask on the
 * toolbar's main thread, and a false result does nothing.
 */
package com.fx.security.pubkey;

import app.module.AppController;
import callback.BooleanCallback;

class SignatureStateListener implements BooleanCallback {
    final PubkeyModule pubkeyModule;

    SignatureStateListener(PubkeyModule module) {
        this.pubkeyModule = module;
    }

    @Override
    public void onResult(boolean enabled) {
        if (enabled) {
            AppController.getInstance().getToolbar().runOnMain(new SignatureCheckTask(this, enabled));
        }
    }
}
