package com.fx.module.esign;

import com.zaltero.uiextensions.event.IUISaveasEventListener;

import app.autosave.AutoSaveListener;

import java.io.File;

/**
 * Applies eSign signatures to a path on a background thread; if the path exists it writes to a
 * "_tmp.pdf" sibling first so the original survives a failure.
 */
class SaveAsTask implements Runnable {
    final ESignToolHandler handler;
    final String path;
    final AutoSaveListener listener;

    SaveAsTask(ESignToolHandler eSignToolHandler, String str, AutoSaveListener autoSaveListener) {
        this.handler = eSignToolHandler;
        this.path = str;
        this.listener = autoSaveListener;
    }

    @Override
    public void run() {
        IUISaveasEventListener saveasEventListener = this.handler.extensionsManager.getSaveasEventListener(0);
        // A path the save-as listener rejects ends at once with failure.
        if (saveasEventListener != null && !saveasEventListener.isAvailablePath(this.path)) {
            AutoSaveListener autoSaveListener = this.listener;
            if (autoSaveListener != null) {
                autoSaveListener.onSaveFinished(false, null);
                return;
            }
            return;
        }
        String str = this.path;
        if (new File(this.path).exists()) {
            str = this.path + "_tmp.pdf";
        }
        if (saveasEventListener != null) {
            saveasEventListener.saveasBegin(this.path);
        }
        this.handler.showProcessing();
        EsignManager.getInstance().startEsignApply(str, new SaveAsCallback(this, str, saveasEventListener));
    }
}
