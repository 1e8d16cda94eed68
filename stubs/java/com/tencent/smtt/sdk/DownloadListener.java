package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser SDK's DownloadListener (the X5 browser SDK is not served; the platform's WebView does the work): hears that the page wants a file
 * downloaded.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
