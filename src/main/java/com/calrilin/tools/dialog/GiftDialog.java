/*
 * Shows a gift offer that cannot be cancelled, logging an impression event for the given gift type
 * as it is built. Accepting logs an accept event and clears two gift preference flags. For a
 * logged-in account it then closes the dialog and sends the gift request; otherwise it opens the
 * account screen for a result. The close icon has its own listener. openLocalHome, called by the
 * broadcast receiver, closes the dialog and shows the local home module.
 */
package com.calrilin.tools.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.calrilin.net.gift.GiftRequest;
import com.calrilin.tools.broadcast.GiftBroadcastReceiver;
import com.ralderia.app.AppContext;
import com.ralderia.home.local.LocalModule;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.lantelix.commonlibrary.config.BundleKeys;
import com.lantelix.commonlibrary.utils.EventTracker;
import com.lantelix.commonlibrary.utils.SharedPrefUtils;

import java.util.Objects;

/**
 * Description : 礼品对话框
 */
public class GiftDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Compared with equals against the BundleKeys constants during construction, so it must be
     * non-null.
     */
    String giftType;
    GiftBroadcastReceiver receiver;
    Context context;

    AlertDialog giftDialog;

    public GiftDialog(Context context, String giftType) {
        super(context);
        this.context = context;
        this.giftType = giftType;

        //去掉AlertDialog默认的白色背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_gift, null);
        Button buttonCoupon = view.findViewById(R.id.btn_receive_coupon);
        LinearLayout dialogLayout = view.findViewById(R.id.ll_background);
        ImageView close_iv = view.findViewById(R.id.iv_gift_close);
        // Runs before setView. A type matching none of the four constants logs nothing and keeps
        // the layout's own background.
        applyBackground(dialogLayout);
        buttonCoupon.setOnClickListener(this);

        setView(view);
        setCancelable(false);
        // Closing through the icon is handled by GiftCloseClickListener, which is given this
        // dialog.
        close_iv.setOnClickListener(new GiftCloseClickListener(this));
    }

    /**
     * For GIFT_MISSING_FEATURE, for example, its impression event is logged and the same
     * background drawable used by every branch is set, so the branches differ only in the logged
     * event.
     */
    private void applyBackground(LinearLayout layout) {
        if (giftType.equals(BundleKeys.GIFT_HIGH_PRICE)) {
            EventTracker.getInstance().onEvent("New_Privatepackagepop-updisplay_selecthighprice");
            layout.setBackgroundResource(R.drawable.dialog_background_gift_two);

        } else if (giftType.equals(BundleKeys.GIFT_HAVE_A_LOOK)) {
            EventTracker.getInstance().onEvent("New_Specialgiftpackagepopupdisplay_choosetohavealook");
            layout.setBackgroundResource(R.drawable.dialog_background_gift_two);

        } else if (giftType.equals(BundleKeys.GIFT_MISSING_FEATURE)) {
            EventTracker.getInstance().onEvent("New_OfferPackpop-updisplay_selectmissingfeatures");
            layout.setBackgroundResource(R.drawable.dialog_background_gift_two);

        } else if (giftType.equals(BundleKeys.GIFT_USELESS_PAID_USER)) {
            EventTracker.getInstance().onEvent("New_PrivatePackpop-updisplay_Uselesspayingusers");
            layout.setBackgroundResource(R.drawable.dialog_background_gift_two);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_receive_coupon) {
            onReceiveCoupon();
        }
    }

    final void onReceiveCoupon() {
        trackAccept();
        // Both flags are cleared before the login check, so they stay cleared even when the
        // account screen opens instead of the request.
        SharedPrefUtils.getInstance(context).saveBoolean(BundleKeys.KEY_GIFT_PENDING, false);
        SharedPrefUtils.getInstance(context).putBoolean(BundleKeys.KEY_SHOW_GIFT, false);
        requestGift();
    }

    /**
     * 打开本地页面
     */
    public void openLocalHome() {
        // dismissDialogs only closes what is still showing, so calling this after the dialog is
        // already gone still just opens home.
        dismissDialogs();
        LocalModule localApp = (LocalModule) AppContext.getInstance().getModule("local");
        localApp.showHome();
    }

    public void requestGift() {
        if (AccountSession.getInstance().isLogin()) {
            // The dialog closes before the request starts, and GiftRequestCallback, which holds
            // this dialog, handles the outcome.
            dismissDialogs();
            new GiftRequest().requestGift(giftType, new GiftRequestCallback(this));
        } else {
            // The cast requires the dialog to have been built with an Activity context. 61011 is
            // the request code that activity gets back with the result.
            AccountSession.getInstance().navigateForResult((Activity) context, 61011, "/accountmodule/accountactivity");
        }
    }

    private void dismissDialogs() {
        if (isShowing()) dismiss();
        // The isShowing checks make repeated calls do nothing once everything is closed.
        if (giftDialog != null && giftDialog.isShowing()) giftDialog.dismiss();
    }

    private void trackAccept() {
        if (giftType.equals(BundleKeys.GIFT_HIGH_PRICE)) {
            EventTracker.getInstance().onEvent("New_Specialgiftpackagepopup_selecthighprice_clicktoaccept");
        } else if (giftType.equals(BundleKeys.GIFT_HAVE_A_LOOK)) {
            EventTracker.getInstance().onEvent("New_Specialgiftpackagepop-upwindow_choosetohavealook_clicktoaccept");
        } else if (giftType.equals(BundleKeys.GIFT_MISSING_FEATURE)) {
            EventTracker.getInstance().onEvent("New_PrivatePackPopup_SelectMissingFeatures_Clicktoaccept");
        } else if (giftType.equals(BundleKeys.GIFT_USELESS_PAID_USER)) {
            EventTracker.getInstance().onEvent("New_PrivatePackPopup_Uselesspaidusers_Clicktoaccept");
        }
    }

    public void setReceiver(GiftBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
