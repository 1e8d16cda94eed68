/*
 * Posted to the UI thread by fetchPendingCerts along with a one-count latch. Running it starts the
 * account's checkSubscribe check, and the answer passes through AccountCallback and
 * AccountResultHandler until one of them counts the latch down.
 */
package com.fx.security.pubkey;

import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;

import java.util.concurrent.CountDownLatch;

class AccountSyncTask implements Runnable {
    final CertificateEncryptManager manager;
    final ResultHandlerBase callback;
    final CountDownLatch latch;

    AccountSyncTask(CertificateEncryptManager manager, ResultHandlerBase callback, CountDownLatch latch) {
        this.manager=manager;
        this.callback=callback;
        this.latch=latch;
    }

    @Override
    public void run() {
        AccountCallback accountCallback=new AccountCallback(this);
        AppZalteroAccount.getInstance().checkSubscribe(accountCallback);
    }
}
