/*
 * Background restore step that opens the manage dialog with a RestoreResultCallback that links
 * back to this task.
 */
package com.fx.module.account;

class RestoreStepTask implements Runnable {
    final RestoreAccountTask accountTask;

    RestoreStepTask(RestoreAccountTask accountTask) {
        this.accountTask = accountTask;
    }

    @Override
    public void run() {
        accountTask.account.showManageDialog(new RestoreResultCallback(this));
    }
}
