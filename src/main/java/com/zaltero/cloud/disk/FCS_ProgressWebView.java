/*
 * Adds a 3-pixel-high horizontal progress bar as a child of the WebView and installs a
 * ProgressChromeClient built around this view.
 */
package com.zaltero.cloud.disk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView class with a progress bar.
 */
public class FCS_ProgressWebView extends WebView {
    ProgressBar progressBar;

    @SuppressWarnings("deprecation")
    public FCS_ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int styleAttr = android.R.attr.progressBarStyleHorizontal;
        progressBar = new ProgressBar(context, null, styleAttr);
        // WebView lays children out with AbsoluteLayout parameters: full width, 3 px high, at
        // content position 0,0.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(lp);
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        // Children sit in content coordinates and would scroll away with the page, so the bar
        // moves to the new scroll offset to stay at the top of the visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
