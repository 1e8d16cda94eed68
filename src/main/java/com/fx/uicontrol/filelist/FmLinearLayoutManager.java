package com.fx.uicontrol.filelist;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout manager of the app's file lists. A list whose data changed while a layout
 * was running can make RecyclerView throw IndexOutOfBoundsException ("Inconsistency detected");
 * such a layout pass is dropped and the list is laid out again on the next pass.
 */
public class FmLinearLayoutManager extends LinearLayoutManager {
    public FmLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // data changed under the layout; the next layout pass shows the current data
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
