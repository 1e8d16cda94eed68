package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser SDK's ValueCallback (the X5 browser SDK is not served; the platform's WebView does the work): hands a value back.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
