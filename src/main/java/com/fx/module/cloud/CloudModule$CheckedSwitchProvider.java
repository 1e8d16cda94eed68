/*
 * Menu click handler that first requires CloudPermissions.checkCloudServiceAccess to pass for the
 * provider's name and does nothing otherwise. It then sets the module's current account and
 * refreshes content, waiting for a true subscription result when the provider is "OneDrive
 * Business". It does not show the local view.
 */
package com.fx.module.cloud;

import com.fx.module.account.AppZalteroAccount;

import callback.BooleanCallback;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.cloud2.CloudPermissions;

class CloudModule$CheckedSwitchProvider
        implements ItemClickListener {

    final CloudModule module;

    final CloudState state;

    CloudModule$CheckedSwitchProvider(CloudModule module, CloudState state) {
        this.module = module;
        this.state = state;
    }

    public void onItemClick(MenuItem2 item) {
        if (!CloudPermissions.checkCloudServiceAccess(state.document.getName(), true)) return;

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
