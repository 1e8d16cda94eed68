/*
 * Last reload step, run on the main thread. It refreshes license info with the account's access
 * token, reports to the callback whether enterpriseActivated is 0, then hides the progress that
 * ReloadResultCallback showed.
 */
package com.fx.module.account;

import callback.BooleanCallback;

class ReloadFinishTask implements Runnable {
    final ReloadResultCallback resultCallback;

    ReloadFinishTask(ReloadResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        resultCallback.stepTask.accountTask.account.refreshLicenseInfo(resultCallback.stepTask.accountTask.account.accessToken, false);
        BooleanCallback cb = resultCallback.stepTask.accountTask.callback;
        if (cb != null) {
            // Reports true only when enterpriseActivated is 0; for example, 0 gives true and 2
            // gives false.
            cb.onResult(resultCallback.stepTask.accountTask.account.enterpriseActivated == 0);
        }
        resultCallback.stepTask.accountTask.account.dismissProgress();
    }
}
