package com.ralderia.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Coming back to the common web screen keeps the page the user is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebviewCommonActivityTest {

    @Test
    public void resumeKeepsTheCurrentPage() {
        Intent intent = new Intent().putExtra(WebviewCommonActivity.UMENG_URL, "https://example.com/start?agent=a");
        ActivityController<WebviewCommonActivity> controller =
                Robolectric.buildActivity(WebviewCommonActivity.class, intent).setup();
        ViewGroup frame = (ViewGroup) controller.get().findViewById(R.id.webview_wechat);
        android.webkit.WebView web = (android.webkit.WebView) frame.getChildAt(0);
        web.loadUrl("https://example.com/form");

        controller.pause().resume();
        assertEquals("https://example.com/form", shadowOf(web).getLastLoadedUrl());
    }
}
