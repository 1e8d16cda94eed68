/*
 * Menu click handler that makes the captured cloud account the module's current account, shows the
 * local view and reloads content. For the provider named "OneDrive Business" all three steps run
 * inside the subscription-check callback, so a false result leaves the current account as it was.
 */
package com.fx.module.cloud;

import com.fx.module.account.AppZalteroAccount;

import callback.BooleanCallback;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;

class CloudModule$ChangeProvider
        implements ItemClickListener {

    final CloudModule module;

    final CloudState state;

    CloudModule$ChangeProvider(CloudModule module, CloudState state) {
        this.module = module;
        this.state = state;
    }

    public void onItemClick(MenuItem2 item) {
        // OneDrive Business is only switched to after the account check passes
        if (state.document.getName().equals("OneDrive Business")) {
            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback(){
                public void onResult(boolean value) {
                    if (!value) return;
                    module.currentAccount = state;
                    module.showLocalView();
                    module.refreshContent();
                }
            });
        } else {
            // Other providers switch at once, with no subscription check.
            module.currentAccount = state;
            module.showLocalView();
            module.refreshContent();
        }
    }
}
