/*
 * Background half of a download: it fetches the signature image from the URL taken from the tab's
 * list and posts the bitmap, which may be null, together with this task to
 * DownloadSignatureResultTask through runOnMain; the result task reads tab and data from it.
 */
package com.fx.app.read;

import android.graphics.Bitmap;

import com.zaltero.uiextensions.modules.signature.SignatureListItem;

import app.module.AppController;
import app.ui.support.SignApi;

class DownloadSignatureTask implements Runnable {
    final CloudSignatureTab tab;
    final String url;
    final SignatureListItem data;

    DownloadSignatureTask(CloudSignatureTab tab, String url, SignatureListItem data) {
        this.tab = tab;
        this.url = url;
        this.data = data;
    }

    @Override
    public void run() {
        Bitmap bitmap = SignApi.downloadSignImage(url);
        AppController.getInstance().getToolbar().runOnMain(new DownloadSignatureResultTask(this, bitmap));
    }
}
