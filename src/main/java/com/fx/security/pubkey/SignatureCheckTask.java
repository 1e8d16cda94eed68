/*
 * Runs on the main thread after a subscription check succeeds and chooses the next step of
 * certificate protection from the document's encryption type. Policy denial shows the restriction
 * dialog and stops.
 */
package com.fx.security.pubkey;

import com.zaltero.uiextensions.data.RestrictionPolicy;

import app.module.AppController;
import permission.PermissionChecker;

class SignatureCheckTask implements Runnable {
    final SignatureStateListener stateListener;
    final boolean enabled;

    SignatureCheckTask(SignatureStateListener listener, boolean enabled) {
        this.stateListener = listener;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (!RestrictionPolicy.getInstance().isAllowed("Signature")) {
            RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
            return;
        }
        // An exception while reading the type falls back to 0, which goes straight to certificate
        // selection.
        int signType = 0;
        if (AppController.getInstance().getReader().getEncryptionType() != 0) {
            try {
                signType = AppController.getInstance().getReader().getEncryptionType();
            } catch (Exception e) {
                signType = 0;
            }
        }

        // Type 1 first asks for owner permission through SignatureCheckCallback; types 5 and 4096
        // prompt directly; any other type, for example 0 or 2, calls dismissDialog.
        if (signType == 1) {
            PermissionChecker.checkOwnerPermission(new SignatureCheckCallback(this, signType));
        } else if (signType != 5 && signType != 4096) {
            stateListener.pubkeyModule.dismissDialog();
        } else {
            stateListener.pubkeyModule.showEncryptionSwitchDialog(signType);
        }
    }
}
