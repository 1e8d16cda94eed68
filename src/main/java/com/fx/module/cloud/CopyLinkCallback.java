/*
 * Handles the subscription check started by CopyLinkTask. On success it asks the current account's
 * provider for the selected item's remote path and posts it to the cloud module's UI handler; on
 * failure nothing is sent.
 */
package com.fx.module.cloud;

import android.os.Message;

import callback.BooleanCallback;
import app.ui.support.CommonUtil;

class CopyLinkCallback implements BooleanCallback {

    final CopyLinkTask copyLinkTask;

    CopyLinkCallback(final CopyLinkTask copyLinkTask) {

        this.copyLinkTask = copyLinkTask;
    }

    public void onResult(boolean success) {

        if (success) {
            String link = copyLinkTask.copyLinkItem.cloudModule.currentAccount.document.getRemotePath(
                    copyLinkTask.copyLinkItem.cloudModule.currentAccount, copyLinkTask.state.data);

            Message msg = new Message();
            msg.what = 5;
            // Message 5 carries the link in obj, with arg1 set to 8 when the path is empty and 0
            // otherwise.
            msg.arg1 = CommonUtil.isEmpty(link) ? 8 : 0;
            msg.obj = link;
            copyLinkTask.copyLinkItem.cloudModule.uiHandler.sendMessage(msg);
        }
    }
}
