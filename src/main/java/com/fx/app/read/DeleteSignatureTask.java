/*
 * Background half of a delete: it calls SignApi.deleteSign with the signature id and posts the
 * returned string, together with itself for the id and position, to DeleteSignatureResultTask
 * through runOnMain.
 */
package com.fx.app.read;

import app.ui.support.SignApi;

import app.module.AppController;

class DeleteSignatureTask implements Runnable {
    final CloudSignatureTab tab;
    final String id;
    final int position;

    DeleteSignatureTask(CloudSignatureTab tab, String id, int position) {
        this.tab = tab;
        this.id = id;
        this.position = position;
    }

    @Override
    public void run() {
        String error = SignApi.deleteSign(id);
        AppController.getInstance().getToolbar().runOnMain(new DeleteSignatureResultTask(this, error));
    }
}
