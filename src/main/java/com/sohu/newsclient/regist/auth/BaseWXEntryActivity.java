/*
 * Base activity that receives WeChat SDK callbacks. onCreate picks up a pending WechatAuthSession
 * from AuthSessionHolder, creates the IWXAPI and passes it the launching intent; onNewIntent does
 * the same for later intents. WeChat then calls onReq or onResp. onResp turns an auth response
 * into an error code on the callback, or passes the auth code to the session, then clears the
 * session's inProgress and sets WechatTransitActivity.isResp so that activity does not report a
 * cancel when it resumes. Subclasses supply the app id and can turn off the API or the automatic
 * finish.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调Activity的基类
 * <p/>
 */
public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 微信OpenAPI */
    protected IWXAPI wxApi;
    /**
     * Stays null unless the holder's session is a WechatAuthSession. In that case onResp skips
     * result handling and only finishes.
     */
    private WechatAuthSession authSession;

    protected abstract String getAppId();

    /**
     * 是否初始化WXAPI，默认为初始化
     * 
     * @return WXAPI是否初始化
     */
    protected boolean isWxApiEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AuthSessionHolder.getInstance() != null && AuthSessionHolder.getInstance().getSession() instanceof WechatAuthSession) {
            authSession = (WechatAuthSession) AuthSessionHolder.getInstance().getSession();
        }
        if (isWxApiEnabled()) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(this, getAppId(), true);
            // 将该app注册到微信
            if (wxApi.isWXAppInstalled()) {
                // Registration happens only when WeChat is installed, but the intent is handled
                // either way.
                wxApi.registerApp(getAppId());
            }
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the latest one.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    protected boolean shouldFinishOnReq() {
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (shouldFinishOnReq()) {
            finish();
        }
    }

    protected boolean shouldFinishOnResp() {
        return true;
    }

    @Override
    public void onResp(BaseResp resp) {
        // 1. check auth type
        // 2. check auth result
        // 3. notify result
        if (authSession != null && resp instanceof SendAuth.Resp) {
            // Maps the result: denied gives -4, user cancel gives -3, success passes the auth code
            // to the session, and any other code gives -2.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    if (authSession.getCallback() != null) {
                        authSession.getCallback().onAuthError(-4);
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    if (authSession.getCallback() != null) {
                        authSession.getCallback().onAuthError(-3);
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_OK: {
                    authSession.handleAuthCode(((SendAuth.Resp) resp).code);
                    break;
                }
                default: {
                    if (authSession.getCallback() != null) {
                        authSession.getCallback().onAuthError(-2);
                    }
                    break;
                }
            }
            // Set after every auth response, including errors, so that WechatTransitActivity's
            // resume check sees that an answer arrived.
            WechatTransitActivity.isResp = true;
            authSession.inProgress = false;
        }
        // Finishes even for responses that are not auth responses or that have no session.
        if (shouldFinishOnResp()) {
            finish();
        }
    }
}
