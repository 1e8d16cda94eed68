package com.fx.uicontrol.filelist.imp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tab on the last row on screen, with more rows below it, goes on to the next row, and Shift+Tab
 * on the first row on screen goes back to the row above; an exit anchor takes focus only from the
 * list's own last or first row.
 */
@RunWith(RobolectricTestRunner.class)
public class FmFocusExitRecyclerViewTest {

    @Test
    public void tabMovesOnToRowsBeyondTheScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        Button above = new Button(activity);
        above.setFocusableInTouchMode(true);
        page.addView(above, new LinearLayout.LayoutParams(400, 100));
        FmFocusExitRecyclerView list = new FmFocusExitRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RowAdapter(10));
        page.addView(list, new LinearLayout.LayoutParams(400, 300));
        Button anchor = new Button(activity);
        anchor.setFocusableInTouchMode(true);
        page.addView(anchor, new LinearLayout.LayoutParams(400, 100));
        list.setForwardExitAnchor(anchor);
        list.setBackwardExitAnchor(above);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        tab(list, false);
        assertEquals("Tab goes on to row 3", 3, focusedRow(list));

        for (int row = 4; row <= 9; row++) {
            tab(list, false);
            assertEquals(row, focusedRow(list));
        }
        tab(list, false);
        assertEquals("Tab on the last row leaves for the anchor", anchor, list.getRootView().findFocus());

        View firstOnScreen = list.getChildAt(0);
        int first = list.getChildAdapterPosition(firstOnScreen);
        firstOnScreen.requestFocus();
        tab(list, true);
        assertEquals("Shift+Tab goes back to the row above", first - 1, focusedRow(list));
    }

    /** The key goes to the list; if it does not take it, the window moves focus on as it would. */
    private static void tab(RecyclerView list, boolean shift) {
        View focused = list.getRootView().findFocus();
        int direction = shift ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD;
        if (!list.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0,
                shift ? KeyEvent.META_SHIFT_ON : 0))) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int focusedRow(RecyclerView list) {
        View row = list.findContainingItemView(list.getRootView().findFocus());
        return row == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(row);
    }

    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setFocusable(true);
            row.setFocusableInTouchMode(true);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
