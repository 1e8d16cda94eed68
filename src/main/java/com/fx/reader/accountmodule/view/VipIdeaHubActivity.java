/*
 * Loads a membership web payment page. The URL is built from the intent extras plus device,
 * version and channel parameters. With a recorded login the user is signed in again and the page
 * loads once a token is appended; otherwise it loads at once. External wallet links go to the
 * system. On the "huawei" channel, the order and consume callbacks drive PayManager and share
 * payListener and the stored order with onActivityResult. Outcomes are reported through local
 * broadcasts and result code 62200, and leaving may first show a one-time exit dialog controlled
 * by persisted preference flags.
 */
package com.fx.reader.accountmodule.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.fx.reader.accountmodule.constants.AccountActions;
import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.pay.PayListener;
import com.fx.reader.accountmodule.pay.PayManager;
import com.fx.reader.accountmodule.presenter.AccountPresenter;
import com.tencent.smtt.sdk.WebView;
import com.lantelix.commonlibrary.base.BundleKeys;
import com.lantelix.commonlibrary.base.billing.BillingHelper;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpUtils;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.DeviceUtils;
import com.lantelix.commonlibrary.utils.PreferenceUtils;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.FlagDialog;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewPresenterActivity;

import java.util.Map;

@Route(path = "/accountmodule/vipideahubactivity")
public class VipIdeaHubActivity extends BaseX5WebViewPresenterActivity implements PresenterView.PayView {

    /**
     * Launch extras, read again by onPayResult and onBackPressed to see whether EXTRA_FROM equals
     * FROM_NEED_RESULT.
     */
    private Bundle intentExtras;
    String urlMd5;
    private BillingHelper billingHelper;
    /**
     * Set in onHuaWeiOrder; onActivityResult reads its sum, id and name for request codes 4001 and
     * 4005, so it must be set before those arrive.
     */
    private HuaWeiOrderEntity huaWeiOrder;
    String token;
    /**
     * Becomes true when request 61050 returns 61200, so that a later back press finishes with
     * result 62200.
     */
    boolean returnedFromPay = false;
    PayListener payListener = new IdeaHubPayListener(this);

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter4();
    }

    /**
     * The onTicketReceived cast depends on this returning an AccountPresenter.
     */
    protected AccountPresenter<PresenterView.PayView> createPresenter4() {
        return new AccountPresenter<>();
    }

    @Override
    public void readIntentExtras() {
        intentExtras = getIntent().getExtras();
        title = intentExtras.getString(BundleKeys.KEY_TITLE);
        url = intentExtras.getString(BundleKeys.KEY_URL);
        String parseUrl = intentExtras.getString(BundleKeys.KEY_EXTRA);

        String clientType;
        if (DeviceUtils.isPad(AccountConfig.getInstance().getContext())) {
            clientType = "pad";
        } else {
            clientType = "mobile";
        }

        // For example, channel "huawei" gives paytype=1 and "vivo" gives paytype=0.
        int payType = AccountConfig.getInstance().getChannel().equals("huawei") ? 1 : 0;
        // Parameters are appended with '&', so the incoming URL must already hold a query. The
        // extra parameter is added only when KEY_EXTRA is non-empty.
        if (TextUtils.isEmpty(parseUrl)) {
            url = url + "&agent=" + AccountConfig.getInstance().getChannel() + "&version=" + AppUtils.getVersionName(this)
                    + "&productname=" + AccountConfig.getInstance().getProductName() + "&system=android&syversion="
                    + android.os.Build.VERSION.SDK_INT + "&clientbrand="
                    + android.os.Build.BRAND + "&clienttype=" + clientType + "&paytype=" + payType + "&newversion=2020-06-19";
        } else {
            url = url + "&agent=" + AccountConfig.getInstance().getChannel() + "&version=" + AppUtils.getVersionName(this)
                    + "&productname=" + AccountConfig.getInstance().getProductName() + "&system=android&syversion="
                    + android.os.Build.VERSION.SDK_INT + "&clientbrand="
                    + android.os.Build.BRAND + "&clienttype=" + clientType + "&paytype=" + payType + "&extra=" + parseUrl + "&newversion=2020-06-19";
        }

        // Loading is left to bindEvents and onTokenReceived.
        setAutoLoadUrl(false);
    }

    @Override
    public void initViews() {
        urlMd5 = StringUtils.getMd5(url, "md");
        // The interface object is reachable from page scripts as AndroidWebView.
        webView.addJavascriptInterface(new IdeaHubWebAppInterface(this), "AndroidWebView");
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, final String url) {
        // Returning true keeps wallet links out of the web view. If opening one throws, a toast
        // asks the user to check that the app is installed and signed in.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查微信是否安装登录");
            }
            return true;
        }
        // This is a contains test, so the scheme can appear anywhere in the URL.
        if (url.contains("alipays://platformapi")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查支付宝是否安装登录");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void bindEvents() {
        // A recorded login makes the page wait for a token before loading; without one, the URL
        // loads immediately.
        if (AccountConfig.getInstance().isLoggedIn()) {
            loginWithStoredAccount(this);
        } else {
            webView.loadUrl(url);
        }

        // Each call creates and starts a new helper, including the repeat call from
        // onActivityResult.
        billingHelper = BillingHelper.create(this);
        billingHelper.setListener(new IdeaHubBillingListener(this));
        billingHelper.start();
    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Besides forwarding the ticket, the "huawei" channel also queries existing purchases.
     */
    private void onTicketReceived(String ticket) {
        ((AccountPresenter) presenter).onTicketReceived(ticket);

        if (AccountConfig.getInstance().getChannel().equals("huawei")) {
            PayManager.getInstance().queryPurchases(this, payListener);
        }
    }

    /**
     * Both the stored username and password must be non-empty for the post to the ticket endpoint.
     * Otherwise the tgt from the user info serves as the ticket.
     */
    private void loginWithStoredAccount(Context context) {
        Map<String, Object> request = AccountParams.getParams();
        String username = PreferenceUtils.getInstance(context).getString(BundleKeys.KEY_USERNAME);
        String password = PreferenceUtils.getInstance(context).getString(BundleKeys.KEY_PASSWORD);

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            request.put("username", username);
            request.put("password", password);

            HttpUtils.getInstance().post("https://sso.pdfapp.example/v1/tickets", request, new IdeaHubLoginCallback(this, false));
        } else {
            onTicketReceived(AccountConfig.getInstance().getUserInfo().tgt);
        }
    }

    @Override
    public void onTokenReceived(VipTokenEntity VipTokenEntity) {
        // The token goes after every earlier parameter, and the page reloads with it.
        token = VipTokenEntity.token;
        url += "&token=" + VipTokenEntity.token;
        webView.loadUrl(url);
    }

    @Override
    public void onPayResult(boolean isSuccess) {
        // Success sends ACTION_PAY_SUCCESS and failure sends ACTION_PAY_CANCEL, but only for a
        // caller that set FROM_NEED_RESULT.
        if (null != intentExtras && !TextUtils.isEmpty(intentExtras.getString(AccountActions.EXTRA_FROM))
                && intentExtras.getString(AccountActions.EXTRA_FROM).equals(AccountActions.FROM_NEED_RESULT)) {
            Intent intent = new Intent();
            if (isSuccess) {
                intent.setAction(AccountActions.ACTION_PAY_SUCCESS);
            } else {
                intent.setAction(AccountActions.ACTION_PAY_CANCEL);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Failure also broadcasts ACTION_PAY_FAIL unconditionally, while success only sets result
        // 62200; the activity finishes either way.
        if (isSuccess) {
            setResult(62200);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.setAction(AccountActions.ACTION_PAY_FAIL);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The flag dialog is shown once before leaving the page
        if (PreferenceUtils.getInstance(this).getBoolean(BundleKeys.KEY_SHOW_FLAG_DIALOG, true)
                && PreferenceUtils.getInstance(this).getBoolean(BundleKeys.KEY_FLAG_DIALOG_FIRST_TIME, true)) {
            // Shown on the first back press while both flags are still true. The first-time flag
            // is then saved as false, so later presses go through onBackPressed.
            showExitDialog();
            PreferenceUtils.getInstance(this).putBoolean(BundleKeys.KEY_FLAG_DIALOG_FIRST_TIME, false);
            return false;
        } else {
            onBackPressed();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Released before any branch, even if the exit dialog keeps the page open.
        if (null != billingHelper) {
            billingHelper.release();
        }

        // A return from request 61050 closes the page with result 62200 and no cancel broadcast.
        if (returnedFromPay) {
            setResult(62200);
            finish();
        } else {
            if (null != intentExtras && !TextUtils.isEmpty(intentExtras.getString(AccountActions.EXTRA_FROM))
                    && intentExtras.getString(AccountActions.EXTRA_FROM).equals(AccountActions.FROM_NEED_RESULT)) {
                Intent resultIntent = new Intent();
                resultIntent.setAction(AccountActions.ACTION_PAY_CANCEL);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            }

            // Only users who are not logged in can meet the one-time exit dialog here.
            if (AccountSession.getInstance().isLogin()) {
                super.onBackPressed();
            } else {
                if (PreferenceUtils.getInstance(this).getBoolean(BundleKeys.KEY_SHOW_FLAG_DIALOG, true)
                        && PreferenceUtils.getInstance(this).getBoolean(BundleKeys.KEY_FLAG_DIALOG_FIRST_TIME, true)) {
                    showExitDialog();
                    PreferenceUtils.getInstance(this).putBoolean(BundleKeys.KEY_FLAG_DIALOG_FIRST_TIME, false);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    private void showExitDialog() {
        FlagDialog dialog = new FlagDialog(this);
        dialog.setFlagListener(new IdeaHubExitListener(this));
        dialog.show();
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onHuaWeiOrder(HuaWeiOrderEntity huaWeiOrderEntity) {
        // The order is kept for onActivityResult before the purchase starts.
        this.huaWeiOrder = huaWeiOrderEntity;
        PayManager.getInstance().purchase(this, huaWeiOrderEntity.orderSum, huaWeiOrderEntity.orderId, huaWeiOrderEntity.productName, payListener);
    }

    @Override
    public void onConsumePurchase(String purchaseToken, boolean isConsume) {
        Logger.debug("============doConsumePurchase");

        PayManager.getInstance().consumePurchase(this, purchaseToken, payListener, isConsume);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 63001 counts only with result 63200 and request 61050 only with 61200; other
        // pairs are left to the base class.
        if (requestCode == 4001
                || requestCode == 4005) {
            PayManager.getInstance().handleActivityResult(requestCode, resultCode, data, this, huaWeiOrder.orderSum, huaWeiOrder.orderId, huaWeiOrder.productName, payListener);
        } else if (requestCode == 63001 && resultCode == 63200) {
            onPayResult(true);
        } else if (requestCode == 61050 && resultCode == 61200) {
            returnedFromPay = true;
            bindEvents();
        }
    }
}
