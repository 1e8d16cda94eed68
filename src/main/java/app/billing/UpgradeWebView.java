/*
 * Wraps a progress web view for the store and upgrade pages, with its own back stack, referer
 * handling and interception of close and payment links. navHistory holds one entry per user
 * navigation, each the number of WebView history steps it created, so goBackPage can undo a
 * redirect chain in one press. The WebViewClient builds those entries from
 * shouldOverrideUrlLoading, onPageStarted and onPageFinished. loadPage and loadPageWithReferer
 * reset the stack and referer before each load, and a CloseCallback lets the page close its host
 * dialog.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.cpdf.CpdfJsBridge;
import com.ralderia.home.view.HM_ProgressWebView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.log.AppLog;
import app.net.download.WebUtils;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpgradeWebView {
    private Context context;
    private View view;
    private HM_ProgressWebView webView;
    private LinearLayout titleLayout;
    /**
     * Raw list of Integer step counts: shouldOverrideUrlLoading pushes, onPageFinished may enlarge
     * the last entry, goBackPage pops, loadPageWithReferer clears.
     */
    private ArrayList navHistory = new ArrayList();
    private CloseCallback closeListener;
    /**
     * Written into the headers of every intercepted request and replaced on each load.
     */
    private String referer;

    public UpgradeWebView() {
        context = AppController.getInstance().getCompatContext();
        view = View.inflate(context, FmResource.getResId(FmResource.R2.layout, "_50300_iab_zaltero_upgrade", R.layout.old_50300_iab_zaltero_upgrade), null);
        titleLayout = view.findViewById(FmResource.getResId(FmResource.R2.layout, "iab_zaltero_upgrade_title_ll", R.id.iab_zaltero_upgrade_title_ll));
        webView = view.findViewById(FmResource.getResId(FmResource.R2.layout, "iab_zaltero_upgrade_webview", R.id.iab_zaltero_upgrade_webview));
        setupWebView();
    }

    private void setupWebView() {
        webView.requestFocus();

        WebViewClient client = new WebViewClient() {
            // pageStartUrl is the URL whose load is under way, pendingUrl the last different URL
            // requested during it, and pendingCount how many such URLs were requested.
            String pageStartUrl;
            String pendingUrl;
            int pendingCount;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().getUserAgentString();

                // When the finished page is the one a mid-load request pointed to, the last entry
                // becomes pendingCount plus one. Example: a tap pushes 1, page A starts and
                // redirects to B (pendingUrl B, count 1), B starts and finishes, so the entry
                // becomes 2 and one back press steps over both A and B.
                if (!CommonUtil.isEmpty(pendingUrl) && CommonUtil.isEqual(pageStartUrl, pendingUrl)) {
                    if (navHistory.size() > 0) {
                        navHistory.remove(navHistory.size() - 1);
                        navHistory.add(pendingCount + 1);
                    }
                    pendingUrl = null;
                    pendingCount = 0;
                }
                // Cleared after every finish so the next override counts as a new user navigation.
                pageStartUrl = null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStartUrl = url;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Puts the stored referer, or an empty value when none is set, into the request's
                // header map before the default handling.
                if (CommonUtil.isEmpty(referer)) {
                    request.getRequestHeaders().put("Referer", "");
                } else {
                    request.getRequestHeaders().put("Referer", referer);
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug("jdoe", String.format("OverrideUrlLoading : %s", url));

                // With no load under way, an http or https URL is a new user navigation and pushes
                // one step; during a load, a URL other than the current one is counted as part of
                // that navigation.
                if (CommonUtil.isEmpty(pageStartUrl)) {
                    if (url.startsWith("http")) {
                        navHistory.add(1);
                    }
                } else if (!CommonUtil.isEqual(url, pageStartUrl)) {
                    pendingUrl = url;
                    pendingCount++;
                }

                // the page asks to close the purchase view
                if (!CommonUtil.isEmpty(url)
                        && !url.contains("return=")
                        && url.contains("zalteroAndroidWebIABClose")) {
                    // URLs containing return= are excluded, and with no close listener set the URL
                    // falls through and is loaded like any other.
                    if (closeListener != null) {
                        closeListener.onBack();
                        return true;
                    }
                }

                // Payment app schemes go to an external activity instead of the web view; the
                // listed payment hosts load with a fixed Referer header; everything else goes
                // through WebUtils.loadUrl.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    AppController.getInstance().getActivity().startActivity(intent);
                } else if (url.startsWith("https://open.weixin.qq.com/")
                        || url.startsWith("https://wx.tenpay.com/")
                        || url.startsWith("https://mapi.alipay.com/")
                        || url.startsWith("https://mclient.alipay.com/home/")) {
                    Map<String, String> header = new HashMap<>();
                    header.put("Referer", "https://appstore.example");
                    view.loadUrl(url, header);
                } else {
                    WebUtils.loadUrl(view, url, true);
                }
                // Always true: every URL is loaded or handed off here, never by the WebView's
                // default handling.
                return true;
            }
        };

        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // JavaScript is enabled so pages can reach the bridge added in loadPageWithReferer.
        webView.getSettings().setJavaScriptEnabled(true);
        CommonUtil.setWebViewZoomControlButtonGone(webView);
    }

    public boolean canGoBack() {
        // Both the own stack and the WebView history must be non-empty; right after a load
        // navHistory is empty, so back closes the dialog instead.
        if (webView != null && navHistory.size() > 0 && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public View getView() {
        return view;
    }

    public void goBackPage() {
        if (webView != null && navHistory.size() > 0) {
            // Undoes one user navigation: an entry of 2 calls goBack twice, then the entry is
            // removed.
            Integer step = (Integer) navHistory.get(navHistory.size() - 1);
            for (int i = 0; i < step; i++) {
                webView.goBack();
            }
            navHistory.remove(navHistory.size() - 1);
        }
    }

    public void setCloseListener(CloseCallback listener) {
        closeListener = listener;
    }

    /**
     * Replaces the plain WebChromeClient set in setupWebView: at 100 the bar is hidden, below that
     * it is shown and set to the progress value.
     */
    public void setProgressListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar bar = webView.getProgressbar();
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (bar.getVisibility() == View.GONE) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Each call appends another bar to titleLayout; the back item only forwards clicks to
     * closeHandler, which may be null.
     */
    public void addTitleBar(String pageTitle, final View.OnClickListener closeHandler) {
        ToolbarItem titleItem = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        titleItem.setText(pageTitle);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        ToolbarItem backItem = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext());
        backItem.setImageResource(R.drawable.nui_ic_title_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backItem.setContentDescription2(FmResource.getString(R.string.hm_back));
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeHandler != null) {
                    closeHandler.onClick(view);
                }
            }
        });

        UIBaseBar bar = new com.fx.uicontrol.toolbar.UIBaseBar(AppController.getInstance().getContext());
        bar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        bar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        bar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        bar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);

        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.addView(bar.getContentView());
    }

    public void loadPage(String url, Dialog activity) {
        // Always loads with an empty referer.
        loadPageWithReferer(url, activity, "");
    }

    public void loadPageWithReferer(String url, Dialog activity, String rf) {
        referer = rf;
        // The bridge, visible to pages as external, is attached only for a non-empty URL; the
        // history is cleared before loading, so back presses start over from this page.
        if (!CommonUtil.isEmpty(url)) {
            webView.addJavascriptInterface(new CpdfJsBridge(activity), "external");
        }
        navHistory.clear();
        WebUtils.loadUrl(webView, url, true);
    }
}
