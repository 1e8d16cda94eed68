/*
 * Dismisses the helper's shared progress dialog if one was ever created; the field keeps the
 * dismissed dialog, so the next ShowProgressTask builds a new one.
 */
package com.fx.app.read;

class HideProgressTask implements Runnable {
    final CloudSignatureTab tab;

    HideProgressTask(CloudSignatureTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab.helper.progressDialog != null) {
            tab.helper.progressDialog.dismiss();
        }
    }
}
