/*
 * Last restore step, run in the background after the license refresh. It reports to the optional
 * callback whether enterpriseActivated is 0, then hides progress.
 */
package com.fx.module.account;

class RestoreDoneTask implements Runnable {
    final RestoreFinishTask finishTask;

    RestoreDoneTask(RestoreFinishTask finishTask) {
        this.finishTask = finishTask;
    }

    @Override
    public void run() {
        RestoreAccountTask accountTask = finishTask.resultCallback.stepTask.accountTask;
        if (accountTask.callback != null) {
            accountTask.callback.onResult(accountTask.account.enterpriseActivated == 0);
        }
        finishTask.resultCallback.stepTask.accountTask.account.dismissProgress();
    }
}
