/*
 * Transit activity that runs a QQ login through the Tencent SDK for the QqAuthSession held in
 * AuthSessionHolder. onCreate starts the login with a QqAuthListener. The SDK result comes back
 * through onActivityResult into Tencent.onActivityResultData, which calls that listener. The
 * listener only posts messages to QqResultHandler: 0 for complete, 1 for error, 2 for cancel. The
 * handler then reports success or an error code to the session and finishes the activity.
 */
package com.sohu.newsclient.regist.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * QQ授权登录跳转Activity
 * <p/>
 */
public class QQTransitActivity extends Activity {

    private QqAuthSession authSession;

    /**
     * Built as the activity is instantiated, so it uses that thread's looper, and listener results
     * are handled there.
     */
    private QqResultHandler resultHandler = new QqResultHandler(this);

    private QqAuthListener authListener;
    /**
     * Filled from the login response just before onAuthSuccess receives them.
     */
    private String accessToken;
    private String openId;
    private String expiresIn;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录及应用吧请求的返回
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a QQ session there is nothing to log in for, so the activity closes immediately.
        if (AuthSessionHolder.getInstance() == null || !(AuthSessionHolder.getInstance().getSession() instanceof QqAuthSession)) {
            // 非法参数，返回
            finish();
        } else {
            authSession = (QqAuthSession) AuthSessionHolder.getInstance().getSession();
            Tencent tencent = Tencent.createInstance(authSession.getConfig().appId, authSession.context);
            // An invalid session is logged out first, so login starts from a cleared state.
            if (!tencent.isSessionValid()) {
                tencent.logout(this);
            }
            authListener = new QqAuthListener(resultHandler);
            tencent.login(this, "all", authListener);
        }
    }

    /** QQ回调业务处理Handler */
    private static class QqResultHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive. Messages
         * that arrive after it is collected are ignored.
         */
        private WeakReference activityRef;

        public QqResultHandler(QQTransitActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QQTransitActivity activity = (QQTransitActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0: {
                        // A completed login with a response parses three fields; optString yields
                        // an empty string for a missing key. Those fields go to onAuthSuccess
                        // along with the literal "6". A completed login with no response is
                        // treated as error -2, and inProgress is cleared.
                        if (msg.obj != null) {
                            JSONObject authResultJson = (JSONObject) msg.obj;
                            activity.expiresIn = authResultJson.optString("expires_in");
                            activity.openId = authResultJson.optString("openid");
                            activity.accessToken = authResultJson.optString("access_token");
                            activity.authSession.onAuthSuccess(activity.accessToken, activity.expiresIn, "6", activity.openId);
                        } else {
                            if (activity.authSession.getCallback() != null) {
                                activity.authSession.getCallback().onAuthError(-2);
                            }
                            activity.authSession.inProgress = false;
                        }
                        activity.finish();
                        break;
                    }
                    // An SDK error gives -2; a cancel below gives -3. Both clear inProgress and
                    // finish.
                    case 1: {
                        if (activity.authSession.getCallback() != null) {
                            activity.authSession.getCallback().onAuthError(-2);
                        }
                        activity.authSession.inProgress = false;
                        activity.finish();
                        break;
                    }
                    case 2: {
                        if (activity.authSession.getCallback() != null) {
                            activity.authSession.getCallback().onAuthError(-3);
                        }
                        activity.authSession.inProgress = false;
                        activity.finish();
                        break;
                    }
                }
            }
        }
    }

    /** QQ授权登录监听器 */
    private static class QqAuthListener implements IUiListener {

        private Handler handler;

        public QqAuthListener(Handler handler) {
            this.handler = handler;
        }

        // 其中Object为一个JSONObject，包含openid、access_token、expires_in等字段
        @Override
        public void onComplete(Object response) {
            // The response object is forwarded unchanged as msg.obj, and the handler reads it as a
            // JSONObject.
            handler.sendMessage(Message.obtain(handler, 0, response));
        }

        @Override
        public void onError(UiError uiError) {
            handler.sendMessage(Message.obtain(handler, 1));
        }

        @Override
        public void onCancel() {
            handler.sendMessage(Message.obtain(handler, 2));
        }
    }
}
