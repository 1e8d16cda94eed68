package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Stand-in for the X5 browser SDK's WebChromeClient (the X5 browser SDK is not served; the platform's WebView does the work): hears the page's progress,
 * title and file requests; WebView passes the platform's callbacks on to it.
 */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
    }

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {
    }
}
