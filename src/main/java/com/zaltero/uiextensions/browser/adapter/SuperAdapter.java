package com.zaltero.uiextensions.browser.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

/**
 * A list adapter whose rows are {@link SuperViewHolder}s: each row is bound to the data item of its
 * position ({@link #getDataItem(int)}).
 *
 * @param <T> the type of the data items
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;

    public SuperAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The data item shown at the position. */
    public abstract T getDataItem(int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuperViewHolder) {
            ((SuperViewHolder) holder).bind((BaseBean) getDataItem(position), position);
        }
    }
}
