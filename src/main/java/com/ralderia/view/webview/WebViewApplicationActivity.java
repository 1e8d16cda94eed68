/*
 * Shows a web page whose address arrives in an Intent extra, inside a com.tencent.smtt WebView,
 * and links that page to the app's account, payment apps, file picker and back key. onCreate reads
 * the address, appends an agent parameter, then either loads it directly or, for hosts matched by
 * isFilterHost, first runs doCreateToken, whose background request reports to mHandler, which
 * loads an SSO login URL wrapping the page. loadWebvieUrl sets up the view, its clients and the
 * JsInterface bridge; page callbacks keep tempWebUrl current and clear the isJsFastClick gate that
 * bridge calls set. File-chooser callbacks are stored when the page asks and resolved in
 * onActivityResult, while exitTime drives press-twice-to-close in several places.
 */
package com.ralderia.view.webview;

import android.annotation.TargetApi;
import app.module.AppController;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
import com.ralderia.event.CloseEvent;
import com.ralderia.module.connectpdf.account.LoginActivity;
import com.sohu.snsbridge.StringUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The class-wide deprecation suppression covers calls such as Resources.getDrawable(int) in
 * initHead; DownloadListener is implemented so that onDownloadStart receives every download the
 * page starts.
 */
@SuppressWarnings("deprecation")
public class WebViewApplicationActivity extends BaseActivity implements DownloadListener {
    /**
     * Message codes handled by mHandler; doCreateToken sends the literals 0 and 1, which must stay
     * equal to these two values.
     */
    private final static int CREATE_TOKEN_SUCCESS = 0;
    private final static int CREATE_TOKEN_FAIL = 1;
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Last title reported by onReceivedTitle; it reaches mLeftTv only when onProgressChanged
     * reports 100.
     */
    private String webtitle = "";
    /**
     * Written from the request callback in doCreateToken and read in mHandler when the SSO URL is
     * built.
     */
    private String tokenStr;
    /**
     * Intent extra keys: the page address and whether the header bar is shown.
     */
    public static final String APPLICATION_URL = "UMENG_URL";
    public static final String APPLICATION_SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    /**
     * Used both to start LoginActivity and to recognise its result in onActivityResult.
     */
    public static final int WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN = 2222;
    public boolean isShowHead = false;
    /**
     * Address after addAgent; the back key and closeCurrentWebView treat a page whose URL equals
     * this value as the first page.
     */
    String webUrl = null;//网址
    /**
     * Starts equal to webUrl and is later overwritten with the current page by onProgressChanged
     * and the login and logout bridge methods; it is the address reloaded after file-chooser
     * failures and the one isFilterHost checks before bridge login and logout calls act.
     */
    String tempWebUrl = null;//保存的网址
    TextView mLeftTv;
    /**
     * Domains matched by isFilterHost, either exactly or as a parent of a subdomain.
     */
    private String filterUrl1 = "alpha-portal.example";
    private String filterUrl2 = "beta-portal.example";
    private String filterUrl3 = "gamma-store.example";
    /**
     * Values webviewRegistOrLogin returns to page script: the first when a stored access token
     * exists, the second otherwise.
     */
    private String zalteroStr = "zaltero";
    private String zalteroNetStr = "zalteroNet";
    /**
     * Time of the last "press again to quit" toast; a second request within 2000 ms of it closes
     * the activity.
     */
    private long exitTime = 0;
    /**
     * Ticket read from the current account and sent as the "tgt" parameter of the token request.
     */
    private String tgtStr = null;
    /**
     * Gate shared by all bridge methods: each call sets it, and only the page callbacks in
     * loadWebvieUrl and onResume clear it, so a bridge method acts at most once between two page
     * events.
     */
    private boolean isJsFastClick;
    /**
     * Reused by every openFile call; adding the same category again leaves a single entry, since
     * Intent categories form a set.
     */
    Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Pending upload callbacks: the first serves the openFileChooser forms with one Uri, the
     * second serves onShowFileChooser with a Uri array; each is set to null once its value is
     * delivered.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    private static final int FILECHOOSER_RESULTCODE = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_web_view_application);
        PushAgent.getInstance(this).onAppStart();
        try {
            // A failure while reading extras only shows a toast; setup then goes on with whatever
            // values were already assigned.
            try {
                webUrl = getIntent().getStringExtra(APPLICATION_URL);
                // addAgent must run after webUrl is read and before the copy into tempWebUrl so
                // that both hold the agent parameter.
                addAgent();
                tempWebUrl = webUrl;
                isShowHead = getIntent().getBooleanExtra(APPLICATION_SHOW_HEAD, false);
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
            }
            // initView and initHead must run before any load, because loadWebvieUrl and its
            // callbacks use mWebView, progressBar and mLeftTv.
            initView();
            initHead();
            // Empty address gives a toast; a filtered host takes the token path, where mHandler
            // loads the page on success and on failure; any other address loads only if it
            // contains "http:" or "https:", so "file.pdf" gives the error toast.
            if (StringUtil.isNotEmpty(tempWebUrl)) {
                if (tempWebUrl != null && isFilterHost(tempWebUrl)) {
                    doCreateToken();
                } else {
                    try {
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                }
            } else {
                AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            clearWebViewCache(mWebView);
            AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
            try {
                EventBus.getDefault().post(new CloseEvent());
            } catch (Exception e1) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e1.getMessage());
            }
            finish();
        }

    }

    /**
     * 创建token
     */
    private void doCreateToken() {
        // The result always arrives at mHandler as message 0 or 1, so the page is loaded whether
        // or not a token was obtained; a user who is not logged in gets message 1 at once.
        try {
            if (AppContext.getInstance().isLoggedIn()) {
                tgtStr = "";
                tgtStr = AppContext.getInstance().getAccount().getTgt();
                // The request is set up on a new thread; every outcome is posted to mHandler,
                // which was created on the main thread, so page loading happens there.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Address built from config values as protocol + "://" + SSO host +
                            // "/" + path.
                            RequestParams params = HttpUtil.createRequest(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_application_webview_notlogin"));
                            params.addParameter("tgt", (Object) tgtStr);
                            params.a(6000);
                            org.xutils.x.http().a(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        if (StringUtil.isNotEmpty(result)) {
                                            // The body must be a JSON object with an int "ret" and
                                            // a string "obj"; a missing key or a non-object body
                                            // throws, which the catch turns into message 1.
                                            final JSONObject jsonResult = (JSONObject) new JSONTokener(result).nextValue();
                                            int ret = jsonResult.getInt("ret");
                                            tokenStr = jsonResult.getString("obj");
                                            // Success needs both ret 200 and a non-empty token;
                                            // for example ret 200 with an empty "obj" counts as
                                            // failure and the page loads without a token.
                                            if (ret == 200 && StringUtil.isNotEmpty(tokenStr)) {
                                                mHandler.sendEmptyMessage(0);
                                            } else {
                                                mHandler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }

                                // Errors and cancellation both map to failure, so the page still
                                // loads unwrapped.
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    mHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    mHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            } else {
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * handler更新UI
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_TOKEN_SUCCESS:
                    try {
                        // The host is checked again because tempWebUrl may have changed since the
                        // request began, for example through webviewRegistOrLogin.
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:")) && isFilterHost(tempWebUrl)) {
                            String urlStr = "https://sso.alpha-portal.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8");
                            loadWebvieUrl("https://sso.alpha-portal.example/sso/login?token=" + tokenStr + "&service=" + URLEncoder.encode(tempWebUrl, "utf-8"));
                        } else if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;
                case CREATE_TOKEN_FAIL:
                    try {
                        // Without a token the stored address is loaded unchanged, under the same
                        // http/https check as in onCreate.
                        if (StringUtil.isNotEmpty(tempWebUrl) && (tempWebUrl.contains("http:") || tempWebUrl.contains("https:"))) {
                            loadWebvieUrl(tempWebUrl);
                        } else {
                            AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                        }
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void initView() {
        // A failure to clear the cache is only logged, so setup goes on with the view already
        // found.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);
        try {
            clearWebViewCache(mWebView);
        } catch (Exception e) {
            AppLogger.log("fx_webview", "清除缓存失败");
        }

    }

    @Override
    public void initHead() {
        // Hides the right-hand area and centre title, so the left text view is the only place the
        // page title appears.
        View headView = findViewById(R.id.activity_webview_head_ll);
        RelativeLayout headLayout = (RelativeLayout) headView.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightLayout = (LinearLayout) headView.findViewById(R.id.common_head_right_ll);
        rightLayout.setVisibility(View.GONE);
        TextView centerTitle = (TextView) headView.findViewById(R.id.common_head_center_title);
        centerTitle.setVisibility(View.GONE);
        ImageButton headImgBtn = (ImageButton) headView.findViewById(R.id.common_head_left_btn);
        headImgBtn.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        // The back button closes the page the same way as the other close paths: clear cache, post
        // CloseEvent, finish, then play the slide-right animation.
        headImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearWebViewCache(mWebView);
                try {
                    EventBus.getDefault().post(new CloseEvent());
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
        });
        // mLeftTv is assigned here; the page callbacks write to it, so this must happen before the
        // first load.
        initLeftTv(headView);
        // isShowHead has to be read from the Intent before this runs; it is false by default.
        if (isShowHead) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    private void initLeftTv(View view) {
        mLeftTv = (TextView) view.findViewById(R.id.common_head_left_tv);
        mLeftTv.setText("");
    }

    @Override
    public void initData() {

    }


    /**
     * Exposed to page script as "AndroidWebView" by loadWebvieUrl; bridge calls do not arrive on
     * the main thread, so view work is posted through mWebView.post.
     */
    public class JsInterface {
        public Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /**
         * 关闭页面，两次确认后退出
         */
        @JavascriptInterface
        public void closeWebView(String url) {
            // Acts only when ClickUtil allows it and the gate is clear; blocked calls still set
            // the gate, so after the first toast a second close only gets through once a page
            // callback or onResume has cleared it.
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        {
                            // Closes when the previous toast was at most 2000 ms ago; for example
                            // a toast at 0 ms and a second call at 1500 ms closes, while one at
                            // 2500 ms shows the toast again.
                            if (System.currentTimeMillis() - exitTime > 2000) {
                                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                                exitTime = System.currentTimeMillis();
                            } else {
                                clearWebViewCache(mWebView);
                                try {
                                    EventBus.getDefault().post(new CloseEvent());
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                }
                                finish();
                                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                            }
                        }
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        /**
         * 返回上一页，已在首页时两次确认后退出
         */
        @JavascriptInterface
        public void closeCurrentWebView(String url) {
            if (!ClickUtil.isFastClick() && !isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the first page, closing needs two requests within 2000 ms, as in
                        // closeWebView but without clearing the cache; on any other page it steps
                        // back one history entry.
                        if (mWebView.getUrl().equals(webUrl)) {
                            if (System.currentTimeMillis() - exitTime > 2000) {
                                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                                exitTime = System.currentTimeMillis();
                            } else {
                                try {
                                    EventBus.getDefault().post(new CloseEvent());
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                }
                                finish();
                                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                            }
                        } else {
                            mWebView.goBack();
                        }
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        /**
         * *********************************登录相关*****************************************************
         */
        @JavascriptInterface
        public String webviewRegistOrLogin(String url) {
            // Acts only when the remembered page is on a filtered host; script receives null when
            // the call is gated.
            if (!ClickUtil.isFastClick() && !isJsFastClick && isFilterHost(tempWebUrl)) {
                isJsFastClick = true;
                if (StringUtil.isNotEmpty(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
                    return zalteroStr;
                } else {
                    try {
                        if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                            // Remembers the current page so that a later token success wraps this
                            // page as the SSO service.
                            tempWebUrl = mWebView.getUrl();
                        }
                        if (!StringUtil.isNotEmpty(AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null))) {
                            try {
                                tgtStr = AppContext.getInstance().getAccount().getTgt();
                                // Checks the ticket up to four times, rereading it and sleeping
                                // 300 ms after each empty check on this bridge thread; for example
                                // empty then "abc" reaches doCreateToken after about 300 ms.
                                for (int i = 0; i <= 3; i++) {
                                    if (StringUtil.isNotEmpty(tgtStr)) {
                                        doCreateToken();
                                        break;
                                    } else {
                                        tgtStr = AppContext.getInstance().getAccount().getTgt();
                                        Thread.sleep(300);
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            }
                            // LoginActivity opens only when no ticket turned up and isTokenValid()
                            // returns true; its result comes back to onActivityResult under
                            // request code 2222.
                            if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getAccount().isTokenValid()) {
                                Intent loginIntent = new Intent(WebViewApplicationActivity.this, LoginActivity.class);
                                loginIntent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
                                startActivityForResult(loginIntent, WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
                            }
                        }
                    } catch (Exception e) {
                        // On any exception the same retry and login sequence runs again from a
                        // fresh ticket read.
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        try {
                            tgtStr = AppContext.getInstance().getAccount().getTgt();
                            for (int i = 0; i <= 3; i++) {
                                if (StringUtil.isNotEmpty(tgtStr)) {
                                    doCreateToken();
                                    break;
                                } else {
                                    tgtStr = AppContext.getInstance().getAccount().getTgt();
                                    Thread.sleep(300);
                                }
                            }
                        } catch (Exception ex) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        }
                        if (StringUtil.isEmpty(tgtStr) && AppContext.getInstance().getAccount().isTokenValid()) {
                            Intent loginIntent = new Intent(WebViewApplicationActivity.this, LoginActivity.class);
                            loginIntent.putExtra("ACTIVITYFORRESULT_REQUESTCODE", WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
                            startActivityForResult(loginIntent, WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN);
                        }
                    }
                    // Returned whether or not a token request or login was started, so script
                    // cannot tell from it which path ran.
                    return zalteroNetStr;
                }
            } else {
                isJsFastClick = true;
                return null;
            }

        }

        @JavascriptInterface
        public void webviewLogOut(final String url) {
            // Logs the account out at once on the bridge thread, then on the main thread remembers
            // the current page and loads the address supplied by the script.
            if (!ClickUtil.isFastClick() && !isJsFastClick && isFilterHost(tempWebUrl)) {
                isJsFastClick = true;
                AppContext.getInstance().getAccount().logout();
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                            tempWebUrl = mWebView.getUrl();
                        }
                        mWebView.loadUrl(url);
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        /**
         * vip退出登录
         */
        @JavascriptInterface
        public void webviewLogOutVip() {
            // Logs out, then clears the cache, posts CloseEvent and finishes, without the slide
            // animation used by the other close paths.
            if (!ClickUtil.isFastClick() && !isJsFastClick && isFilterHost(tempWebUrl)) {
                isJsFastClick = true;
                AppContext.getInstance().getAccount().logout();
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        clearWebViewCache(mWebView);
                        try {
                            EventBus.getDefault().post(new CloseEvent());
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        }
                        finish();
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

    }

    private void loadWebvieUrl(String url) {
        // Each call reapplies every setting and installs new client objects before loading, and
        // both onCreate and mHandler reach here.
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //缓存
        String realCacheFileName = getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(realCacheFileName);
        mWebView.getSettings().setAppCachePath(realCacheFileName);
        mWebView.getSettings().setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);//是否以概览模式加载页面，即按宽度缩小内容以适合屏幕显示。
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);//是否支持手势缩放
        settings.setDisplayZoomControls(true);//显示缩放控制器
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setBuiltInZoomControls(true); // 启用内置缩放装置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        settings.setGeolocationEnabled(true); // 开启地理定位功能
        mWebView.setDownloadListener(this);
        // Page script calls the bridge methods as AndroidWebView.methodName.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");//与js交互
        //设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean bool = false;
                isJsFastClick = false;
                // For this prefix the result is true even when no app can take the intent, because
                // bool is set before the launch is tried.
                if (url.startsWith("weixin://wap/pay?")) {
                    bool = true;
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查微信是否安装登录");
                    }
                } else if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));//跳转到支付宝
                        startActivity(intent);
                        bool = true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                    }
                } else if (url.contains("admin.qidian.qq.com")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));//跳转到QQ
                        startActivity(intent);
                        bool = true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查QQ是否安装登录");
                    }
                } else if (parseScheme(url)) {
                    try {
                        Intent intent;
                        intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        bool = false;
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                    }
                }
                return bool;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLeftTv.setText("");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLeftTv.setText("");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLeftTv.setText("");
                AppContext.getInstance().getToast().show("网页加载失败");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                isJsFastClick = false;
                sslErrorHandler.cancel();
            }
        });
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                isJsFastClick = false;
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mLeftTv.setText(webtitle);

                } else {
                    if (StringUtil.isNotEmpty(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mLeftTv.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                webtitle = title;

            }

            // All three openFileChooser forms store the single-Uri callback and open the same
            // chooser; onActivityResult later delivers its value.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            // Returning true promises the WebView that this callback will be called later;
            // onActivityResultAboveL calls it, with null on cancel.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }

        });
        mWebView.loadUrl(url);
    }

    private void openFile() {
        // Asks for any openable content of any MIME type; the result returns under request code
        // 31.
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(chooserIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // With history, leaving happens only from the first page (webUrl); elsewhere the key steps
        // back, and with no history the default back action runs.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared before destroy, since the view must not be used once destroyed.
        if (mWebView != null) {
            clearWebViewCache(mWebView);
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history: empty webUrl or being on the first page needs two presses within 2000
        // ms to close, otherwise it steps back. Back without history also needs two presses. The
        // first press only shows a toast and returns false, as do all other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            if (StringUtil.isEmpty(webUrl)) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                    exitTime = System.currentTimeMillis();
                } else {
                    clearWebViewCache(mWebView);
                    try {
                        EventBus.getDefault().post(new CloseEvent());
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                    return true;
                }
            } else {
                if (mWebView.getUrl().equals(webUrl)) {
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                        exitTime = System.currentTimeMillis();
                    } else {
                        clearWebViewCache(mWebView);
                        try {
                            EventBus.getDefault().post(new CloseEvent());
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        }
                        finish();
                        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                        return true;
                    }
                } else {
                    mWebView.goBack();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                exitTime = System.currentTimeMillis();
            } else {
                clearWebViewCache(mWebView);
                try {
                    EventBus.getDefault().post(new CloseEvent());
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // After login, checks isTokenValid() up to four times with 300 ms sleeps on the main
            // thread and runs doCreateToken on the first false result; if all four return true,
            // nothing more happens.
            if (requestCode == WEBVIEWAPPLICATIONACTIVITY_FORRESULT_LOGIN) {
                for (int i = 0; i <= 3; i++) {
                    if (!AppContext.getInstance().getAccount().isTokenValid()) {
                        doCreateToken();
                        break;
                    } else {
                        Thread.sleep(300);
                    }
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                // No pending callback: shows a toast and reloads the remembered page instead of
                // delivering a value.
                if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                } else {
                    Uri result = null;
                    // A Uri is passed on only for RESULT_OK with data; a cancelled chooser gives
                    // null.
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    // The array callback takes priority; the single one receives its value and is
                    // cleared so a later result is not delivered twice.
                    if (mFileUploadCallbackSecond != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    }
                }
            } else {
                // Any other request code reloads the remembered page and answers a pending chooser
                // with null so the page is not left waiting.
                mWebView.loadUrl(tempWebUrl);
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        try {
            // results stays null unless the chooser returned RESULT_OK with data.
            if (requestCode == FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond != null) {
                Uri[] results = null;
                if (resultCode == RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
                    if (data == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // Several picks arrive as ClipData and fill an array in pick order; if
                        // getDataString() is also non-null it replaces them with a one-element
                        // array.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // Always delivered, null included, then cleared so the next chooser request stores
                // a fresh callback.
                mFileUploadCallbackSecond.onReceiveValue(results);
                mFileUploadCallbackSecond = null;
            } else if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
                AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                mWebView.loadUrl(tempWebUrl);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    /**
     * downLoad
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not handled in the app: the URL goes to whatever app handles ACTION_VIEW
        // for it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void sendInfoToJs(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private boolean isFilterHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : new String[]{filterUrl1, filterUrl2, filterUrl3}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public boolean parseScheme(String url) {
        boolean bool = false;
        try {

            if (url.contains("platformapi/startapp")) {
                bool = true;
            } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            bool = false;
        }
        return bool;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the bridge gate after returning from LoginActivity, the file chooser or any other
        // screen.
        isJsFastClick = false;
    }

    /**
     * 添加agent
     */
    private void addAgent() {
        if (StringUtil.isNotEmpty(webUrl)) {
            if (webUrl != null && webUrl.contains("?")) {
                if (!webUrl.contains("agent=")) {
                    try {
                        // On an encoding exception webUrl keeps its earlier value; "utf-8" is a
                        // charset every Java runtime supports.
                        webUrl = webUrl + "&agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl = webUrl + "?agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
