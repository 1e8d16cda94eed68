package com.fx.uicontrol.dragable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A pull past the trigger distance, released, parks the list at the trigger distance; the next
 * pull still moves the list and a second release triggers again.
 */
@RunWith(RobolectricTestRunner.class)
public class UIDragableListViewTest {

    @Test
    public void aSecondPullAfterATriggeredOneStillMovesTheList() {
        UIDragableListView container = new UIDragableListView(RuntimeEnvironment.getApplication());
        final int[] triggers = {0};
        container.setOnDragDistanceChangeListener(new UIDragableListView.DragDistanceListener() {
            public void onTopPullChanged(int triggerLength, int curDistance) { }
            public void onPullTriggered(boolean isOnTop) { triggers[0]++; }
            public void onBottomPullChanged(int triggerLength, int curDistance) { }
        });
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 800);
        ListView list = container.getListView();

        pull(list, 100);
        assertEquals(1, triggers[0]);
        assertEquals("parked at the trigger distance", 50, list.getTop());

        pull(list, 100);
        assertEquals("the second pull triggers again", 2, triggers[0]);
        assertEquals(50, list.getTop());
    }

    /** Down, a move of {@code distance} pixels downward, up; then the release animation ends. */
    private static void pull(ListView list, int distance) {
        long t = SystemClock.uptimeMillis();
        send(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        send(list, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + distance, 0));
        send(list, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void send(ListView list, MotionEvent event) {
        list.onTouchEvent(event);
        event.recycle();
    }
}
