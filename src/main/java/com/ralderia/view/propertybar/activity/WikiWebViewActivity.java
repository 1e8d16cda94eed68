/*
 * Shows a web page whose URL arrives as the "url" extra, inside a WebView with back, forward,
 * refresh, close and share controls. onCreate binds those buttons to this activity's onClick,
 * configures WebSettings and then calls loadPage. The settings enable JavaScript, DOM storage and
 * zoom, keep cache and databases in private app directories, and turn file access off. The prev
 * and next buttons move through the WebView history only when it allows, switching to their active
 * icons. The share button opens a popup whose three rows get listener objects built with this
 * activity.
 */
package com.ralderia.view.propertybar.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.lantelix.commonlibrary.activity.BaseActivity;

/**
 * 百度搜索
 */
public class WikiWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in loadPage. It is null if the "url" extra is missing.
     */
    String url;
    private WebView webView;
    /**
     * The prev and next icons are changed only when a move is possible, and nothing here resets
     * them.
     */
    private ImageView prevButton,nextButton,shareButton,refreshButton;
    private RelativeLayout bottomBar;
    /**
     * A new PopupWindow replaces this field on each share tap.
     */
    PopupWindow sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.wv_baidu_search);
        ImageView backButton = (ImageView) findViewById(R.id.htmlview_topbar_back);
        prevButton = (ImageView) findViewById(R.id.htmlview_prev_item);
        nextButton = (ImageView) findViewById(R.id.htmlview_next_item);
        bottomBar = (RelativeLayout) findViewById(R.id.htmlview_bottombar_ly);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        backButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        configureWebSettings();
        loadPage();
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With file access and file-URL access turned off, pages cannot read local files through
        // the WebView.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // These directories are private to the app.
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        // getDir creates these private directories if they do not yet exist, and each store gets
        // its own directory.
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void loadPage() {
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // WebView's loadUrl is asynchronous, so this history check runs against the history as it
        // stands before the new page has finished loading.
        navigateHistory();
    }
    /**
     * loadPage calls this. It goes back if possible, then also forward if
     * possible, so one call can move both ways.
     */
    private void navigateHistory() {
        if (webView.canGoBack()) {
            prevButton.setImageResource(R.drawable.ic_baidu_last);
            webView.goBack();
        }

        if (webView.canGoForward()) {
            nextButton.setImageResource(R.drawable.ic_baidu_next);
            webView.goForward();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.htmlview_next_item:
                // The icon changes only when forward navigation is possible. The same applies to
                // the prev case below.
                if (webView.canGoForward()) {
                    nextButton.setImageResource(R.drawable.ic_baidu_next);
                    webView.goForward();
                }
                break;
            case R.id.htmlview_prev_item:
                if (webView.canGoBack()) {
                    prevButton.setImageResource(R.drawable.ic_baidu_last);
                    webView.goBack();
                }
                break;
            case R.id.htmlview_topbar_back:
                this.finish();
                break;
            case R.id.iv_refresh:
                webView.reload();
                break;
            case R.id.iv_share:
                showSharePopup(v);
                break;
        }
    }

    private void showSharePopup(View v) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_baidu_share, null);
        sharePopup = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with UNSPECIFIED gives the share button's natural width, which is used to
        // center the popup.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWindowWidth = v.getMeasuredWidth();
        v.getMeasuredHeight();
        // 获取位置
        int[] location = new int[2];
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出框之外点击使其隐藏
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        v.getLocationOnScreen(location);
        // The x position is offset from the left, and with BOTTOM gravity y is 40dp up from the
        // bottom edge. For example, a button at x=500 with width 100 and measured width 100 gives
        // 500+50-50=500.
        sharePopup.showAtLocation(v, Gravity.BOTTOM,
                location[0] + v.getWidth() / 2 - popupWindowWidth / 2, AppDisplay.dp2px(40.0F));
        // The listeners are bound to rows of the view that was just shown, so each new popup gets
        // fresh listeners.
        bindShareItems(inflate);

    }
    private void bindShareItems(View inflate) {
        LinearLayout ll_copy_link = (LinearLayout) inflate.findViewById(R.id.ll_copy_link);
        LinearLayout ll_share_weixin = (LinearLayout) inflate.findViewById(R.id.ll_share_weixin);
        LinearLayout ll_share_qq = (LinearLayout) inflate.findViewById(R.id.ll_share_qq);

        ll_copy_link.setOnClickListener(new CopyLinkClickListener(this));

        ll_share_weixin.setOnClickListener(new WeixinShareClickListener(this));

        ll_share_qq.setOnClickListener(new QqShareClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        // The WebView and all the buttons bound in onCreate are looked up in this layout.
        return R.layout.h5_baidu_search;
    }

}
