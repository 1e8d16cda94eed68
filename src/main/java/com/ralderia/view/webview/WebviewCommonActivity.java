/*
 * Shows the web page whose address comes in the UMENG_URL intent extra inside an embedded WebView,
 * after appending an agent query parameter to it, and handles app-link schemes, downloads, file
 * uploads and close requests from keys or page script. onCreate reads the extras, rewrites webUrl
 * through addAgent, sets up the header and then calls loadWebvieUrl, which configures the
 * settings, the clients and the script bridge before loading. webUrl is the landing address that
 * decides whether Back leaves the screen or steps back in history, while tempWebUrl follows the
 * page being loaded so it can be reloaded after a file chooser or on resume. exitTime is shared by
 * the key handler and the script bridge for the press-twice-within-2-seconds close rule.
 * isJsFastClick blocks repeated script close calls until a page event, a resume or an activity
 * result clears it.
 */
package com.ralderia.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.common.BaseActivity;
import com.sohu.snsbridge.a;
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

public class WebviewCommonActivity extends BaseActivity implements DownloadListener {

    /**
     * Assigned in initView, which must run before loadWebvieUrl and any handler that touches it.
     */
    private WebView mWebView;
    /**
     * Holds the landing address after addAgent; it is compared with the current URL to choose
     * between finishing and going back.
     */
    String webUrl = null;
    String tempWebUrl = null; // 记录当前页面地址，用于重新加载
    public static final String UMENG_URL = "UMENG_URL";
    public static final String SHOW_HEAD = "WEBVIEW_SHOW_HEAD";
    private ProgressBar progressBar;
    /**
     * Read from the SHOW_HEAD extra before initHead runs; the header is made visible only when
     * this is true.
     */
    public boolean isShowHead = false;
    /**
     * Time of the last "press again to quit" prompt; a second request within 2000 ms finishes the
     * activity. Example: prompt at t=10000, next press at t=11500 gives 1500, which is not above
     * 2000, so the screen closes.
     */
    private long exitTime = 0;
    /**
     * Header text that is blanked while a page loads and then replaced by the page title.
     */
    TextView mLeftTv;
    /**
     * Request code that lets onActivityResult tell chooser results apart from other results.
     */
    private final static int FILECHOOSER_RESULTCODE = 31;
    /**
     * Single-file callback stored by the openFileChooser variants; it is set back to null once a
     * value is delivered.
     */
    private ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Multi-file callback stored by onShowFileChooser; it is cleared after onActivityResultAboveL
     * delivers the result.
     */
    private ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * One shared GET_CONTENT intent reused by every openFile call, which re-adds its category and
     * type each time.
     */
    Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Set when a script close request runs; page events, errors, onResume and onActivityResult
     * reset it so a later request is accepted.
     */
    private boolean isJsFastClick;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_webview_video);
        // Runs before any loading, because loadWebvieUrl and the clients use mWebView and
        // progressBar.
        initView();
        PushAgent.getInstance(this).onAppStart();
        // If reading the extras fails, webUrl can stay null, and the check below then shows the
        // error toast instead of loading.
        try {
            webUrl = getIntent().getStringExtra(UMENG_URL);
            // The agent parameter is appended before the copy into tempWebUrl, so reloads keep it.
            addAgent();
            tempWebUrl = webUrl;
            isShowHead = getIntent().getBooleanExtra(SHOW_HEAD, false);
        } catch (Exception e) {
            AppLogger.log( "Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
        // Called after isShowHead is read, so the header follows the intent's value.
        initHead();
        // Loads only when a.c accepts the address and it contains "http:" or "https:" anywhere;
        // otherwise the error-page string is shown as a toast and nothing is loaded.
        if (a.c(webUrl) && (webUrl.contains("http:") || webUrl.contains("https:"))) {
            loadWebvieUrl(webUrl);
        } else {
            AppContext.getInstance().getToast().show( FmResource.getString( FmResource.R2.string,"fx_string_errpage",R.string.fx_string_errpage));
        }
    }

    @Override
    public void onBackPressed() {
        // With history present, being on the landing page still closes the screen, while any other
        // page steps back.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            // 直接关闭页面
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        // The cache is cleared here and again in loadWebvieUrl, and any exception is logged and
        // ignored.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);
        try {
            clearWebViewCache(mWebView);// 清除缓存
        } catch (Exception e) {// 清除缓存可能报错
            AppLogger.log( "fx_webview", "清除缓存失败");
        }
    }

    @Override
    public void initHead() {
        View headView = findViewById(R.id.activity_webview_head_ll);
        RelativeLayout headMiddle = (RelativeLayout) headView.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightLl = (LinearLayout) headView.findViewById(R.id.common_head_right_ll);
        // The right-hand area and the center title are hidden, so the left text becomes the only
        // title shown.
        rightLl.setVisibility(View.INVISIBLE);
        TextView centerTitle = ((TextView) headView.findViewById(R.id.common_head_center_title));
        centerTitle.setVisibility(View.INVISIBLE);
        ImageButton leftBtn = (ImageButton) headView.findViewById(R.id.common_head_left_btn);
        leftBtn.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
        // The back button clears the cache and finishes with the slide-right animation, whatever
        // the WebView history holds.
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearWebViewCache(mWebView);
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
        });
        mLeftTv = ((TextView) headView.findViewById(R.id.common_head_left_tv));
        // Starts as a single space until onReceivedTitle supplies the page title.
        mLeftTv.setText(" ");
        if (isShowHead) {
            headView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebvieUrl(String url) {
        try {
            clearWebViewCache(mWebView);// 清除缓存
        } catch (Exception e) {// 清除缓存可能报错
            AppLogger.log( "fx_webview", "清除缓存失败");
        }
        WebSettings settings = mWebView.getSettings();
        // Database and app cache data both go to a "webcache" folder under the app's private files
        // directory.
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(appCacheDir);
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAppCacheEnabled(true);
        // JavaScript must be enabled for the bridge registered below to be reached from the page.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 显示缩放按钮
        settings.setUseWideViewPort(true); // 使用宽视口
        // Page script calls closeWebView and closeCurrentWebView through the object name
        // "AndroidWebView".
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        // Every download the page starts is sent to onDownloadStart in this activity.
        mWebView.setDownloadListener(this);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isJsFastClick = false;
                //手机安装了微信，点击微信支付会自动拉起微信，没安装要做其他处理
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.log( "Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查微信是否安装登录");
                    }
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log( "Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                    }
                } else if (parseScheme(url)) { // 支付宝 startapp 链接
                    try {
                        Intent intent;
                        // Setting BROWSABLE and clearing the component and selector makes the
                        // parsed intent resolve only to activities marked browsable, never to a
                        // class named inside the URL.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.log( "Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                    }
                }
                return false;
            };

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                // 加载失败
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                AppContext.getInstance().getToast().show("网页加载失败");
            }

            @Override
            public void onReceivedSslError(WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, SslError error) {
                isJsFastClick = false;
                handler.cancel();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                isJsFastClick = false;
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (a.c(mWebView.getUrl())) {
                        tempWebUrl = mWebView.getUrl();
                    }
                    mLeftTv.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) { // 接收标题
                super.onReceivedTitle(view, title);
                mLeftTv.setText(title); // 修改应用标题
            }

            // 旧版文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFileUploadCallbackFirst = uploadMsg;
                openFile();
            }

            // 多文件选择回调
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }
        });
    }

    private void openFile() {
        // Accepts any MIME type from openable sources, and the result returns under
        // FILECHOOSER_RESULTCODE.
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(contentIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroyed after super.onDestroy, so the WebView's resources are released when the
            // activity ends.
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history behaves as follows: on the landing page it follows the two-press rule,
        // and elsewhere it goes back and consumes the key. Any other key, or Back with no history,
        // goes to the two-press path in the else branch.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                // Example: with exitTime 0, a press at t=5000 prompts and stores 5000, and a press
                // at t=6200 is 1200 later, so the activity finishes.
                if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                    AppContext.getInstance().getToast().show( FmResource.getString( "fx_string_press_again_quit_app",R.string.fx_string_press_again_quit_app), 100);
                    exitTime = System.currentTimeMillis();// 更新exitTime
                    // The first press on the landing page returns false, so the key is not
                    // consumed.
                    return false;
                } else {
                    clearWebViewCache(mWebView);
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
            } else {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                AppContext.getInstance().getToast().show( FmResource.getString("fx_string_press_again_quit_app",R.string.fx_string_press_again_quit_app), 100);
                exitTime = System.currentTimeMillis();// 更新exitTime
            } else {
                clearWebViewCache(mWebView);
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is handed to an outside app through ACTION_VIEW, and the user agent,
        // disposition, MIME type and length are not used.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Called from page script. UI work is posted to mWebView so it runs on the view's thread
     * instead of the thread that delivers the script call.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        // 对应js端的接口
        public void closeWebView(String data) {
            // A call is ignored when ClickUtil reports a fast click or an earlier script call has
            // not yet been reset. The data argument is not read.
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;
                return;
            }
            isJsFastClick = true;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The two-press rule here uses the same exitTime as onKeyDown, so a key press
                    // and a script call count toward the same pair.
                    if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                        AppContext.getInstance().getToast().show( FmResource.getString( "fx_string_press_again_quit_app",R.string.fx_string_press_again_quit_app), 100);
                        exitTime = System.currentTimeMillis();// 更新exitTime
                    } else {
                        clearWebViewCache(mWebView);
                        finish();
                        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                    }
                }
            });
        }

        @JavascriptInterface
        // 对应js端的接口
        public void closeCurrentWebView(String data) {
            // The guard works as in closeWebView. After it, the landing page follows the two-press
            // rule and any other page steps back.
            if (ClickUtil.isFastClick() || isJsFastClick) {
                isJsFastClick = true;
                return;
            }
            isJsFastClick = true;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.getUrl().equals(webUrl)) {
                        if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                            AppContext.getInstance().getToast().show( FmResource.getString( "fx_string_press_again_quit_app",R.string.fx_string_press_again_quit_app), 100);
                            exitTime = System.currentTimeMillis();// 更新exitTime
                        } else {
                            clearWebViewCache(mWebView);
                            finish();
                            overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                        }
                    } else {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    }
                }
            });
        }
    }

    public void sendInfoToJs(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        isJsFastClick = false;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mFileUploadCallbackFirst == null && mFileUploadCallbackSecond == null) {
                AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                mWebView.loadUrl(tempWebUrl);
                return;
            }
            // Example: if the user cancels, resultCode is not RESULT_OK, so result is null and the
            // single-file callback receives null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // 5.0以上选择文件
            if (mFileUploadCallbackSecond != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mFileUploadCallbackFirst != null) {
                // 5.0以下选择文件
                mFileUploadCallbackFirst.onReceiveValue(result);
                mFileUploadCallbackFirst = null;
            } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                mWebView.loadUrl(tempWebUrl);
                return;
            }
        } else {
            mWebView.loadUrl(tempWebUrl);
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(null);
                mFileUploadCallbackFirst = null;
            } else if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(null);
                mFileUploadCallbackSecond = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (requestCode == FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond != null) {
            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (requestCode == FILECHOOSER_RESULTCODE) {
                    // A success result without an intent reloads the page and leaves results null
                    // for the callback.
                    if (intent == null) {
                        AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                        mWebView.loadUrl(tempWebUrl);
                    } else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        //选择一个文件
                        if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFileUploadCallbackSecond.onReceiveValue(results);
            mFileUploadCallbackSecond = null;
        } else if (requestCode != FILECHOOSER_RESULTCODE && mFileUploadCallbackSecond == null) {
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isJsFastClick = false;
        // Reloads only when the WebView has no current URL and a page address was recorded
        // earlier.
        if (tempWebUrl != null && mWebView.getUrl() == null) {
            mWebView.loadUrl(tempWebUrl);
        }
    }

    /**
     * Returns true when the URL contains "platformapi/startapp". On SDK levels above M, both words
     * appearing anywhere also qualify, so "platformapi?x=1&startapp" matches only there.
     * Exceptions are logged and give false.
     */
    public boolean parseScheme(String url) {
        boolean isPlatformApi = false;
        try {
            if (url.contains("platformapi/startapp")) {
                isPlatformApi = true;
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (url.contains("platformapi") && url.contains("startapp")) {
                        isPlatformApi = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.log( "Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return isPlatformApi;
    }

    private void addAgent() {
        if (a.c(webUrl)) {
            if (webUrl != null && webUrl.contains("?")) {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl += "&agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!webUrl.contains("agent=")) {
                    try {
                        webUrl += "?agent=" + URLEncoder.encode(AppContext.getInstance().getAgent(AppContext.getInstance().getApplicationContext()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
