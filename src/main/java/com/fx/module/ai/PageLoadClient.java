/*
 * Lets callers poll whether a WebView page has finished loading: onPageStarted clears the flag,
 * onPageFinished sets it, and resetPageFinished clears it by hand before a new load. The blocked
 * flag is only stored and read here, and no callback changes it.
 */
package com.fx.module.ai;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageLoadClient extends WebViewClient {
    boolean pageFinished;

    private boolean blocked = false;

    public boolean isPageFinished() {
        return pageFinished;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void resetPageFinished() {
        this.pageFinished = false;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageFinished = false;
    }
}
