package com.zaltero.cloud.disk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the progress bar of an FCS_ProgressWebView with the page load, hiding it once the page is
 * loaded.
 */
class ProgressChromeClient extends WebChromeClient {
    final FCS_ProgressWebView webView;

    ProgressChromeClient(FCS_ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            webView.progressBar.setVisibility(View.GONE);
        } else {
            if (webView.progressBar.getVisibility() == View.GONE)
                webView.progressBar.setVisibility(View.VISIBLE);
            webView.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
