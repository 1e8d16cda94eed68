package com.fx.module.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultCallback;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.module.cpdf.jscore.JSC_Util;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import app.module.AppController;
import app.ModuleManager;
import config.FeatureFlags;
import app.log.AppLog;
import ui.ViewPanel;
import app.ui.support.CommonUtil;
import app.net.download.WebUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppZalteroAccount extends ModuleManager.ModuleBase {
    private String fullName;
    private String loginHostName;
    private String lastLoginTime;
    private String region;
    private String regionApiHost;
    private int screenWidth;
    private int screenHeight;
    private int screenOrientation;
    private String enterpriseId;
    ToolbarItem backToolbarItem;
    ToolbarItem titleToolbarItem;
    ViewPanel viewPanel;
    View rootView;
    private RelativeLayout contentLayout;
    private UIBaseBar topBar;
    private RelativeLayout headerLayout;
    private RelativeLayout bodyLayout;
    private WebView webView;
    private ProgressDialog progressDialog;
    String accessToken;
    private String refreshToken;
    String userId;
    String userEmail;
    private String phone;
    private String userName;

    WebView loginWebView = null;
    ProgressBar progressBar = null;
    private final int defaultHeight;

    class LoginJavaScriptObject {

        @JavascriptInterface
        public String DispatchFun(final String classC, String decription, final String args) {
            // login info carries tokens, keep them out of the log
            String logArgs = "SetUserIdAndUserToken".equals(decription) ? "***" : args;
            AppLog.d("HTML", "--- ### HTJS, LOGIN , HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n["
                    + classC + "::" + decription + "]" + "\nargs = " + logArgs);
            if (null != classC && (classC.length() > 0) && null != decription && (decription.length() > 0)) {
                switch (decription) {
                    case "SetUserIdAndUserToken": {
                        SetUserIdAndUserTokenImp(args);
                    }
                    break;

                    case "GetEnterpPageDefaultDisplayHost": {
                        if (FeatureFlags.hasCustomHost())
                            return FeatureFlags.getLoginHost();
                        return FeatureFlags.getDefaultHost();
                    }
                    case "startGoogleLogin": {
                        try {
                            JSONTokener jsonParser = new JSONTokener(args);
                            JSONObject googleLoginInfo = (JSONObject) jsonParser.nextValue();

                            String googleLoginUrl = googleLoginInfo.getString("googleLoginUrl");
                            String callBackHost = googleLoginInfo.getString("casLoginUrl");

                            if (loginWebView != null)
                                loginWebView.setTag(R.id.id_google_login_tag, callBackHost);

                            Activity cur_Activity = AppController.getInstance().getActivity();
                            CommonUtil.openLink(cur_Activity, googleLoginUrl, false);
                        } catch (Exception ex) {
                            AppLog.error("Login", ex.toString());

                        }
                    }
                    break;

                    case "GetLastestLoginEmail" : {
                        if(getUserEmail() == null)
                            return "" ;
                        return getUserEmail();
                    }

                    case "openWebPage" :
                    {
                        AppController.getInstance().getToolbar().post(new Runnable() {
                            @Override
                            public void run() {
                                JSC_Util.openUrl(CommonUtil.getCurrentActivity(CommonUtil.mainActivityId), " ", args, null) ;
                            }
                        });
                    }
                    break ;
                    default:
                        break;
                }

            }
            return "";
        }

        void SetUserIdAndUserTokenImp(String strInfo) {
            try {
                AppController.getInstance().getSettings().setLoginExpired(false) ;
                JSONTokener jsonParser = new JSONTokener(strInfo);
                JSONObject userInfo = (JSONObject) jsonParser.nextValue();
                if (!FeatureFlags.enterpriseEnabled || userInfo.isNull("access_token") || userInfo.isNull("is_enterprise")
                        || userInfo.getInt("is_enterprise") != 1) {

                    if (userInfo.isNull("access_token")
                            || (userInfo.isNull("user_email") && userInfo.isNull("userMobile"))
                            || userInfo.isNull("is_remember"))
                        return;
                    String loginHost = userInfo.getString("login_host");
                    if (!userInfo.isNull("individual_login_host")) {
                        loginHost = userInfo.getString("individual_login_host");
                    }
                    if (!JSC_Util.isSameHost(loginHost, FeatureFlags.getLoginHost())) {
                        FeatureFlags.changeLoginHost(loginHost, null);
                    }
                    FeatureFlags.saveLoginHost(loginHost);
                    if (loginWebView != null) {
                        final String strLogout = ServiceConfigManager.getInstance().getUrl("fcp_user_signout_new");
                        loginWebView.setTag(strLogout);
                        AppController.getInstance().getToolbar().postToUi(new Runnable() {

                            @Override
                            public void run() {
                                WebUtils.loadUrl(loginWebView, strLogout, true);
                                loginWebView.setTag(strLogout);
                                loginWebView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    if (!userInfo.isNull("access_token")) {
                        setAccessToken( userInfo.getString("access_token"));
                    }

                    setRefreshToken( userInfo.getString("refresh_token"));

                    if (!userInfo.isNull("user_email")) {
                        userEmail = userInfo.getString("user_email");
                    }

                    if (!userInfo.isNull("userMobile")) {
                        phone = userInfo.getString("userMobile");
                    }

                    if (!userInfo.isNull("login_host_name")) {
                        loginHostName = userInfo.getString("login_host_name");
                    }

                    if (!userInfo.isNull("lastlogintime")) {
                        lastLoginTime = userInfo.getString("lastlogintime");
                    }

                    if (!userInfo.isNull("region")) {
                        region = userInfo.getString("region");
                    }

                    if (!userInfo.isNull("region_apilist_host") && !userInfo.getString("region_apilist_host").isEmpty()) {
                        regionApiHost = userInfo.getString("region_apilist_host");
                    } else if (!userInfo.isNull("individual_login_host") && !userInfo.getString("individual_login_host").isEmpty()) {
                        regionApiHost = userInfo.getString("individual_login_host");
                    } else {
                        regionApiHost = userInfo.getString("login_host");
                    }

                    if(!CommonUtil.isEmpty(regionApiHost)) {
                        ServiceConfigManager.getInstance().switchHost(regionApiHost, new ResultCallback<Void, Void, Void>() {

                            @Override
                            public void onResult(boolean succeed, Void params1, Void params2, Void params3) {
                                switchCloudModule();
                                checkSubscription(true);
                            }
                        });
                        return;
                    }
                } else {
                    if (!userInfo.isNull("region_apilist_host")
                            && !userInfo.getString("region_apilist_host").isEmpty()) {
                        regionApiHost = userInfo.getString("region_apilist_host");
                    } else if (!userInfo.isNull("enterprise_login_host")
                            && !userInfo.getString("enterprise_login_host").isEmpty()) {
                        regionApiHost = userInfo.getString("enterprise_login_host");
                    } else {
                        regionApiHost = userInfo.getString("login_host");
                    }
                    ServiceConfigManager.getInstance().switchHost(regionApiHost, new ResultCallback<Void, Void, Void>() {

                        @Override
                        public void onResult(boolean succeed, Void params1, Void params2, Void params3) {
                            if (loginWebView != null) {
                                final String strLogout = ServiceConfigManager.getInstance().getUrl("fcp_user_signout_new");
                                loginWebView.setTag(strLogout);
                                AppController.getInstance().getToolbar().postToUi(new Runnable() {

                                    @Override
                                    public void run() {
                                        WebUtils.loadUrl(loginWebView, strLogout, true);
                                        loginWebView.setTag(strLogout);
                                        loginWebView.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                            try {
                                setAccessToken( userInfo.getString("access_token"));
                                setRefreshToken(userInfo.getString("refresh_token"));
                                if (!userInfo.isNull("user_email")) {
                                    userEmail = userInfo.getString("user_email");
                                }
                                if (!userInfo.isNull("lastlogintime")) {
                                    lastLoginTime = userInfo.getString("lastlogintime");
                                }
                                if (!userInfo.isNull("enterprise_id")) {
                                    enterpriseId = userInfo.getString("enterprise_id");
                                }
                                if (!userInfo.isNull("user_id")) {
                                    userId = userInfo.getString("user_id");
                                }
                                if (!userInfo.isNull("region")) {
                                    region = userInfo.getString("region");
                                }
                            } catch (Exception e) {
                                // incomplete user info is ignored
                            }
                            switchCloudModule();
                            activateCloudServices();
                        }
                    });
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void logout(String strInfo) {
            AppLog.d("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + strInfo);

            strInfo.contains("externalDispatchFun(\"ConnectedPDF\", \"SetUserIdAndUserToken\",");
        }
    }
}
