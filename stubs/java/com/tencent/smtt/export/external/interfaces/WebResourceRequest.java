package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser SDK's WebResourceRequest (the X5 browser SDK is not served; the platform's WebView does the work): a request the page made; the code reads nothing from it.
 */
public class WebResourceRequest {
}
