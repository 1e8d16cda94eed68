/*
 * Runs a login, or a pass with no login, for one account, and ends by posting LoginResultTask or
 * by handing control to EventRefreshListener. With doLogin set it loads the user profile. Then, if
 * the account feature is on but subscription info isn't loaded, it refreshes that info and only
 * the view gets redrawn; otherwise it posts the result task. With doLogin unset the result is set
 * to 0 without loading a profile.
 */
package com.fx.module.account;

import app.module.AppController;

import com.fx.data.FmResult;

import config.FeatureFlags;

class LoginTask implements Runnable {
    final AppZalteroAccount account;
    final String initialUserName;
    final boolean initialSyncFirst;
    final boolean doLogin;
    /**
     * Copied from the initial values when run starts; LoginResultTask reads userName and syncFirst
     * through this task.
     */
    String userName;
    boolean syncFirst;

    LoginTask(AppZalteroAccount account, String userName, boolean syncFirst, boolean result) {
        this.account = account;
        this.initialUserName = userName;
        this.initialSyncFirst = syncFirst;
        this.doLogin = result;
    }

    @Override
    public void run() {
        userName = initialUserName;
        syncFirst = initialSyncFirst;

        if (initialSyncFirst) {
            account.showProgressDialog();
        }
        FmResult fmResult = new FmResult();
        // The login branch posts a LoginResultTask here unless the refresh listener takes over.
        if (doLogin) {
            fmResult.mResult = account.loadUserProfile(userName);
            if (FeatureFlags.isAccountFeatureEnabled()) {
                if (!FeatureFlags.isSubscriptionLoaded()) {
                    // This path posts no LoginResultTask, so the progress shown above is not
                    // closed here and no account change is broadcast; only the view is redrawn.
                    account.refreshSubscriptionInfo(new EventRefreshListener(this));
                } else {
                    AppController.getInstance().getToolbar().runInBackground(new LoginResultTask(this, fmResult));
                }
            } else {
                if (syncFirst) {
                    // Progress closes before the subscription check, and LoginResultTask closes it
                    // once more when syncFirst is set.
                    account.dismissProgress();
                }
                account.checkSubscription(userName);
                AppController.getInstance().getToolbar().runInBackground(new LoginResultTask(this, fmResult));
            }
        } else {
            // Without a login the result is 0, so LoginResultTask broadcasts the change and may
            // close the login dialog.
            fmResult.mResult = 0;
            AppController.getInstance().getToolbar().runInBackground(new LoginResultTask(this, fmResult));
        }
    }
}
