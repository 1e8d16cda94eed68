/*
 * Receives the end of a download started in the portrait branch of FileShareCallback and posts
 * PhoneRemoveViewTask to the toolbar handler, passing the first boolean as the success flag; the
 * last two arguments must be null for the Void casts.
 */
package com.fx.module.cpdf;

import app.module.AppController;
import com.fx.data.ResultHandlerBase;

class PhoneDocCallback extends ResultHandlerBase {
    final FileShareCallback shareCallback;
    final String filePath;

    PhoneDocCallback(FileShareCallback shareCallback, String filePath) {
        this.shareCallback = shareCallback;
        this.filePath = filePath;
    }

    public void onDone(boolean isPhoneType, Object var2, Void var3, Void var4) {
        AppController.getInstance().getToolbar().getHandler().post(new PhoneRemoveViewTask(this, isPhoneType));
    }

    @Override
    public void onResult(boolean isPhoneType, Object obj1, Object var3, Object var4) {
        onDone(isPhoneType, obj1, (Void) var3, (Void) var4);
    }
}
