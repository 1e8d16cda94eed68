/*
 * Completes the bitmap fetch started by CloudSignatureTab.addSignature: it hides the progress
 * dialog and, when a bitmap arrived, applies it to the list view with the position, item and
 * anchor height captured in the fetch task.
 */
package com.fx.app.read;

import android.graphics.Bitmap;

class ApplySignatureBitmapTask implements Runnable {
    final FetchSignatureBitmapTask fetchTask;
    final Bitmap bitmap;

    ApplySignatureBitmapTask(FetchSignatureBitmapTask fetchTask, Bitmap bitmap) {
        this.fetchTask = fetchTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.fetchTask.tab.hideProgress();
        // A null bitmap only closes the dialog; no message is shown.
        if (this.bitmap != null) {
            this.fetchTask.tab.helper.signatureView.applySignature(this.fetchTask.position, this.fetchTask.data, this.bitmap, this.fetchTask.anchorHeightPx, false);
        }
    }
}
