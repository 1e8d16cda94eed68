/*
 * A recycler adapter that starts with one item, the menu view passed to the constructor. Every
 * ViewHolder it creates wraps that view, and binding does nothing.
 */
package com.fx.app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class HmFilesRecyclerAdapter extends BaseRecyclerAdapter<ListItemViewHolder, View> {
    public HmFilesRecyclerAdapter(RecyclerView view ,View menuView) {
        super(view, new ArrayList<View>());
        items.add(menuView);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder wraps the view at index 0, whatever the viewType.
        return new ListItemViewHolder(items.get(0));
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {

    }

}
