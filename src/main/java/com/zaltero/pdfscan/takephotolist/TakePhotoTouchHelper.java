/*
 * Runs drag-and-drop for the photo list through ItemTouchHelper and forwards each move step to an
 * OnItemMoveListener, such as TakePhotoListAdapter, which reorders its data. While a drag is
 * active it records the vertical offset and tells an optional OnDragListener whether the item has
 * been pulled almost the list's full height and where its horizontal center is. When the drag
 * ends, clearView reports the final position and runs the same test on the last recorded offset.
 * Swiping cannot happen, because the swipe flags in getMovementFlags are zero.
 */
package com.zaltero.pdfscan.takephotolist;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TakePhotoTouchHelper extends ItemTouchHelper.Callback {
    private final OnItemMoveListener moveListener;
    private OnDragListener dragListener;
    /**
     * Vertical offset from the last frame in which the finger was still down; frames of the settle
     * animation leave it unchanged, so clearView sees where the finger let go.
     */
    private float dragY = 0;

    public TakePhotoTouchHelper(OnItemMoveListener listener) {
        this.moveListener = listener;
    }

    public TakePhotoTouchHelper setDragListener(OnDragListener listener) {
        this.dragListener = listener;
        return this;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (dragListener != null) {
            // With a list 200 pixels tall, the drop counts as over blank space once the item was
            // dragged more than 180 pixels up or down.
            dragListener.onDragEnd(viewHolder.getAdapterPosition(),
                    Math.abs(dragY) > (recyclerView.getHeight() - 20));
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts drag in all four directions, any other layout drags only upward, and
        // neither allows swiping.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT |
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (moveListener != null) {
            moveListener.onMove(from, to);
        }
        // Always accepts the move, so ItemTouchHelper carries on with the already reordered list
        // after each step.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Keeps ItemTouchHelper's default, which starts a drag on long press.
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {

        // Only frames with the finger down update the offset and notify the listener.
        if (isCurrentlyActive) {
            dragY = dY;
            // The width is halved in integer arithmetic and the sum is then truncated: x 100.5
            // with width 51 gives 100.5 + 25, reported as 125.
            int center = (int) (viewHolder.itemView.getX() + viewHolder.itemView.getWidth() / 2);

            if (dragListener != null) {
                // Uses the same near-full-height threshold as clearView, so updates during the
                // drag and the final report agree.
                dragListener.onDragUpdate(Math.abs(dY) > recyclerView.getHeight() - 20, center);
            }
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    public interface OnItemMoveListener {
        void onMove(int fromPosition, int toPosition);
    }

    /**
     * Optional listener for drag progress: the blank-area test and item center while dragging,
     * then the final position and test on release.
     */
    public interface OnDragListener {
        void onDragUpdate(boolean isOverBlankView, int x);

        void onDragEnd(int position, boolean isOverBlankView);
    }
}
