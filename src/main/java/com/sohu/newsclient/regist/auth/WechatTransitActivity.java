/*
 * Transit activity that sends a WeChat auth request for the WechatAuthSession in AuthSessionHolder
 * and then detects the user's return. The first onResume sends the SendAuth request, or reports -5
 * and finishes when WeChat is not installed. The next onResume means the user has come back. If
 * BaseWXEntryActivity has not set isResp and the session has received no code, the return is
 * reported as -3. In both cases inProgress is cleared and the activity finishes.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Wechat授权登录跳转Activity
 * <p/>
 */
public class WechatTransitActivity extends Activity {

    private AuthSession authSession;
    /**
     * Set only after sendReq, so the resume that follows the trip to WeChat takes the return
     * branch.
     */
    private boolean 	requested = false;

    /**
     * Static and shared with BaseWXEntryActivity, which sets it to true when a response arrives.
     */
    public static boolean isResp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AuthSessionHolder.getInstance() == null || !(AuthSessionHolder.getInstance().getSession() instanceof WechatAuthSession)) {
            // 非法参数，返回
            finish();
        } else {
            authSession = AuthSessionHolder.getInstance().getSession();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!requested) {
            final IWXAPI wxApi = WXAPIFactory.createWXAPI(authSession.context, authSession.getConfig().appId, true);
            if (!wxApi.isWXAppInstalled()) {
                if (authSession.getCallback() != null) {
                    authSession.getCallback().onAuthError(-5);
                }
                authSession.inProgress = false;
                if (!isFinishing())
                    finish();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com.sohu.newsclient.test";
                wxApi.sendReq(req);
                requested = true;
            }
        } else {
            // back from WeChat.
            boolean codereceived = ((WechatAuthSession) authSession).isCodeReceived();
            if (!isResp && !codereceived) {
                if(authSession.getCallback() != null)
                    authSession.getCallback().onAuthError(-3);
            }
            authSession.inProgress = false;
            if (!isFinishing())
                finish();
        }
    }
}
