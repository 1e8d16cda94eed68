/*
 * Background half of findSignature: it fills a new list through SignApi.fetchSignList, leaving the
 * tab's own signatures list untouched, and posts the list and the returned string to
 * FindCloudSignatureTask, which searches it for requestId and calls result.
 */
package com.fx.app.read;

import com.zaltero.sdk.TaskResult;

import java.util.ArrayList;

import app.module.AppController;
import app.ui.support.SignApi;

class LoadCloudSignaturesTask implements Runnable {
    final CloudSignatureTab tab;
    final String requestId;
    final TaskResult result;

    LoadCloudSignaturesTask(CloudSignatureTab tab, String requestId, TaskResult result) {
        this.tab = tab;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        String error = SignApi.fetchSignList(list);
        AppController.getInstance().getToolbar().runOnMain(new FindCloudSignatureTask(this, error, list));
    }
}
