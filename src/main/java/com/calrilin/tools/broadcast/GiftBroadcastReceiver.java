/*
 * Listens on the app-local broadcast manager for gift actions. Two of the actions open a
 * GiftDialog of the matching type over the top activity. The dismiss and close actions ask the
 * most recently shown dialog to close and open the local home screen. register must be called
 * before any broadcast can arrive, and each dialog gets a back reference to this receiver.
 */
package com.calrilin.tools.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calrilin.tools.dialog.GiftDialog;
import com.lantelix.commonlibrary.config.BundleKeys;
import com.lantelix.commonlibrary.utils.ActivityStack;

/**
 * Description : 礼品广播
 */
public class GiftBroadcastReceiver extends BroadcastReceiver {
    /**
     * Created on the first register call; each later call adds the same four actions again and
     * registers once more.
     */
    private IntentFilter intentFilter;
    private GiftDialog giftDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The second branch uses the same constant both as the action it matches and as the gift
        // type it passes on.
        if (BundleKeys.ACTION_HIGH_PRICE_GIFT.equals(action)) {
            showGiftDialog(BundleKeys.GIFT_HIGH_PRICE);

        } else if (BundleKeys.GIFT_MISSING_FEATURE.equals(action)) {
            showGiftDialog(BundleKeys.GIFT_MISSING_FEATURE);

        } else if (BundleKeys.ACTION_DISMISS_GIFT.equals(action) || BundleKeys.ACTION_CLOSE_GIFT.equals(action)) {
            // Does nothing until this receiver has shown a dialog at least once.
            if (giftDialog != null)
                giftDialog.openLocalHome();
        }
    }

    private void showGiftDialog(String type) {
        // With no activity on the stack, no dialog is built and giftDialog keeps its previous
        // value.
        if (ActivityStack.getInstance().getTopActivity() != null) {
            giftDialog = new GiftDialog(ActivityStack.getInstance().getTopActivity(), type);
            giftDialog.setReceiver(this);
            giftDialog.show();
        }
    }

    public void register(Context context) {
        if (intentFilter == null)
            intentFilter = new IntentFilter();
        intentFilter.addAction(BundleKeys.ACTION_HIGH_PRICE_GIFT);
        intentFilter.addAction(BundleKeys.GIFT_MISSING_FEATURE);
        intentFilter.addAction(BundleKeys.ACTION_DISMISS_GIFT);
        intentFilter.addAction(BundleKeys.ACTION_CLOSE_GIFT);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }
}
