/*
 * Builds and shows a dialog that hosts a WebView for a given title and URL. run creates the dialog
 * and configures the WebView, then hands the WebView to the callback before any page loads. It
 * wires file chooser and download handling, lays out the toolbars through setupToolbar, loads the
 * URL and finally stores the shown dialog in the shared FmResult. On tablets the back and forward
 * buttons sit in the top bar; on phones they sit in a bottom bar that hides after a touch and
 * comes back through a floating button. Dismissing the dialog blanks and destroys the WebView.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bars.BottomBar;
import app.ui.support.CommonUtil;
import app.module.AppController;
import dialog.BaseDialog;
import dialog.DismissListener;
import theme.ThemeUtil2;
import ui.DisplayUtil;
import app.net.download.WebUtils;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

class WebDialogTask implements Runnable {
    final Context context;
    final ResultCallback callback;
    final String title;
    final String url;
    final FmResult result;
    /**
     * Set by run, and null until run executes.
     */
    BaseDialog dialog;

    WebDialogTask(Context context, ResultCallback callback, String title, String url, FmResult result) {
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.url = url;
        this.result = result;
    }

    /**
     * backItem and forwardItem are created by run because the WebViewClient there also toggles
     * their enabled state; this method only places them and binds their clicks.
     */
    private void setupToolbar(final RelativeLayout rootLayout, LinearLayout titleContainer, final RelativeLayout bottomContainer, final ToolbarItem backItem, final ToolbarItem forwardItem, final WebView webView, final BaseDialog dialog, boolean isTablet, String title) {
        IUIBaseBar topBar = new UIBaseBar(AppController.getInstance().getContext());
        final IUIBaseBar bottomBar = new BottomBar(AppController.getInstance().getContext());
        ToolbarItem closeItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable._70000_rd_back_normal);
        closeItem.setContentDescription2(FmResource.getString("atb_hm_back_button", R.string.atb_back));
        topBar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
        topBar.setTitle(title);
        if (isTablet) {
            backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_back_pressed));
            backItem.setLayoutType(12);
            backItem.setTextMargin(120);
            forwardItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));
            topBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_RB);
            topBar.insertItem(forwardItem, IUIBaseBar.ItemPosition.Position_RB);
        } else {
            backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_back_pressed));
            bottomBar.setItemInterval(DisplayUtil.dp2px(90.0F));
            forwardItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));
            bottomBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_CENTER);
            bottomBar.insertItem(forwardItem, IUIBaseBar.ItemPosition.Position_CENTER);
        }

        // Both buttons start disabled, and onLoadResource enables them once the WebView has
        // history to move through.
        backItem.setEnabled(false);
        forwardItem.setEnabled(false);
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
            }
        });
        forwardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goForward();
            }
        });
        // The title and bottom containers are emptied first so only these bars are shown.
        titleContainer.removeAllViews();
        titleContainer.addView(topBar.getContentView());
        bottomContainer.removeAllViews();
        if (!isTablet) {
            bottomContainer.addView(bottomBar.getContentView());
        }

        // On phones only, a floating button brings back the bottom bar after a touch has hidden
        // it. The two rules pin the button to the parent's right and bottom edges with 10dp
        // margins.
        if (!isTablet) {
            final ImageView showToolbarButton = new ImageView(AppController.getInstance().getContext());
            showToolbarButton.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_50000_cpdf_homepage_toolbar_show", R.drawable._50000_cpdf_homepage_toolbar_show));
            showToolbarButton.setVisibility(View.GONE);
            showToolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    showToolbarButton.setVisibility(View.GONE);
                }
            });
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(11);
            layoutParams.addRule(12);
            layoutParams.rightMargin = DisplayUtil.dp2px(10.0F);
            layoutParams.bottomMargin = DisplayUtil.dp2px(10.0F);
            rootLayout.addView(showToolbarButton, layoutParams);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The bar hides when a touch ends. Returning false lets the
                    // WebView handle the touch as usual.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        bottomContainer.setVisibility(View.GONE);
                        showToolbarButton.setVisibility(View.VISIBLE);
                    }

                    return false;
                }
            });
        }

    }

    /**
     * Runs directly on the calling thread when JSC_Util.showWebDialog invokes it, so the dialog
     * already exists when that call returns.
     */
    @Override
    public void run() {
        this.dialog = new BaseDialog(this.context, ThemeUtil2.getDialogTheme());
        final ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext());
        final ToolbarItem forwardItem = new ToolbarItem(AppController.getInstance().getContext());
        LinearLayout titleContainer = (LinearLayout)this.dialog.getRootView().findViewById(R.id.dlg_top_title);
        final RelativeLayout rootLayout = (RelativeLayout)View.inflate(this.context, R.layout.old_50000_connectedpdf_homepage_webview, null);
        final RelativeLayout bottomContainer = (RelativeLayout)rootLayout.findViewById(R.id.homepage_bottom_bar);
        final WebView webView = (WebView)rootLayout.findViewById(R.id.homepage_webview);
        WebUtils.setupWebView(webView, null, true, true);
        // A configured user agent replaces the WebView default; an empty one leaves the default in
        // place.
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            webView.getSettings().setUserAgentString(CpdfHttpConfig.getUserAgent());
        }

        boolean isTablet = DisplayUtil.isPad();
        // On phones the WebView gets a bottom margin equal to the bottom bar's height, so page
        // content does not sit under the bar.
        if (!isTablet) {
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)webView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, FmResource.getDimensionPixelSize("", R.dimen.ui_bottombar_height));
        }

        // The callback gets the WebView before its clients and URL are set, so a caller can
        // configure it further; a null callback is skipped.
        if (this.callback != null) {
            this.callback.onResult(true, webView, null, null);
        }

        // Each loaded resource updates the back and forward buttons from the WebView's current
        // history.
        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public void onLoadResource(WebView view, String resourceUrl) {
                super.onLoadResource(view, resourceUrl);
                backItem.setEnabled(webView.canGoBack());
                forwardItem.setEnabled(webView.canGoForward());
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
            }
        });
        // FileChooserClient keeps a reference to this task, and file inputs in the page open the
        // system chooser through it.
        webView.setWebChromeClient(new FileChooserClient(this));
        // Any "blob:" prefix is removed from a download URL, which is then handed to a VIEW
        // intent. A failure while starting it is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    final String target = downloadUrl.replaceFirst("blob:", "");
                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Uri uri = Uri.parse(target);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    AppController.getInstance().getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.dialog.setContentView(rootLayout);
        this.setupToolbar(rootLayout, titleContainer, bottomContainer, backItem, forwardItem, webView, this.dialog, isTablet, this.title);
        WebUtils.loadUrl(webView, this.url, true);
        // On dismiss the WebView is pointed at an empty URL and destroyed, so it must not be used
        // after the dialog closes.
        this.dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                WebUtils.loadUrl(webView, "", true);
                webView.destroy();
            }
        });
        this.dialog.showDialog();
        // Set only after showDialog returns; showWebDialog reads it to return the dialog.
        this.result.mResult = this.dialog;
    }
}
