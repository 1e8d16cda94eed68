/*
 * Background reload step that opens the manage dialog with a ReloadResultCallback that links back
 * to this task.
 */
package com.fx.module.account;

class ReloadStepTask implements Runnable {
    final ReloadAccountTask accountTask;

    ReloadStepTask(ReloadAccountTask accountTask) {
        this.accountTask = accountTask;
    }

    @Override
    public void run() {
        accountTask.account.showManageDialog(new ReloadResultCallback(this));
    }
}
