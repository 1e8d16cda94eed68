package com.fx.module.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import analytics.Analytics;
import browser.ChromeClientBase;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.app.event.AccountInfoEvent;
import com.fx.app.event.ActivityCreateEvent;
import com.fx.app.event.DocEvent;
import com.fx.app.event.KeyDownEvent;
import com.fx.data.ResultCallback;
import com.fx.data.TextBuilder;
import com.fx.iab.AppSku;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import app.ui.support.CommonUtil;
import config.FeatureFlags;
import config.FileSupportChecker;
import app.module.AppController;
import app.module.AppModule;
import device.DeviceIdProvider;
import device.DisplayUtil;
import dialog.BaseDialog;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import menu.ItemClickListener;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import org.json.JSONArray;
import org.json.JSONObject;
import prompt.InputDialog;
import subscribe.BooleanCallback;
import subscribe.SubscribeHelper;
import app.share2.SystemUtils;
import theme.ThemeUtil2;
import app.net.download.HttpUtil;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Account module: login web view and its setup, device list loading,
 * token refresh, listener registration, subscription status and usage reporting.
 */
public class AppZalteroAccount extends AppModule.ModuleBase {
    ToolbarItem backItem;
    ToolbarItem headerItem;
    ToolbarItem actionItem;

    MenuGroup accountInfoView;
    IndentedMenuItem accountService;
    View subscriptionView;

    private RelativeLayout container;
    private RelativeLayout headerLayout;

    private UIBaseBar toolBar;
    private RelativeLayout contentLayout;
    private RelativeLayout footerLayout;
    View emptyView;
    private WebView webView;

    private BaseDialog aboutDialog;
    private ProgressDialog progressDialog;
    String accessToken;
    private String refreshToken;
    String userId;
    String userEmail;
    private String phone;
    private String fullName;
    private String userAccount;
    private String regionApiHost;
    private BaseDialog activationDialog;
    WebView loginWebView = null;
    ProgressBar progressBar = null;
    private String planType = "";
    private String aiExpirationDay = "";

    class DeviceInfo {
        public String createdTime;
        public String deviceId;
        public String deviceName;
    }

    private List deviceList;
    private long docCount;
    int enterpriseActivated;
    private String enterpriseId;
    private int enterpriseType;
    boolean isLoaded;
    final Runnable loginTask;

    // 2: idle, 1: token refresh in progress
    int loadState = 2;

    private BaseDialog accountSwitchDialog;

    RelativeLayout prepareLoginWebView() {

        if (loginWebView == null) {
            progressBar = new ProgressBar(AppController.getInstance().getContext(), null,
                    android.R.attr.progressBarStyleHorizontal);
            android.content.res.Resources res = AppController.getInstance().getContext().getResources();
            progressBar
                    .setProgressDrawable(res.getDrawable(R.drawable._70100_webview_progressbar_color));
            progressBar.setProgress(1);
            getContentView().addView(progressBar);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(2f));
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            progressBar.setLayoutParams(progressParams);
            initWebView();
        } else {
            String tag = (String) loginWebView.getTag(R.id.login_webview_end_point_tag_key);
            String endPointTag = FeatureFlags.getEndpointTag();
            if (loginWebView.getTag() == null && CommonUtil.isEqual(endPointTag, tag)) {
                getContentView().removeView(loginWebView);
                initWebView();
            } else {
                getContentView().removeView(loginWebView);
                initWebView();
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        TextBuilder sb = new TextBuilder();
        String url = ServiceConfigManager.getInstance().getUrl("fcp_user_signin_page");
        sb.appendString(url);
        sb.appendString("?al=" + SystemUtils.getLocaleTag());
        sb.appendString("&an=" + WebUtils.encodeUrl("Example Reader App"));
        sb.appendString("&av=2026.6.0.1026.0325");
        sb.appendString("&darkmode=" + (ThemeUtil2.isDarkMode() ? 1 : 0));

        if (!FeatureFlags.enterpriseBuild) {
            sb.appendString("&isEnterp=1");
        }

        if (FeatureFlags.isCnBuild() || FeatureFlags.isFeatureOn()) {
            sb.appendString("&extMS=1");
        }

        String oldUrl = loginWebView.getUrl();
        if (CommonUtil.isEqual(sb.toString(), oldUrl) && emptyView.getVisibility() != View.VISIBLE) {
            AppLog.info("", "--- ### login url is equal");
        } else if (CommonUtil.isEmpty(url) || !WebUtils.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            AppLog.info("login url", "--- ### login url: " + sb.toString());
            WebUtils.loadUrl(loginWebView, sb.toString(), true);
        }
        loginWebView.setTag(R.id.login_webview_end_point_tag_key, FeatureFlags.getEndpointTag());
        loginWebView.setTag(R.id.login_webview_init_url_tag_key, null);

        return getContentView();
    }


    public long getUsedStorage() {
        if(FileSupportChecker.isCloudSupported()) {
            CloudModule cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
            if (cloudModule != null)
                return cloudModule.getUsedSpace(docCount);
        } else {
            String server = ServiceConfigManager.getInstance().getRegionUrl(regionApiHost, "fcp_cmis_url");
            String e = String.format("/cmis/rest/storage/userUsedSpace?enterpriseId=%s", enterpriseId);
            String serviceUri = server + e;

            String ret = HttpUtil.getWithAccessTokenParam(null, serviceUri, getAccessTokenBlocking(), null);
            if (!CommonUtil.isEmpty(ret)) {
                try {
                    JSONObject json = new JSONObject(ret);
                    String result = json.getString("ret");
                    if (result.equals("0")) {
                        docCount = json.getJSONObject("data").getJSONObject("userUsedSpace").getLong("docCount");
                        return json.getJSONObject("data").getJSONObject("userUsedSpace").getLong("docSizeCount");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return 0;
    }

    public void refreshToken() {
        if (refreshToken == null)
            return;
        boolean needRefreshToken = false;
        while (loadState != 2) {
            try {
                Thread.sleep(200);
                needRefreshToken = true;
            } catch (Exception ex) {
            }
        }
        if (needRefreshToken)
            return;
        loadState = 1;
        String identifier = UUID.randomUUID().toString();
        AppLog.debug("tokenlog", identifier + "\nrefreshToken ---");
        String serviceUri = ServiceConfigManager.getInstance().getUrl("fcp_users_refresh_token")
                + "?an=" + WebUtils.encodeUrl("Example Reader App") + "&av=2026.6.0.1026.0325";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + refreshToken);
        String result = WebUtils.get(serviceUri, headers, null);
        if (!CommonUtil.isEmpty(result)) {
            AppLog.debug("tokenlog", identifier + "\nrefreshToken result received from server");
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    String newAccessToken = jsonObject.getString("token");
                    String newRefreshToken = jsonObject.getString("refresh_token");
                    setAccessToken(newAccessToken);
                    setRefreshToken(newRefreshToken);
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken success");
                } else if (isKnownErrorCode(ret)) {
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken failed, logout" + ret);
                    resetAccount();
                } else {
                    AppLog.debug("tokenlog", identifier + "\nrefreshToken failed, ret = " + ret);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        loadState = 2;
    }

    public int getDocLimit() {
        if (FileSupportChecker.isCloudSupported() && !isFreePlan())
            return -1;
        if (isNotEnterprise()) {
            if (isFreePlan() && !isIapActive() && AppController.getInstance().getSettings().getLevel() < 0) {
                return 1;
            }
            return isIndividualProPlan() ? 150 : 20;
        } else { //enterprise
            if (!isAllowedType("CloudDocuments")) {
                return cloudSpace;
            } else {
                return 0;
            }
        }
    }

    public long getDocCount() {
        if (docCount != -1) {
            return docCount;
        }
        getUsedStorage();
        return docCount;
    }

    void initListeners() {
        backItem.setOnItemClickListener(new IUIBaseBarItem.OnItemClickListener() {
            @Override
            public void onClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        headerItem.setOnItemClickListener(new IUIBaseBarItem.OnItemClickListener() {
            @Override
            public void onClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        actionItem.setOnItemClickListener(new IUIBaseBarItem.OnItemClickListener() {
            @Override
            public void onClick(IUIBaseBarItem item, View view) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        accountService.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                Analytics.logEvent("DocMgr_Login");
                loginTask.run();
            }
        });
        subscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                Analytics.logEvent("DocMgr_Discover_MySubscription");
                if (CommonUtil.isEmpty(getAccessTokenBlocking())) {
                    getInstance().showFullScreenDialog();
                    return;
                }
                if (FeatureFlags.isSubscriptionEnabled()) {
                    if (!CommonUtil.isEmpty(planType) && planType.equals("Free") && isEduAccount()) {
                        SubscribeHelper.showSubscribePage(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getAccountState(), new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                    }
                                });
                        return;
                    }
                    getInstance().showFullScreenDialog();
                    if (!CommonUtil.isEmpty(accessToken)
                            && (!CommonUtil.isEmpty(userEmail) || !CommonUtil.isEmpty(phone))) {
                        loadAccountInfo(false, true);
                        return;
                    }
                } else {
                    if (getAccountState() != 3 && CommonUtil.isEmpty(enterpriseId)) {
                        SubscribeHelper.showSubscribePage(AppController.getInstance().getActivity(),
                                AppSku.ZALTERO_SUBSCRIBE_MOBILE, getAccountState(), new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                    }
                                });
                        return;
                    }
                    getInstance().showFullScreenDialog();
                    if (!CommonUtil.isEmpty(accessToken)
                            && (!CommonUtil.isEmpty(userEmail) || !CommonUtil.isEmpty(phone))) {
                        loadAccountInfo(false, true);
                    }
                }
            }
        });
        AppController.getInstance().getEventMgr().addActivityCreateListener(new ActivityCreateEvent.Listener() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
            }
        });
        AppController.getInstance().getEventMgr().addKeyDownListener(new KeyDownEvent.Listener() {
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                return false;
            }
        });
        AppController.getInstance().getEventMgr().addAccountInfoListener(new AccountInfoEvent.Listener() {
            @Override
            public void onAccountInfoChanged(String first, String newUserId, String third) {
                userId = newUserId;
                updateDiscoverInfo();
            }

            @Override
            public void onStateChanged(boolean state) {
            }
        });
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEvent.Listener() {
            @Override
            public void onDocOpened(PDFDoc doc, int errorCode) {
                if (errorCode == 0) {
                    dismissLoginDialog();
                    if (activationDialog != null) {
                        activationDialog.dismiss();
                    }
                    if (accountSwitchDialog != null) {
                        accountSwitchDialog.dismiss();
                    }
                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
            }
        });
    }

    public View getLoginView() {
        return buildView(false);
    }

    public void setEventListener(MenuItem2 item) {
        accountInfoView.removeItem(item);
    }

    public View buildView(boolean isLogin) {
        if (isLogin) {
            headerLayout.removeAllViews();
            headerLayout.addView(prepareLoginWebView());
            if (headerLayout.getParent() != container) {
                CommonUtil.removeViewFromParent(headerLayout);
                container.addView(headerLayout);
            }
            String url = ServiceConfigManager.getInstance().getUrl("fcp_account_page");
            WebUtils.loadUrl(loginWebView, "about:blank", false);
            loginWebView.setTag(R.id.login_webview_init_url_tag_key, url);

            TextBuilder sb1 = new TextBuilder();
            sb1.appendString(url);
            sb1.appendString("?al=" + SystemUtils.getLocaleTag());
            sb1.appendString("&an=" + WebUtils.encodeUrl("Example Reader App"));

            HttpUtil.fetchCasTicket(getRegion(), sb1.toString(), true, new ResultCallback() {
                public void handleResult(boolean succeeded, String result, Void arg1, Void arg2) {
                    WebUtils.loadUrl(loginWebView, result, false);
                }

                @Override
                public void onResult(boolean succeeded, Object result, Object arg1, Object arg2) {
                    handleResult(succeeded, (String) result, (Void) arg1, (Void) arg2);
                }
            });
            return container;
        }

        if (!isLoaded) {
            return getDefaultView();
        }
        headerLayout.removeAllViews();
        headerLayout.addView(prepareLoginWebView());
        if (headerLayout.getParent() != container) {
            CommonUtil.removeViewFromParent(headerLayout);
            container.addView(headerLayout);
        }
        return container;
    }

    void initWebView() {
        loginWebView = createMamBasicWebView();
        loginWebView.setWebChromeClient(new ChromeClientBase() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (FeatureFlags.sdkInt < 23) {
                    if (title.contains("404")) {
                        // hit 404 error
                    } else if (title.contains("500")) {
                        // hit 500 error
                    } else {
                        // normal case
                    }
                }
            }
        });

        loginWebView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view == loginWebView) {
                    if (CommonUtil.isEqual(url, "about:blank")
                            && loginWebView.getTag(R.id.login_webview_init_url_tag_key) == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (view == loginWebView) {
                    if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                            || errorCode == WebViewClient.ERROR_CONNECT) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (view == loginWebView && (request.isForMainFrame() || request.isRedirect())) {
                    int errorCode = error.getErrorCode();
                    if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                            || errorCode == WebViewClient.ERROR_CONNECT) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (view == loginWebView && (request.isForMainFrame() || request.isRedirect())) {
                    String failUrl = view.getUrl();
                    int statusCode = errorResponse.getStatusCode();
                    if (statusCode == 404 || statusCode == 500) {
                        loginWebView.setTag(R.id.login_webview_end_point_tag_key, null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (FeatureFlags.isSubscriptionEnabled()) {
                    String url = view.getUrl();
                    int index = url.indexOf(':');
                    String parseUrl = index > 0 ?  (url.substring(0, index) + "://" + UrlConfig.extractHost(url))
                            : UrlConfig.extractHost(url);
                    String msg = FmResource.getString("", R.string.fx_open_url_prompt)
                            + "\n" + WebUtils.toPunycodeUrl(parseUrl) + '\n'
                            + FmResource.getString("", R.string.fx_open_url_prompt_ssl)
                            + "\n" + FmResource.getString("", R.string.security_url_check);
                    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                    dialog.setTitleResId(R.string.fx_open_url_title);
                    dialog.getInputView().setVisibility(View.GONE);
                    dialog.getMessageView().setText(msg);
                    dialog.getMessageView().setVisibility(View.VISIBLE);
                    dialog.show();
                    dialog.initButtons();

                    dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            handler.proceed();
                        }
                    });
            
                    dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            handler.cancel();
                        }

                    });
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
            
        });
        loginWebView.addJavascriptInterface(new LoginJavaScriptObject(), "external");

        getContentView().addView(loginWebView, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public void loadDeviceList() {
        String urlString = ServiceConfigManager.getInstance().getUrl
                ("fcp_get_mobile_terminal_active_devices_list");
        String result = HttpUtil.postWithAccessToken("fcp_get_mobile_terminal_active_devices_list", urlString, getAccessTokenBlocking(),
                null);
        try {
            if (!CommonUtil.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                int ret = (Integer) json.get("ret");
                if (ret == 200) {
                    deviceList.clear();
                    JSONArray deviceArray = json.getJSONArray("data");
                    if (deviceArray.length() == 0) {
                        return;
                    } else {
                        JSONObject deviceJson;
                        for (int i = 0; i < deviceArray.length(); i++) {
                            deviceJson = deviceArray.getJSONObject(i);
                            DeviceInfo info = new DeviceInfo();
                            info.deviceId = deviceJson.getString("uuid");
                            if (!deviceJson.isNull("dist")) {
                                info.deviceName = deviceJson.getString("dist");
                            }
                            info.deviceName += " " + deviceJson.getString("platform");

                            if (!deviceJson.isNull("model")) {
                                info.deviceName += " " + deviceJson.getString("model");
                            }
                            String tempDate = deviceJson.getString("created");
                            info.createdTime = tempDate;
                            info.createdTime = tempDate.substring(0, tempDate.indexOf(' '));
                            deviceList.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int esignSubscribeStatus;
    private int activationState;
    private int envelopeStatus;
    private int cloudSpace;

    public int getSubscribeStatus() {
        return esignSubscribeStatus;
    }

    public void saveSubscribeStatus(int subscribed, int type, int envelope) {
        esignSubscribeStatus = subscribed;
        activationState = type;
        envelopeStatus = envelope;
        AppController.getInstance().getPreferences().putInt("zaltero_hm_foxitaccout", "sp_esign_subscribe_status",
                esignSubscribeStatus);
        AppController.getInstance().getPreferences().putInt("zaltero_hm_foxitaccout", "sp_esign_subscribe_type",
                activationState);
        AppController.getInstance().getPreferences().putInt("zaltero_hm_foxitaccout", "sp_esign_envelop_status",
                envelopeStatus);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getEnvelopeStatus() {
        return envelopeStatus;
    }

    void logClientAction() {
        if (CommonUtil.isEmpty(accessToken)) {
            return;
        }

        Date date = new Date();
        String mmDD = String.format("%d%d%d", date.getYear() + 1900, date.getMonth() + 1, date.getDate());
        // report the start action at most once per day
        if (!CommonUtil.isEqual(mmDD, AppController.getInstance().getPreferences().getString("zaltero_hm_foxitaccout",
                "sp_action_date", ""))) {
            AppController.getInstance().getPreferences().putString("zaltero_hm_foxitaccout", "sp_action_date", mmDD);
            String xmlReq1 = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + "<registration_request>\n"
                            + "  <Product name=\"%s\" version=\"%s\" keyversion=\"\" code=\"MOBILEPDF\" edition=\"\" language=\"%s\" /> \n"
                            + "  <Action>Start</Action>\n" + "  <Customer required = \"\" id=\"\"> \n"
                            + "    <MacAddress></MacAddress> \n" + "    <UUID>%s</UUID> \n"
                            + "    <enterpriseId>%s</enterpriseId> \n" + "  </Customer> \n"
                            + "</registration_request> " + "",
                    AppController.getInstance().getVersionInfo().getProductName(),
                    AppController.getInstance().getVersionInfo().getVersionName(), SystemUtils.getLocaleTag(),
                    DeviceIdProvider.getDeviceId(), enterpriseId);
            String encodedXml = new String(Base64.encode(xmlReq1.getBytes(), Base64.DEFAULT));
            String urlString = ServiceConfigManager.getInstance().getRegionUrl(regionApiHost, "fcp_client_action_log");
            String result = HttpUtil.postDataWithAccessToken("fcp_client_action_log", urlString, encodedXml, accessToken, null);
            try {
                CommonUtil.isEmpty(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    RelativeLayout getContentView() {
        return getErrorLayout(false);
    }

    public String getUserEmail() {
        return CommonUtil.isEmpty(userEmail) ? "" : userEmail;
    }
}
