/*
 * Bare RecyclerView view holder that only wraps the item view and adds no fields.
 */
package com.fx.app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ListItemViewHolder extends RecyclerView.ViewHolder {

    public ListItemViewHolder(View itemView) {
        super(itemView);
    }
}
