/*
 * Handles the back dialog choice by position. Saving to the original file needs at least one full
 * signature and then applies signatures, with SignCallback receiving the result. Saving to a new
 * file starts the pre-sign check with SignTaskResult. Discard reports cancellation to the caller's
 * listener, or clears the modified flag and undo history before going back.
 */
package com.fx.module.esign;

import android.content.DialogInterface;

import app.autosave.AutoSaveListener;

class SaveDialogClickListener implements DialogInterface.OnClickListener {
    final ESignModule module;
    final AutoSaveListener listener;

    SaveDialogClickListener(ESignModule esignModule, AutoSaveListener listener) {
        module = esignModule;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Without a full signature, error 4 is shown and nothing is applied or saved.
                if (!EsignManager.getInstance().hasFullSignatures()) {
                    module.toolHandler.showErrorCode(4);
                    break;
                }

                module.toolHandler.applyESignWithCheck(module.uiManager.getPDFViewCtrl().getFilePath(), new SignCallback(SaveDialogClickListener.this));
                break;
            case 1:
                com.zaltero.uiextensions.modules.signature.SignatureCheck.showPreSign(module.uiManager, new SignTaskResult(SaveDialogClickListener.this));
                break;
            case 2:
                if (listener != null) {
                    listener.onSaveCancelled();
                } else {
                    // Without a listener, discard marks the document unmodified and empties
                    // undo/redo before leaving.
                    module.uiManager.getDocumentManager().setDocModified(false);
                    module.uiManager.getDocumentManager().clearUndoRedo();
                    module.uiManager.backToPrevActivity();
                }
                break;
            default:
                break;
        }
    }
}
