package com.fx.security.aip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of sensitivity labels in the MIP label dialog: top-level labels, and under an
 * expandable one its child labels (one level). A tap on an expandable label opens or closes its
 * children; a tap on any other enabled label selects it.
 */
public class SensitivityAdapter extends RecyclerView.Adapter<SensitivityAdapter.ItemHolder> {

    /** One label of the list. */
    public static class SensitivityItem {
        /** The label id. */
        public String code;
        public String name;
        public String tooltip;
        /** 0 for a top-level label, 1 for a child label. */
        public int level;
        public boolean expandable;
        public boolean expanded;
        public boolean enabled = true;
        public boolean selected;
        public List children;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SensitivityItem item);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView tooltipView;

        ItemHolder(LinearLayout itemView, TextView nameView, TextView tooltipView) {
            super(itemView);
            this.nameView = nameView;
            this.tooltipView = tooltipView;
        }
    }

    private final Context context;
    private final List<SensitivityItem> items = new ArrayList<>();
    /** The rows shown: the items, each expanded one followed by its children. */
    private final List<SensitivityItem> rows = new ArrayList<>();
    private SensitivityItem selectedItem;
    private OnItemClickListener listener;

    public SensitivityAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List list) {
        items.clear();
        if (list != null) {
            for (Object o : list) {
                items.add((SensitivityItem) o);
            }
        }
        // A selected child shows its parent open.
        for (SensitivityItem item : items) {
            if (item.expandable && item.children != null) {
                for (Object child : item.children) {
                    if (((SensitivityItem) child).selected) {
                        item.expanded = true;
                    }
                }
            }
        }
    }

    public SensitivityItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SensitivityItem item) {
        if (selectedItem != null && selectedItem != item) {
            selectedItem.selected = false;
        }
        selectedItem = item;
        if (item != null) {
            item.selected = true;
        }
    }

    public void clearSelection() {
        setSelectedItem(null);
        notifyUpdateData();
    }

    /** Rebuilds the shown rows from the items and redraws the list. */
    public void notifyUpdateData() {
        rows.clear();
        for (SensitivityItem item : items) {
            rows.add(item);
            if (item.expandable && item.expanded && item.children != null) {
                for (Object child : item.children) {
                    rows.add((SensitivityItem) child);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.nui_mip_sensitivity_item_layout, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameView = new TextView(context);
        TextView tooltipView = new TextView(context);
        itemView.addView(nameView);
        itemView.addView(tooltipView);
        return new ItemHolder(itemView, nameView, tooltipView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final SensitivityItem item = rows.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        holder.itemView.setPadding(padding + item.level * padding, padding / 2, padding, padding / 2);
        holder.nameView.setText(item.name);
        holder.tooltipView.setText(item.tooltip);
        holder.tooltipView.setVisibility(item.tooltip == null || item.tooltip.length() == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(item.selected);
        holder.itemView.setEnabled(item.enabled);
        holder.itemView.setAlpha(item.enabled ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.enabled) {
                    return;
                }
                int clickedPosition = holder.getAdapterPosition();
                if (item.expandable) {
                    item.expanded = !item.expanded;
                } else {
                    setSelectedItem(item);
                }
                notifyUpdateData();
                if (listener != null) {
                    listener.onItemClick(clickedPosition, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
