package com.zaltero.uiextensions.browser.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

/**
 * A row of a {@link com.zaltero.uiextensions.browser.adapter.SuperAdapter}: it shows one data item
 * ({@link #bind}) and handles the clicks on the views it listens to.
 */
public abstract class SuperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the data item of the position. */
    public abstract void bind(BaseBean data, int position);
}
