/*
 * Completes the save-to-new-file path. When the save-as dialog finishes or is cancelled, the
 * outcome goes to the caller's AutoSaveListener held by the click listener, or, if there is none,
 * the reader returns to the previous activity in both cases.
 */
package com.fx.module.esign;

import app.autosave.AutoSaveListener;

class SaveAsCallback implements AutoSaveListener {
    final SignTaskResult signTaskResult;

    SaveAsCallback(SignTaskResult result) {
        signTaskResult = result;
    }

    @Override
    public void onSaveFinished(boolean success, String filePath) {
        if (signTaskResult.clickListener.listener != null) {
            signTaskResult.clickListener.listener.onSaveFinished(success, filePath);
        } else {
            signTaskResult.clickListener.module.uiManager.backToPrevActivity();
        }
    }

    @Override
    public void onSaveCancelled() {
        if (signTaskResult.clickListener.listener != null) {
            signTaskResult.clickListener.listener.onSaveCancelled();
        } else {
            signTaskResult.clickListener.module.uiManager.backToPrevActivity();
        }
    }
}
