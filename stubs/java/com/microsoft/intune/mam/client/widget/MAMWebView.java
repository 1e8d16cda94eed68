package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Intune App SDK's MAMWebView (Intune MAM is not served): the framework's WebView.
 */
public class MAMWebView extends WebView {
    public MAMWebView(Context context) {
        super(context);
    }

    public MAMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
