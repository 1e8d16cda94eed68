package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser SDK's WebResourceResponse (the X5 browser SDK is not served; the platform's WebView does the work): the answer to a request; the code reads nothing from it.
 */
public class WebResourceResponse {
}
