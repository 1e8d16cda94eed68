package com.zaltero.uiextensions.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zaltero.uiextensions.R;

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

    private static ToastSeekBar drawnBar(Activity activity, int minProgress, int maxProgress) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ToastSeekBar bar = new ToastSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minProgress, String.valueOf(minProgress))
                .addAttribute(R.attr.maxProgress, String.valueOf(maxProgress)).build());
        root.addView(bar, new FrameLayout.LayoutParams(1000, 100));
        shadowOf(Looper.getMainLooper()).idle();
        bar.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888)));
        return bar;
    }

    private static void touch(ToastSeekBar bar, int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 50, 0));
    }

    @Test
    public void draggingNearTheLeftEdgeStaysAboveTheMinimum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Range 5..105 on a 600 px track from x 200: 6 px per step, progress 55 sits at x 500.
        ToastSeekBar bar = drawnBar(activity, 5, 105);
        bar.setProgress(55);
        bar.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 206);
        assertEquals(6, bar.getProgress());
    }

    @Test
    public void cancelledDragHidesTheBubble() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastSeekBar bar = drawnBar(activity, 0, 100);
        TextView bubble = new TextView(activity);
        bar.setToastView(bubble);
        // Progress 50 of 0..100 puts the thumb at x 500.
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 520);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        touch(bar, MotionEvent.ACTION_CANCEL, 520);
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }
}
