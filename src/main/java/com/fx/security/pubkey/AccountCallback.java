/*
 * Receives the boolean answer from the account's checkSubscribe check and posts an
 * AccountResultHandler through the toolbar so the answer is handled on the main thread.
 */
package com.fx.security.pubkey;

import app.module.AppController;
import callback.BooleanCallback;

class AccountCallback implements BooleanCallback {
    final AccountSyncTask syncTask;

    AccountCallback(AccountSyncTask syncTask) {
        this.syncTask=syncTask;
    }

    @Override
    public void onResult(boolean z) {
        AccountResultHandler accountResultHandler=new AccountResultHandler(this,z);
        AppController.getInstance().getToolbar().runOnMain(accountResultHandler);
    }
}
