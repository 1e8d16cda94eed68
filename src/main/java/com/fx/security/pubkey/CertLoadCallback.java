/*
 * Receives the outcome of the certificate list opened by AccountResultHandler. It stores the
 * chosen certificates in the manager's pendingCerts or clears them, forwards the success flag to
 * the waiting callback, and releases the latch that fetchPendingCerts is blocked on.
 */
package com.fx.security.pubkey;

import android.graphics.Bitmap;

import app.keystore.CertInfoParams;
import app.keystore.CertListPanel;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;

import java.util.List;

class CertLoadCallback implements CertListPanel.CertResultCallback {
    final AccountResultHandler resultHandler;
    final FmResult result;

    CertLoadCallback(AccountResultHandler accountResultHandler, FmResult fmResult) {
        this.resultHandler =accountResultHandler;
        this.result=fmResult;
    }

    @Override
    public void onResult(boolean isSuccess, Object o, Bitmap bitmap) {
        // Marking the shared result first stops SaveDismissListener from reporting a second,
        // failing result when the panel is dismissed later.
        result.mResult = true;
        if (isSuccess) {
            resultHandler.accountCallback.syncTask.manager.pendingCerts = (List<CertInfoParams>) o;
        } else {
            resultHandler.accountCallback.syncTask.manager.pendingCerts = null;
        }
        ResultCallback callback = resultHandler.accountCallback.syncTask.callback;
        if (callback != null) {
            callback.onResult(isSuccess, null, null, null);
        }

        resultHandler.accountCallback.syncTask.latch.countDown();
    }
}
