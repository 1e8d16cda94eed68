/*
 * Base for RecyclerView adapters that keeps the view and the caller's item list, with the item
 * count following that list's size.
 */
package com.fx.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
    protected RecyclerView recyclerView;
    protected ArrayList<DATA> items;

    public BaseRecyclerAdapter(RecyclerView view, ArrayList<DATA> items) {
        this.recyclerView = view;
        this.items = items;
    }

    /**
     * The id equals the position, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
