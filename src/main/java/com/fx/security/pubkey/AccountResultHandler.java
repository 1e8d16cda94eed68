/*
 * Runs on the main thread after the account check and decides how the wait in fetchPendingCerts
 * ends. It first clears the certificate session. On success it opens the certificate list, whose
 * callback and dismiss listener share one FmResult. On failure it clears pendingCerts, reports
 * false and releases the latch itself.
 */
package com.fx.security.pubkey;

import com.fx.data.FmResult;
import com.fx.data.ResultCallback;

class AccountResultHandler implements Runnable {
    final AccountCallback accountCallback;
    final boolean success;

    AccountResultHandler(AccountCallback accountCallback, boolean z) {
        this.accountCallback=accountCallback;
        this.success=z;
    }

    @Override
    public void run() {
        accountCallback.syncTask.manager.certSession.clearSession();
        if (success) {
            FmResult result=new FmResult();
            CertLoadCallback loadCallback=new CertLoadCallback(this,result);
            accountCallback.syncTask.manager.certSession.loadCertificates(true,false,loadCallback)
                .setDismissListener(new SaveDismissListener(this,result,loadCallback));
            return;
        }

        AccountSyncTask syncTask = accountCallback.syncTask;
        syncTask.manager.pendingCerts = null;
        ResultCallback callback=syncTask.callback;
        if (callback != null) {
            callback.onResult(false, null, null, null);
        }
        syncTask.latch.countDown();
    }
}
