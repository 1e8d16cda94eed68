/*
 * Lets rows be reordered by vertical drag only, with swiping disabled, and passes every drag event
 * to a SortToolsActions, which is the adapter. ItemTouchHelper calls onSelectedChanged when a drag
 * starts, onMove each time the row crosses another, and clearView on drop. These reach
 * onItemSelected, onItemMove and onItemClear in that order.
 */
package com.zaltero.uiextensions.controls.toolbar.tabmenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SortToolsItemTouchHelper extends ItemTouchHelper.Callback {
    private final SortToolsActions actions;

    public SortToolsItemTouchHelper(SortToolsActions actions) {
        this.actions = actions;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows up and down drag directions, with swipe flags set to 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return actions.isLongPressDragEnabled2();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Both positions are read from the holders at the moment of the move and passed to the
        // adapter's swap.
        return actions.onItemMove(current, current.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state is also reported here when a drag ends, so it is filtered out and the
        // selection hook runs only at drag start.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            actions.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!recyclerView.isComputingLayout()) {
            actions.onItemClear(viewHolder);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public interface SortToolsActions {
        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        boolean isLongPressDragEnabled2();

        boolean onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

        void onItemClear(RecyclerView.ViewHolder viewHolder);
    }
}
