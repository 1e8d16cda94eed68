/*
 * ItemTouchHelper callback that allows drag-to-reorder with no swiping and passes each drag step
 * to an OnMoveListener. A dragged row is scaled to 1.2 when the gesture starts. clearView puts the
 * scale back to 1 when the interaction ends and then fires the optional OnClearListener.
 */
package com.zaltero.pdfscan.editpdf;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ThumbItemTouchHelper extends ItemTouchHelper.Callback {
    public interface OnMoveListener {
        void onMove(int from_position, int to_position);
    }

    private final OnMoveListener moveListener;
    private OnClearListener clearListener;

    public ThumbItemTouchHelper(OnMoveListener listener) {
        moveListener = listener;
    }

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public ThumbItemTouchHelper setOnClearListener(OnClearListener listener) {
        clearListener = listener;
        return this;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1);
        viewHolder.itemView.setScaleY(1);
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        // Grid layouts may drag in all four directions; any other layout manager drags only
        // vertically. The swipe flags are 0, so onSwiped has nothing to handle.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move took effect, so it carries on
        // dragging from the target's position. The listener must update the data and notify the
        // adapter.
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        if (moveListener != null)
            moveListener.onMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper reports the idle state with a possibly null holder, so this check also
        // keeps the holder from being used then.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public interface OnClearListener {
        void onClear();
    }
}
