package com.zaltero.uiextensions.controls.toolbar.drag.addtools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.UICircleColorImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one tool group in the add-tools dialog: the tool's item, its name and, for a tool
 * with a property, its colour. A tap on the row asks to add the tool (type 0), a tap on the colour
 * to edit the tool's property (type 1).
 */
public class ToolGroupAdapter extends RecyclerView.Adapter<ToolGroupAdapter.GroupViewHolder> {
    private final Context context;
    private List<ToolItemBean> groupTools = new ArrayList<>();
    private List<Integer> itemIds = new ArrayList<>();
    private ToolGroupListener listener;

    public ToolGroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroupTools(List<ToolItemBean> groupTools) {
        this.groupTools = groupTools;
    }

    /** The view id of each row, in row order. */
    public void setItemIds(List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public void setToolGroupListener(ToolGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groupTools.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add_tools_item_layout, parent, false);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return new GroupViewHolder(row);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        ToolItemBean bean = groupTools.get(position);
        if (position < itemIds.size()) {
            holder.itemView.setId(itemIds.get(position));
        }
        // the group's own item stands in the row
        View toolView = bean.toolItem.getContentView();
        if (toolView.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolView.getParent()).removeView(toolView);
        }
        holder.itemSlot.removeAllViews();
        holder.itemSlot.addView(toolView);
        holder.nameView.setText(bean.name);
        holder.itemView.setContentDescription(bean.name);
        holder.colorView.setVisibility(bean.property != null ? View.VISIBLE : View.GONE);
        if (bean.property != null) {
            holder.colorView.setBgColor(bean.property.color);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FrameLayout itemSlot;
        final TextView nameView;
        final UICircleColorImageView colorView;

        GroupViewHolder(LinearLayout row) {
            super(row);
            itemSlot = new FrameLayout(row.getContext());
            nameView = new TextView(row.getContext());
            colorView = new UICircleColorImageView(row.getContext());
            colorView.setId(R.id.add_tool_color_iv);
            row.addView(itemSlot);
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(colorView);
            row.setOnClickListener(this);
            colorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(v == colorView ? 1 : 0, position, v,
                        position == RecyclerView.NO_POSITION ? null : groupTools.get(position));
            }
        }
    }

    public interface ToolGroupListener {
        /** type 0: add the tool to the added tools; 1: edit the tool's property from iv. */
        void onItemClick(int type, int position, View iv, ToolItemBean toolItemBean);
    }
}
