/*
 * Relays the result of applying signatures to the original file. Success or failure goes to the
 * caller's listener, or without one the reader goes back; a cancel with no listener does nothing,
 * so the reader stays open.
 */
package com.fx.module.esign;

import app.autosave.AutoSaveListener;

class SignCallback implements AutoSaveListener {
    final SaveDialogClickListener clickListener;

    SignCallback(SaveDialogClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onSaveFinished(boolean success, String filePath) {
        if (clickListener.listener != null) {
            clickListener.listener.onSaveFinished(success, filePath);
        } else {
            clickListener.module.uiManager.backToPrevActivity();
        }
    }

    @Override
    public void onSaveCancelled() {
        if (clickListener.listener != null) {
            clickListener.listener.onSaveCancelled();
        }
    }
}
