/*
 * Web page for inviting friends to help, loaded in an X5 web view with a JavaScript bridge.
 * readIntentExtras reads the title, url, passphrase and invite-from-login flag. When the user is
 * already logged in and the page was not opened from login, it fetches a login ticket and hands it
 * to the InvitePresenter. Through the TokenCallback interface, onTokenReceived then adds the token
 * and user details to either the logged-in url or notLoginUrl. hasLoginReturned selects that
 * branch, and a matching login result from onActivityResult sets it before a new ticket is
 * fetched.
 */
package com.calrilin.assist.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.view.PresenterView;
import com.lantelix.commonlibrary.common.BundleKeys;
import com.lantelix.commonlibrary.common.presenter.BasePresenter;
import com.lantelix.commonlibrary.log.LogUtils;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.PreferenceUtils;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewPresenterActivity;

import java.util.Map;

public class AssistFriendActivity extends BaseX5WebViewPresenterActivity implements PresenterView.TokenCallback {
    private String passphrase;
    private Bundle extras;
    private boolean isInviteFromLogin;
    // 是否已经返回登录自动调起
    boolean hasLoginReturned;
    // 没有登录的url
    String notLoginUrl;

    @Override
    protected BasePresenter createPresenter() {
        return createInvitePresenter();
    }

    @Override
    protected void bindEvents() {
        // If the page was not opened from login and the user is logged in, nothing is shown here;
        // the page appears later from onTokenReceived.
        if (!isInviteFromLogin) {
            if (!AccountConfig.getInstance().isLoggedIn()) {
                runOnUiThread(new ShowNotLoginRunnable(this));
            }
        } else {
            runOnUiThread(new ShowInviteRunnable(this));
        }
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * createPresenter delegates to this factory, and passTicket relies on the presenter being an
     * InvitePresenter.
     */
    protected InvitePresenter createInvitePresenter() {
        return new InvitePresenter();
    }


    @Override
    public void initViews() {
        // Page JavaScript reaches AssistWebJsInterface under the name "AndroidWebView".
        webView.addJavascriptInterface(new AssistWebJsInterface(this), "AndroidWebView");
    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Stored credentials count only if both the username and the password are non-empty. They are
     * added to the common account params and posted to the ticket endpoint. Otherwise the current
     * account's tgt is submitted directly.
     */
    private void loginAndFetchTicket(Context context) {
        Map<String, Object> p = AccountParams.getParams();
        String userName = PreferenceUtils.getInstance(context).getString(BundleKeys.KEY_USERNAME);
        String pswd = PreferenceUtils.getInstance(context).getString(BundleKeys.KEY_PASSWORD);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pswd)) {
            p.put("username", userName);
            p.put("password", pswd);
            HttpManager.getInstance().post("https://sso.pdfreader.example/v1/tickets", p, new TicketCallback(this, false));
        } else {
            passTicket(AccountConfig.getInstance().getAccountInfo().tgt);
        }
    }

    private void passTicket(String ticket) {
        ((InvitePresenter) presenter).submitTicket(ticket);
    }

    /**
     * 读取intent 带的额外数据
     */
    @Override
    public void readIntentExtras() {
        // Reset so the first token received goes to the logged-in branch of onTokenReceived.
        hasLoginReturned = false;
        // The launching intent must carry extras, since the bundle is read without a null check.
        extras = getIntent().getExtras();
        title = extras.getString(BundleKeys.KEY_TITLE);
        url = extras.getString(BundleKeys.KEY_URL);
        passphrase = extras.getString(BundleKeys.KEY_PASSPHRASE);
        isInviteFromLogin = extras.getBoolean(BundleKeys.KEY_IS_INVITE_FROM_LOGIN);
        // 只有已经登录的情况下调用
        if (!isInviteFromLogin && AccountConfig.getInstance().isLoggedIn()) {
            loginAndFetchTicket(this);
        }
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
    }

    @Override
    public void onTokenReceived(VipTokenEntity content) {
        if (!hasLoginReturned) {
            StringBuilder builder = new StringBuilder();
            builder.append(url).append("?")
                    .append("token=").append(content.token)
                    .append("&helperName=").append(AccountSession.getInstance().getCurrentSession().userInfoEntity.nickname)
                    .append("&avatar=").append(AccountSession.getInstance().getCurrentSession().userInfoEntity.figure1)
                    .append("&passphrase=").append(passphrase == null ? "" : passphrase)
                    .append("&deviceId=").append(AccountConfig.getInstance().getDeviceId())
                    .append("&userId=").append(AccountSession.getInstance().getCurrentSession().userInfoEntity.userId);

            url = builder.toString();
            // 只记录页面地址，不记录带 token 的参数
            LogUtils.log("h5Url:" + url.substring(0, url.indexOf('?')));
            runOnUiThread(new ShowLoginUrlRunnable(this));
        } else {
            LogUtils.log("未登录");
            // notLoginUrl must already hold the page address. Unlike the logged-in url, it gets
            // only the token, avatar and userId.
            notLoginUrl = notLoginUrl + "?token=" + content.token + "&avatar=" + AccountSession.getInstance().getCurrentSession().userInfoEntity.figure1
                    + "&userId=" + AccountSession.getInstance().getCurrentSession().userInfoEntity.userId;
            runOnUiThread(new ShowNotLoginUrlRunnable(this));
        }
    }

    /**
     * activity返回时进行通知
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this one request and result code pair triggers the login follow-up.
        if (requestCode == 61060 && resultCode == 61200) {
            // 进行登录自动调起处理逻辑
            LogUtils.log("助力邀请登录回调");
            // Set before the ticket fetch, so the token that comes back takes the not-logged-in
            // branch.
            hasLoginReturned = true;
            // The SDK refresh is skipped when no SDK manager exists.
            if (AppContext.getInstance().getSdkManager() != null) {
                AppContext.getInstance().getSdkManager().refresh();
            }
            loginAndFetchTicket(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers onBackPressed; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
