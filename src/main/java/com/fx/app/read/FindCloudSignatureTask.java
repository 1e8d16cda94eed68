/*
 * Answers a findSignature lookup after LoadCloudSignaturesTask has fetched a fresh list: it hides
 * the progress dialog and calls the caller's TaskResult exactly once. The call carries true and
 * the item's bitmap when an item with the requested id is in the list, and false with a null
 * bitmap otherwise.
 */
package com.fx.app.read;

import com.zaltero.uiextensions.modules.signature.SignatureListItem;

import java.util.List;

class FindCloudSignatureTask implements Runnable {
    final LoadCloudSignaturesTask loadTask;
    final String fetchError;
    final List signatures;

    FindCloudSignatureTask(LoadCloudSignaturesTask loadTask, String fetchError, List signatures) {
        this.loadTask = loadTask;
        this.fetchError = fetchError;
        this.signatures = signatures;
    }

    @Override
    public void run() {
        LoadCloudSignaturesTask loadTask = this.loadTask;
        loadTask.tab.hideProgress();
        if (this.fetchError != null) {
            boolean found = false;
            // Linear scan; with duplicate ids the first match wins, and the break keeps onResult
            // from being called a second time.
            for (int i = 0; i < this.signatures.size(); i++) {
                if (((SignatureListItem) this.signatures.get(i)).getId().equals(this.loadTask.requestId)) {
                    this.loadTask.result.onResult(true, ((SignatureListItem) this.signatures.get(i)).getBitmap(), this.loadTask.requestId, "");
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.loadTask.result.onResult(false, null, this.loadTask.requestId, "");
            }
        } else {
            // When fetchSignList returned null the list is not searched, and the lookup is
            // reported as not found.
            this.loadTask.result.onResult(false, null, this.loadTask.requestId, "");
        }
    }
}
