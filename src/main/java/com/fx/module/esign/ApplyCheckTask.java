/*
 * Runnable that applyESignWithCheck posts to the main thread; it shows the pre-sign check and
 * passes the outcome to an ApplyCheckCallback built from this task.
 */
package com.fx.module.esign;

import app.autosave.AutoSaveListener;

class ApplyCheckTask implements Runnable {
    final ESignToolHandler handler;
    final String path;
    final AutoSaveListener listener;

    ApplyCheckTask(ESignToolHandler eSignToolHandler, String str, AutoSaveListener autoSaveListener) {
        this.handler = eSignToolHandler;
        this.path = str;
        this.listener = autoSaveListener;
    }

    @Override
    public void run() {
        com.zaltero.uiextensions.modules.signature.SignatureCheck.showPreSign(this.handler.extensionsManager, new ApplyCheckCallback(this));
    }
}
