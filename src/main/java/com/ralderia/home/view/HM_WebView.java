/*
 * Hosts a web page: a JavaScript-enabled MyWebView filling the layout, with a small toolbar icon
 * floating over its bottom-right corner. Page starts are logged and passed to the
 * IWebViewEventListener. On phones (isPad false), a drag in the page shows the icon and asks the
 * listener to hide the toolbar. Tapping the icon hides it again and asks the listener to show the
 * toolbar, so the icon and the host's toolbar take turns. On pads both touch paths do nothing.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.logger.AppLogger;

public class HM_WebView extends RelativeLayout {
    private MyWebView mWebView;
    private ImageView mToolbarIcon;
    /**
     * Callbacks to the host: onPageStarted gives the URL being loaded, while onToolbarHide and
     * onToolbarShow are only called on phones.
     */
    public interface IWebViewEventListener {
        void onPageStarted(String url);
        void onToolbarHide();
        void onToolbarShow();
    }

    private IWebViewEventListener mEventListener;
    private Context mContext;
    private boolean isPad;

    /**
     * isPad is fixed here and decides whether the drag and icon paths react at all.
     */
    public HM_WebView(Context context,boolean isPad) {
        super(context);
        mContext = context;
        this.isPad=isPad;
        mWebView = new MyWebView(mContext);
        mWebView.setId(R.id.migu_webview_webview);
        LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        rllp.addRule(ALIGN_PARENT_TOP);
        rllp.addRule(ABOVE, R.id.migu_webview_toolbar);
        mWebView.setLayoutParams(rllp);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                AppLogger.log("url", url);
                if (mEventListener != null) {
                    mEventListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                resetBtnState();
            }
        });
        // Fires on a drag reported by MyWebView. On phones the listener must already be set
        // through setLoadWebListener, since it is called without a null check here and in the
        // icon's click handler.
        mWebView.setTouchListener(new MyWebView.ITouchListener() {
            @Override
            public void onTouch() {
                if (!isPad){
                    mToolbarIcon.setVisibility(View.VISIBLE);
                    mEventListener.onToolbarHide();
                }
            }
        });
        // Scripts may run and may open windows without a user gesture; a default WebChromeClient
        // is set as well.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        addView(mWebView);

        mToolbarIcon = new ImageView(mContext);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The 20 px margins are raw pixels, not scaled by density.
        p.rightMargin = 20;
        p.bottomMargin = 20;
        p.addRule(ALIGN_PARENT_BOTTOM);
        p.addRule(ALIGN_PARENT_RIGHT);
        mToolbarIcon.setLayoutParams(p);
        mToolbarIcon.setImageResource(R.drawable._future_migu_show);
        mToolbarIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPad) {
                    mToolbarIcon.setVisibility(View.GONE);
                    mEventListener.onToolbarShow();
                }
            }
        });
        // The icon stays hidden until the first drag on a phone.
        mToolbarIcon.setVisibility(View.GONE);
        addView(mToolbarIcon);
        resetBtnState();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
    public void setLoadWebListener(IWebViewEventListener listener){
        mEventListener = listener;
    }

    private String mHomeUrl;


    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Goes back one entry in the web view's history; callers can test canGoBack first.
     */
    public void goBack() {
            mWebView.goBack();
            resetBtnState();

    }

    public void resetBtnState() {
    }

    public void setHomeUrl(String mHomeUrl) {
        this.mHomeUrl = mHomeUrl;
    }
}
