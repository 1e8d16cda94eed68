/*
 * Transit activity that runs a Weibo SSO authorization for the WeiboAuthSession in
 * AuthSessionHolder. onCreate builds AuthInfo from the session's AuthConfig and starts
 * SsoHandler.authorize with this activity as the listener. The result returns through
 * onActivityResult into authorizeCallBack, which leads to onComplete, onCancel or
 * onWeiboException. Each of these reports to the session and finishes, and onDestroy clears
 * InputMethodManager fields that still point to this activity's views.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.reflect.Field;

/**
 * Weibo授权登录跳转Activity
 * <p/>
 */
public class WeiboTransitActivity extends Activity implements WeiboAuthListener{
    private AuthSession authSession;
    private SsoHandler ssoHandler;

    /**
     * 修复InputMethodManager持有Activity引用导致的内存泄露
     *
     * @param context
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Finishes after forwarding any result, whether or not a listener callback has already
        // finished the activity.
        if (!isFinishing())
            finish();
    }

    @Override
    public void onCancel() {
        if (authSession.getCallback() != null) {
            authSession.getCallback().onAuthError(-3);
        }
        // A cancel reports -3. The exception path below reports -2.
        authSession.inProgress = false;
        if (!isFinishing())
            finish();
    }

    @Override
    public void onComplete(Bundle bundle) {
        final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        // A valid token passes the token, expires_in from the raw bundle, the literal "1" and the
        // uid to onAuthSuccess. An invalid token reports -4 and clears inProgress.
        if (token.isSessionValid()) {
            authSession.onAuthSuccess(token.getToken(), bundle.getString("expires_in"), "1", token.getUid());
        } else {
            if (authSession.getCallback() != null) {
                authSession.getCallback().onAuthError(-4);
            }
            authSession.inProgress = false;
        }
        if (!isFinishing())
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AuthSessionHolder.getInstance() == null || !(AuthSessionHolder.getInstance().getSession() instanceof WeiboAuthSession)) {
            // 非法参数，返回
            finish();
        } else {
            authSession = AuthSessionHolder.getInstance().getSession();
            final AuthConfig config = authSession.getConfig();
            AuthInfo authInfo = new AuthInfo(authSession.context, config.appKey, config.redirectUrl,
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write");
            ssoHandler = new SsoHandler(this, authInfo);
            ssoHandler.authorize(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 修复InputMethodManager导致的内存泄露
        fixInputMethodManagerLeak(this);

        super.onDestroy();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (authSession.getCallback() != null) {
            authSession.getCallback().onAuthError(-2);
        }
        authSession.inProgress = false;
        if (!isFinishing())
            finish();
    }

}
