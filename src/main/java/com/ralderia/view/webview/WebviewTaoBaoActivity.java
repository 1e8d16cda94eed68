/*
 * Shows a web page in an embedded WebView, loaded from a URL passed in the launch intent after an
 * agent query parameter is added to it. onCreate checks the URL, then loadWebvieUrl sets up the
 * WebView, the script bridge and the two clients. The WebViewClient hands payment and intent-style
 * URLs to outside apps, and the WebChromeClient drives the progress bar and opens file pickers
 * whose callbacks onActivityResult completes. The back key, back press and bridge close calls
 * share exitTime for a press-again-within-2-seconds exit, and isJsFastClick, reset by most page
 * events, throttles the bridge close calls.
 */
package com.ralderia.view.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.common.BaseActivity;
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

public class WebviewTaoBaoActivity extends BaseActivity implements DownloadListener {
    private WebView mWebView;

    private ProgressBar progressBar;
    /**
     * Holds the launch URL after addAgent has changed it. When the current page equals it, back
     * and close requests exit instead of going back a page.
     */
    String webUrl = null;//淘宝加载网址
    /**
     * Target for reloads after file-picker failures and in onResume. onCreate sets it, and every
     * progress change sets it again, always to webUrl. It stays null when onCreate rejects the
     * URL.
     */
    String tempWebUrl = null;
    public static final String TAOBAO_URL = "TAOBAO_URL";
    /**
     * Time of the last "press again" toast. Because it starts at 0, the first exit request always
     * shows the toast, since now minus 0 is far above 2000 ms.
     */
    private long exitTime = 0;
    /**
     * Set to true when a bridge close call is taken or dropped. While it is true, further bridge
     * close calls do nothing until navigation, progress, errors, onResume or an activity result
     * reset it to false.
     */
    private boolean isJsFastClick;


    /**
     * A single Intent is reused for every picker launch, so openFile adds the same category and
     * type to the same object each time.
     */
    Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Single-Uri callback stored by the openFileChooser overloads. It is cleared once it has been
     * given a value.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Uri[] callback stored by onShowFileChooser. onActivityResult checks it before the single-Uri
     * callback.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_taobao);
        initView();

        PushAgent.getInstance(this).onAppStart();
        // addAgent runs on the raw extra before the check below, so the check sees the URL with
        // the agent parameter added.
        webUrl = getIntent().getStringExtra(TAOBAO_URL);
        addAgent();
        // A null, empty or non-http(s) URL shows an error toast and leaves the WebView empty.
        // tempWebUrl stays null, so onResume does not reload anything.
        if (!StringUtil.isNotEmpty(webUrl) || !isHttpUrl(webUrl)) {
            AppContext.getInstance().getToast().show(FmResource.getString(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
            return;
        }
        tempWebUrl = webUrl;
        loadWebvieUrl(webUrl);
    }

    private static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview_wechat);
        // A failure to clear the cache is only logged, so view setup still finishes.
        try {
            clearWebViewCache(mWebView);
        } catch (Exception e) {
            AppLogger.log("fx_webview", "清除缓存失败");
        }
    }

    @Override
    public void initHead() {

    }

    @Override
    public void initData() {

    }


    private void loadWebvieUrl(String pageUrl) {
        WebSettings webSetting = mWebView.getSettings();
        // Databases go under files/webcache. The later setAppCachePath call overrides the one
        // below, so the app cache ends up in the cache directory.
        String webFilePath = getFilesDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setDatabasePath(webFilePath);
        mWebView.getSettings().setAppCachePath(webFilePath);
        mWebView.getSettings().setAppCacheEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, the app cache limit.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024L);
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        mWebView.setDownloadListener(this);
        // Page script reaches JsInterface as window.AndroidWebView and can call closeWebView and
        // closeCurrentWebView.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        mWebView.loadUrl(pageUrl);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                isJsFastClick = false;
                if (url.startsWith("weixin://wap/pay?")) {
                    flag = true;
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
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        flag = true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("请检查支付宝是否安装登录");
                    }
                } else if (parseScheme(url)) {
                    try {
                        // URI_INTENT_SCHEME turns an intent: URL into an Intent. Adding BROWSABLE
                        // and clearing the component and selector limit the launch to activities
                        // that take browsable implicit intents, not a target named inside the URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        flag = true;
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                        AppContext.getInstance().getToast().show("未知因素，请重试");
                    }
                }
                return flag;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Every error path resets the throttle flag, hides the progress bar and turns
                // JavaScript back on.
                super.onReceivedError(view, request, error);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                isJsFastClick = false;
                progressBar.setVisibility(View.GONE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                AppContext.getInstance().getToast().show("网页加载失败");
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                isJsFastClick = false;
                // Cancelling means a page with a certificate error is not shown.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress event lets bridge close calls through again.
                isJsFastClick = false;
                tempWebUrl = webUrl;
                // At 100 the bar hides. At, say, 40 the bar shows and is set to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // Older picker entry points. All three store the single-Uri callback and open the same
            // picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mFileUploadCallbackFirst = valueCallback;
                openFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means this activity now owns filePathCallback and must give it a
                // value. onActivityResultAboveL does that.
                mFileUploadCallbackSecond = filePathCallback;
                openFile();
                return true;
            }
        });
    }


    private void openFile() {
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileChooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(fileChooserIntent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onBackPressed() {
        // On the root page the activity closes even when history exists. Anywhere else it goes
        // back one page.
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
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // On a non-root page with history, back goes back one page and leaves exitTime untouched.
        // On the root page, or with no history, the two-press rule applies. For example, a toast
        // at t=10,000 ms followed by a press at 11,500 finishes, while a press at 12,500 shows the
        // toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(webUrl)) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                    exitTime = System.currentTimeMillis();
                    return false;
                } else {
                    clearWebViewCache(mWebView);
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
            } else {
                mWebView.goBack();
            }
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                clearWebViewCache(mWebView);
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
        }
        return true;
    }


    public void sendInfoToJs(View v) {
    }

    /**
     * True when the URL contains "platformapi/startapp". Above API 23 it is also true when
     * "platformapi" and "startapp" both appear anywhere, so "x/platformapi?a=startapp" matches
     * only on those versions.
     */
    public boolean parseScheme(String url) {
        boolean flag = false;
        try {
            if (url.contains("platformapi/startapp")) {
                flag = true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                flag = true;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
        return flag;
    }

    /**
     * Page script calls these methods on a WebView background thread. For that reason they post
     * their UI work to mWebView instead of touching views directly.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        // html调用的方法
        @JavascriptInterface
        public void closeWebView(final String data) {
            // When ClickUtil reports a fast click, the call is dropped and the flag is set, so
            // later calls stay blocked until a reset.
            if (ClickUtil.isFastClick()) {
                isJsFastClick = true;
                return;
            }
            // Only the first call after a reset posts work. Calls while the flag is still true
            // just keep it set.
            if (!isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same two-second confirm as the back key, whatever page is
                        // showing.
                        if ((System.currentTimeMillis() - exitTime) > 2000) {
                            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                            exitTime = System.currentTimeMillis();
                        } else {
                            clearWebViewCache(mWebView);
                            finish();
                            overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                        }
                    }
                });
            } else {
                isJsFastClick = true;
            }
        }

        @JavascriptInterface
        public void closeCurrentWebView(final String jsonData) {
            if (ClickUtil.isFastClick()) {
                isJsFastClick = true;
                return;
            }
            if (!isJsFastClick) {
                isJsFastClick = true;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the root page this behaves like closeWebView. On any other page it
                        // goes back one page.
                        if (mWebView.getUrl().equals(webUrl)) {
                            if ((System.currentTimeMillis() - exitTime) > 2000) {
                                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_press_again_quit_app", R.string.fx_string_press_again_quit_app), 100);
                                exitTime = System.currentTimeMillis();
                            } else {
                                clearWebViewCache(mWebView);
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

    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Download links are handed to any app that can view the URL.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Request code that ties the picker launch in openFile to onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 31;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning from any launched activity lets bridge close calls through again.
        isJsFastClick = false;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == FILECHOOSER_RESULTCODE) {
                // With no stored callback there is nothing to answer, so the page is reloaded
                // instead.
                if (null == mFileUploadCallbackFirst && null == mFileUploadCallbackSecond) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                    return;
                }
                // The value is null when the picker was cancelled or returned no data.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                // The Uri[] callback takes priority and is handled by onActivityResultAboveL.
                if (null != mFileUploadCallbackSecond) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (null != mFileUploadCallbackFirst) {
                    mFileUploadCallbackFirst.onReceiveValue(result);
                    // Cleared so the next picker starts without a stale callback.
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackFirst == null && mFileUploadCallbackFirst == null) {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                }
            } else {
                // For other request codes, the page is reloaded and any pending picker callback is
                // given null.
                mWebView.loadUrl(tempWebUrl);
                if (null != mFileUploadCallbackFirst) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (null != mFileUploadCallbackSecond) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        } catch (Exception e) {
            // Any failure while giving back the result shows a toast and reloads the page.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            // Only does its work when the request code matches and a Uri[] callback exists.
            // Otherwise the inner test shows a toast only when neither is true.
            if (requestCode != FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond == null) {
                if (requestCode == FILECHOOSER_RESULTCODE || mFileUploadCallbackSecond != null) {

                } else {
                    AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                    mWebView.loadUrl(tempWebUrl);
                }
            } else {

                // Stays null unless the result is RESULT_OK with data. The page reads a null value
                // as nothing chosen.
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == FILECHOOSER_RESULTCODE) {
                        if (null == intent) {
                            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
                            mWebView.loadUrl(tempWebUrl);
                        } else {
                            String dataString = intent.getDataString();
                            ClipData clipData = intent.getClipData();
                            // A multi-select result fills one slot per ClipData item. A non-null
                            // data string then replaces that with a one-element array. For
                            // example, two picked files with no data string give two Uris, while a
                            // single pick with a data string gives one.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                }
                // The callback always gets a value, even null, and is then cleared so another
                // picker can start.
                mFileUploadCallbackSecond.onReceiveValue(results);
                mFileUploadCallbackSecond = null;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            AppContext.getInstance().getToast().show("无法获取文件路径，请重试");
            mWebView.loadUrl(tempWebUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isJsFastClick = false;
        // Reloads only when a valid URL exists and the WebView has nothing loaded.
        if (tempWebUrl != null && mWebView.getUrl() == null) {
            mWebView.loadUrl(tempWebUrl);
        }
    }

    private void addAgent() {
        if (!StringUtil.isNotEmpty(webUrl)) {
            return;
        }
        if (webUrl != null && webUrl.contains("?")) {
            if (!webUrl.contains("agent=")) {
                try {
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
