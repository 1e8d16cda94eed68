/*
 * Receives the password dialog's outcome for one record: an empty controller password removes the
 * record from the merge list, otherwise it becomes the record's owner password; either way the
 * latch is released so verifyPasswords moves on.
 */
package createpdf;

import com.fx.app.old.DM_Event;

import app.log.AppLog;

import app.ui.support.CommonUtil;

class PasswordResultCallback implements DM_Event.EventCallback {
    final PasswordCheckTask task;

    PasswordResultCallback(PasswordCheckTask task) {
        this.task = task;
    }

    @Override
    public void onEventDispatched(DM_Event event, boolean success, int code) {
        if (CommonUtil.isEmpty(this.task.controller.password)) {
            AppLog.debug("mergelog", String.format(" remove this item~"));
            this.task.controller.items.remove(this.task.record);
        } else {
            AppLog.debug("mergelog", String.format(" set passwd ~"));
            this.task.record.owner = this.task.controller.password;
        }

        this.task.latch.countDown();
    }
}
