/*
 * Runs on the toolbar handler after a non-portrait download. If the owner's view and session are
 * both still set, it removes the view from the reader main frame and clears both, opening the file
 * at filePath first on success. If either is already null it does nothing, so a repeated
 * completion has no effect.
 */
package com.fx.module.cpdf;

import app.module.AppController;

class PadRemoveViewTask implements Runnable {
    final PadDocCallback docCallback;
    final boolean success;

    PadRemoveViewTask(PadDocCallback docCallback, boolean success) {
        this.docCallback = docCallback;
        this.success = success;
    }

    @Override
    public void run() {
        if (docCallback.shareCallback.owner.tempFileView != null && docCallback.shareCallback.owner.fileTask != null) {
            if (!success) {
                AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().removeView(docCallback.shareCallback.owner.tempFileView);
                docCallback.shareCallback.owner.tempFileView = null;
                docCallback.shareCallback.owner.fileTask = null;
                return;
            }
            AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().removeView(docCallback.shareCallback.owner.tempFileView);
            docCallback.shareCallback.owner.tempFileView = null;
            docCallback.shareCallback.owner.openDocument(docCallback.filePath);
            docCallback.shareCallback.owner.fileTask = null;
        }
    }
}
