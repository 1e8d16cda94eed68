package com.zaltero.pdfscan.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.WindowManager;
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

        bar.setBubblePosition(10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bubble.isAttachedToWindow());

        root.removeView(bar);
        assertFalse("bubble window left behind", bubble.isAttachedToWindow());
    }

    @Test
    public void bubbleSitsAboveTheThumbInWindowCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FrameLayout holder = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 100);
        params.leftMargin = 300;
        params.topMargin = 300;
        root.addView(holder, params);
        ToastSeekBar bar = new ToastSeekBar(activity);
        TextView bubble = new TextView(activity);
        bubble.setText("1.00");
        bar.setToastView(bubble);
        holder.addView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        bar.draw(canvas);

        int[] location = new int[2];
        bar.getLocationInWindow(location);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // Centered mode, progress 50 of 100: the thumb is a quarter track (60 px) right of 200.
        assertEquals(location[0] + 260, placed.x + bubble.getWidth() / 2, 1);
        assertEquals(location[1] - 24 - 5, placed.y + bubble.getHeight());
    }
}
