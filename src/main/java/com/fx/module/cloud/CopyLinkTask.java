/*
 * Background step of the copy-link flow: it starts the account's subscription check and leaves the
 * rest to CopyLinkCallback, which reads this task's item and state.
 */
package com.fx.module.cloud;

import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.module.account.AppZalteroAccount;

class CopyLinkTask implements Runnable {

    final CopyLinkItem copyLinkItem;
    final ToolbarItemState state;

    CopyLinkTask(final CopyLinkItem copyLinkItem, final ToolbarItemState state) {

        this.copyLinkItem = copyLinkItem;
        this.state = state;
    }

    public void run() {

        AppZalteroAccount.getInstance().checkSubscribe(new CopyLinkCallback(this));
    }
}
