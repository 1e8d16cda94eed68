/*
 * Receives the pre-sign check outcome on the save-as path. On success with a full signature
 * present, it opens the save-as dialog with a SaveAsCallback; without one it shows error 4, and a
 * failed check does nothing.
 */
package com.fx.module.esign;

import com.zaltero.sdk.TaskResult;

class SignTaskResult implements TaskResult {
    final SaveDialogClickListener clickListener;

    SignTaskResult(SaveDialogClickListener listener) {
        clickListener = listener;
    }

    public void handleResult(boolean success, Void resultTag, Void resultTag2, Void resultTag3) {
        if (success) {
            if (!EsignManager.getInstance().hasFullSignatures()) {
                clickListener.module.toolHandler.showErrorCode(4);
                return;
            }
            clickListener.module.toolHandler.showSaveAsDialog(new SaveAsCallback(this));
        }
    }

    @Override
    public void onResult(boolean success, Object resultTag, Object resultTag2, Object resultTag3) {
        // Only null values survive the casts to Void.
        handleResult(success, (Void) resultTag, (Void) resultTag2, (Void) resultTag3);
    }
}
