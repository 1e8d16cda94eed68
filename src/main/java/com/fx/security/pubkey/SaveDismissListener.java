/*
 * Covers the case where the certificate list is closed before CertLoadCallback has run: while the
 * shared FmResult is still unset, it calls that callback with failure, so the waiting latch is
 * still released.
 */
package com.fx.security.pubkey;

import app.keystore.CertListPanel;
import dialog.DismissListener;
import com.fx.data.FmResult;

class SaveDismissListener implements DismissListener {
    final AccountResultHandler resultHandler;
    final FmResult result;
    final CertListPanel.CertResultCallback callback;

    SaveDismissListener(AccountResultHandler resultHandler, FmResult result, CertListPanel.CertResultCallback callback) {
        this.resultHandler=resultHandler;
        this.result=result;
        this.callback=callback;
    }

    @Override
    public void onDismiss() {
        if (result.mResult==null) {
            callback.onResult(false,null,null);
        }
    }
}
