/*
 * Menu click handler that makes the captured account the module's current account and reloads its
 * content. For the provider named "OneDrive Business" the switch waits for the subscription check
 * and is skipped on a false result; other providers switch at once. Unlike the other two switch
 * handlers, it neither checks service access nor shows the local view.
 */
package com.fx.module.cloud;

import com.fx.module.account.AppZalteroAccount;

import callback.BooleanCallback;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;

class CloudModule$SwitchProvider
        implements ItemClickListener {

    final CloudModule module;

    final CloudState state;

    CloudModule$SwitchProvider(CloudModule module, CloudState state) {
        this.module = module;
		this.state = state;
	}

    public void onItemClick(MenuItem2 item) {
        if (state.document.getName().equals("OneDrive Business")) {
            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback(){
                public void onResult(boolean value) {
                    if (!value) return;
                    module.currentAccount = state;
                    module.refreshContent();
                }
            });
        } else {
            module.currentAccount = state;
            module.refreshContent();
        }
    }
}
