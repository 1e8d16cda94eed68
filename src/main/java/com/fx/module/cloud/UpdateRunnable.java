package com.fx.module.cloud;

import android.text.TextUtils;

import app.module.AppController;

/**
 * Opens the pending file and reports an "Update" event for the Zaltero cloud provider only.
 */
class UpdateRunnable implements Runnable {

    final UpdateClickListener clickListener;

    UpdateRunnable(final UpdateClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public void run() {

        // Does nothing when no pending path is set.
        if (!TextUtils.isEmpty(clickListener.cloudModule.pendingOpenPath)) {

            AppController.getInstance().getReader().openDocument(clickListener.cloudModule.pendingOpenPath, null);

            String displayName = clickListener.cloudModule.currentAccount.document.getName();

            // The event is reported only when the provider is named exactly "Zaltero Cloud
            // Documents".
            if (displayName.equals("Zaltero Cloud Documents")) {

                clickListener.cloudModule.logCloudEvent("Update", clickListener.record);
            }
        }
    }
}
