package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser SDK's SslErrorHandler (the X5 browser SDK is not served; the platform's WebView does the work): answers a certificate error.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
