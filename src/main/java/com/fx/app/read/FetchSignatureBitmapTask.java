package com.fx.app.read;

import android.graphics.Bitmap;

import com.zaltero.uiextensions.modules.signature.SignatureListItem;

import app.module.AppController;
import app.ui.support.SignApi;

class FetchSignatureBitmapTask implements Runnable {
    final CloudSignatureTab tab;
    final SignatureListItem data;
    final int position;
    /**
     * The anchor height passed on to the signature view.
     */
    final int anchorHeightPx;

    FetchSignatureBitmapTask(CloudSignatureTab tab, SignatureListItem data, int position, int anchorHeightPx) {
        this.tab = tab;
        this.data = data;
        this.position = position;
        this.anchorHeightPx = anchorHeightPx;
    }

    @Override
    public void run() {
        // The image is downloaded from the address that getUrl() returns on the signature data.
        Bitmap bitmap = SignApi.downloadSignImage(data.getUrl());
        AppController.getInstance().getToolbar().runOnMain(new ApplySignatureBitmapTask(this, bitmap));
    }
}
