package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser SDK's WebResourceError (the X5 browser SDK is not served; the platform's WebView does the work): why a request failed; the code reads nothing from it.
 */
public class WebResourceError {
}
