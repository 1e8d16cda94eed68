package com.zaltero.uiextensions.controls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bubble window placed by the seek bar leaves the window manager when the bar leaves its
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastSeekBarTest {

    @Test
    public void detachingTheBarRemovesItsBubbleWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ToastSeekBar bar = new ToastSeekBar(activity);
        TextView bubble = new TextView(activity);
        bar.setToastView(bubble);
        root.addView(bar);

        bar.moveBubble(10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bubble.isAttachedToWindow());

        root.removeView(bar);
        assertFalse("bubble window left behind", bubble.isAttachedToWindow());
    }
}
