/*
 * Background load for onPageSelected: it clears the tab's loaded flag, empties the shared
 * signatures list and refills it in place through SignApi.fetchSignList, then posts the returned
 * string to AddSignatureResultTask.
 */
package com.fx.app.read;

import app.module.AppController;
import app.ui.support.SignApi;

class PageSelectedLoadTask implements Runnable {
    final CloudSignatureTab tab;
    final int position;

    PageSelectedLoadTask(CloudSignatureTab tab, int position) {
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void run() {
        // Clearing loaded first keeps later page selections from starting another fetch of the
        // same list.
        tab.loaded = false;
        tab.signatures.clear();
        String error = SignApi.fetchSignList(tab.signatures);
        AppController.getInstance().getToolbar().runOnMain(new AddSignatureResultTask(this, error));
    }
}
