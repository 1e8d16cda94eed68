package com.zaltero.uiextensions.modules.signature.appearance;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The optional items of a new appearance type, each with a check box; checking or unchecking one
 * tells the listener.
 */
class SignatureOptionalAdapter extends RecyclerView.Adapter<SignatureOptionalAdapter.ItemHolder> {

    interface OptionalItemListener {
        void onItemChecked(int position, StyleItem item);
    }

    private final Context context;
    private final List<StyleItem> items = new ArrayList<>();
    private OptionalItemListener listener;

    SignatureOptionalAdapter(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
    }

    void setOptionalItemListener(OptionalItemListener listener) {
        this.listener = listener;
    }

    void setItems(List list) {
        items.clear();
        for (Object obj : list) {
            items.add((StyleItem) obj);
        }
    }

    void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppDisplay.dp2px(16);
        checkBox.setPadding(padding, padding / 2, padding, padding / 2);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        final StyleItem item = items.get(position);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                StyleItem checked = items.get(pos);
                checked.setSelected(isChecked);
                if (listener != null) {
                    listener.onItemChecked(pos, checked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ItemHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
