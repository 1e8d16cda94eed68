/*
 * Handles calls from the sign-in page's script, which reaches it under the name "external".
 * DispatchFun maps an action name to a code and returns a string result, with "" for no result or
 * any failure. A successful SetUserIdAndUserToken runs the whole login sequence in order on the
 * bridge's own thread, which Android keeps off the UI thread, so it can block while licenses and
 * the subscription are fetched.
 */
package com.ralderia.module.connectpdf.account;

import android.webkit.JavascriptInterface;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppUtil;
import com.ralderia.config.HostConfig;
import com.ralderia.iab.store.IapModule;
import com.ralderia.module.connectpdf.ConnectedPdfUrls;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.json.JSONTokener;

// Bridge exposed to the login web page as "external"
class LoginJavaScriptObject {

    /**
     * The account whose package-private fields the login writes directly.
     */
    final AppZalteroAccount outter;

    LoginJavaScriptObject(AppZalteroAccount account) {
        outter = account;
    }

    /**
     * Only logs the page's logout message.
     */
    @JavascriptInterface
    public void logout(String arg) {
        Logger.warn("HTML LOG",
                "--- ### HTJS, HTML LOGOUT ### --- " + arg);
        if (arg
                .contains("externalDispatchFun(\"ConnectedPDF\", \"SetUserIdAndUserToken\",")) {
        }
    }

    @JavascriptInterface
    public String DispatchFun(String group, String action, String json) {

        Logger
                .warn("HTML",
                        "--- ### HTJS, LOGIN , HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n["
                                + group + "::" + action + "]");
        // A missing group or action gets an empty result without further handling.
        if (group == null || group.length() <= 0 || action == null
                || action.length() <= 0)
            return "";

        try {
            int callbackid = -1;

            // Unknown actions keep code -1, fall into the default branch and return "".
            switch (action) {
                case "GetLastestLoginEmail":
                    callbackid = 0;
                    break;
                case "SetUserIdAndUserToken":
                    callbackid = 2;
                    break;
                case "IsRemember":
                    callbackid = 1;
                    break;
                case "openWebPage":
                    callbackid = 3;
                    break;
                case "GetEnterpPageDefaultDisplayHost":
                    callbackid = 4;
                    break;
            }

            String re = null;

            switch (callbackid) {
                case 0:
                    re = outter.getEmail() == null ? "" : outter.getEmail();
                    break;
                case 1:
                    break;
                case 2:
                    // Login proceeds only when the token, an email or mobile, is_remember and
                    // login_host are all present; otherwise nothing changes.
                    JSONObject info = (JSONObject) new JSONTokener(json)
                            .nextValue();
                    if (!info.isNull("access_token")
                            && (!info.isNull("user_email") || !info.isNull("userMobile")) && !info.isNull("is_remember") && !info.isNull("login_host")) {
                        String loginHost = info.getString("login_host");
                        // The host is switched only when it differs from the current one, and is
                        // then set in both cases.
                        if (!AppUtil.isEqual((CharSequence) loginHost,
                                (CharSequence) HostConfig
                                        .getHost())) {
                            HostConfig.switchHost(loginHost,
                                    null);
                        }

                        HostConfig
                                .setHost(loginHost);

                        if (outter.webView != null) {
                            String url = ConnectedPdfUrls.getInstance().getUrl(
                                    "fcp_user_signout_new");
                            // Tagging the WebView makes loadLoginPage build a new one next time,
                            // while the web session is signed out in the background.
                            outter.webView.setTag(url);
                            AppInstance.getInstance().getTaskManager()
                                    .runInBackground(new SignOutTask(this, url));
                        }

                        outter.accessToken = info.getString("access_token");
                        if (!info.isNull("user_email")) {
                            outter.email = info
                                    .getString("user_email");
                        }
                        if (!info.isNull("userMobile")) {
                            outter.phone = info.getString("userMobile");
                        }
                        if (!info.isNull("login_host_name")) {
                            outter.loginHostName = info
                                    .getString("login_host_name");
                        }
                        if (!info.isNull("lastlogintime")) {
                            outter.lastLoginTime = info.getString("lastlogintime");
                        }
                        Date now = new Date();
                        // Order matters: the profile is fetched, then the thread waits on the
                        // latch for the license refresh, then the subscription check blocks, the
                        // token is refreshed and the account synced, and only then is the UI told
                        // login finished.
                        outter.fetchUserInfo(outter.accessToken);
                        final CountDownLatch cdl = new CountDownLatch(1);
                        ((IapModule) AppInstance.getInstance().getModule(
                                "Zaltero_IAP"))
                                .refreshLicenses(new IapReadyCallback(this, cdl));
                        cdl.await();
                        outter.checkSubscription(outter.accessToken);
                        outter.refreshToken(outter.accessToken, 1, null);

                        outter.syncAccount(true, false);

                        AppInstance.getInstance().getTaskManager()
                                .runOnUiThread(new LoginFinishedRunnable(this));
                    }
                    break;

                case 3:
                    AppInstance.getInstance().getTaskManager()
                            .runOnUiThread(new OpenWebPageRunnable(this, json));
                    break;

                case 4:
                    // Returns the current host when it is an enterprise host, otherwise the
                    // default enterprise host.
                    re = HostConfig.isEnterprise() ? HostConfig
                            .getHost()
                            : HostConfig.getDefaultEnterpriseHost();
                    break;
                default:

            }

            // Cases 1, 2 and 3 leave re null and so return "".
            if (re != null) {
                return re;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }


}
