/*
 * Background start of the unshare flow: it only triggers the subscription check, and
 * UnshareCallback reads this task's item and state when the result arrives.
 */
package com.fx.module.cloud;

import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.module.account.AppZalteroAccount;

class UnshareTask implements Runnable {

    final UnshareItem unshareItem;
    final ToolbarItemState state;

    UnshareTask(final UnshareItem unshareItem, final ToolbarItemState state) {

        this.unshareItem = unshareItem;
        this.state = state;
    }

    public void run() {

        AppZalteroAccount.getInstance().checkSubscribe(new UnshareCallback(this));
    }
}
