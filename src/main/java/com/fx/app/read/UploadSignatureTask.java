/*
 * Background half of an upload: the bitmap is turned into base64 PNG text through
 * SignApi.bitmapToBase64 and sent with the image/png type, and the returned string goes to
 * UploadSignatureResultTask through runOnMain.
 */
package com.fx.app.read;

import android.graphics.Bitmap;

import app.module.AppController;
import app.ui.support.SignApi;

class UploadSignatureTask implements Runnable {
    final CloudSignatureTab tab;
    final Bitmap bitmap;

    UploadSignatureTask(CloudSignatureTab tab, Bitmap bitmap) {
        this.tab = tab;
        this.bitmap = bitmap;
    }

    public void run() {
        String s = SignApi.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
        String error = SignApi.uploadSign(s, "image/png");
        AppController.getInstance().getToolbar().runOnMain(new UploadSignatureResultTask(this, error));
    }
}
