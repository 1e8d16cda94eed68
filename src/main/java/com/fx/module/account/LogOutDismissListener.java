/*
 * Starts the second half of logout once a dialog closes. It shows progress, then asks either the
 * billing manager or the terminal activity check for a result. Both routes carry this listener
 * along, so the later tasks can read the account, the clearLocalData choice and the caller's
 * callback from it.
 */
package com.fx.module.account;

import android.content.DialogInterface;

import com.fx.iab.AppSku;

import config.FeatureFlags;

import billing.BooleanIntCallback;
import app.billing.BillingManager;

class LogOutDismissListener implements DialogInterface.OnDismissListener {
    final AppZalteroAccount account;
    final boolean clearLocalData;
    /**
     * May be null; LogOutDoneTask checks for null before calling it.
     */
    final BooleanIntCallback callback;

    LogOutDismissListener(AppZalteroAccount account, boolean clearLocalData, BooleanIntCallback callback) {
        this.account = account;
        this.clearLocalData = clearLocalData;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        account.showProgressDialog();
        // With the account feature on, the subscription product query supplies the result;
        // otherwise the terminal check does, and that route never reaches callback.
        if (FeatureFlags.isAccountFeatureEnabled()) {
            BillingManager.getInstance().queryProduct(AppSku.ZALTERO_SUBSCRIBE_MOBILE, false, false, new LogOutResultCallback(this));
        } else {
            account.checkTerminalActive(new LogOutFallbackCallback(this));
        }
    }
}
