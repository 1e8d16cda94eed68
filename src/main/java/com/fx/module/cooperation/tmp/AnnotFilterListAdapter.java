/*
 * Supplies a list of annotation-type filter rows (highlight, underline, strikeout, squiggly) whose
 * entries the user ticks and unticks by tapping. buildItems fills the list from an
 * AnnotationsConfig and clears the selection. onCreateViewHolder inflates rows, and
 * FilterViewHolder draws each FilterItem and toggles it on click. Selection is kept in two places
 * at once: the selected flag on each FilterItem, and membership in selectedItems, which
 * getSelectedKeys reads. The list is empty until buildItems runs.
 */
package com.fx.module.cooperation.tmp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.config.modules.annotations.AnnotationsConfig;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.List;

class AnnotFilterListAdapter extends AnnotFilterAdapter {
    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    private List<FilterItem> items;
    /**
     * Ticked items in the order they were tapped; always a subset of items, kept in step with each
     * item's selected flag by onClick.
     */
    private List<FilterItem> selectedItems;
    /**
     * Kept for string lookups made from the inner view holder.
     */
    private Context context;

    public AnnotFilterListAdapter(Context context) {
        super(context);
        this.context = context;
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    void addItem(FilterItem item) {
        items.add(item);
    }

    @Override
    void buildItems(AnnotationsConfig annotConfig) {
        // Rebuilds the list from the config in a fixed order: highlight, underline, strikeout,
        // squiggly. A type is included only when its config flag is set. selectedItems is
        // cleared here too.
        items.clear();
        selectedItems.clear();
        if (annotConfig.isLoadHighlight) {
            addItem(new FilterItem(R.drawable.comment_tool_highlight_bg,
                    R.string.fx_string_highlight, "highlight"));
        }
        if (annotConfig.isLoadUnderline) {
            addItem(new FilterItem(R.drawable.comment_tool_underline_bg,
                    R.string.fx_string_underline, "underline"));
        }
        if (annotConfig.isLoadStrikeout) {
            addItem(new FilterItem(R.drawable.comment_tool_strikeout_bg,
                    R.string.fx_string_strikeout, "strikeout"));
        }
        if (annotConfig.isLoadSquiggly) {
            addItem(new FilterItem(R.drawable.comment_tool_squiggly_bg,
                    R.string.fx_string_squiggly, "squiggly"));
        }
    }

    @Override
    public FilterItem getDataItem(int pos) {
        // Positions outside 0 to getItemCount()-1 make List.get throw IndexOutOfBoundsException.
        return items.get(pos);
    }

    @Override
    List<String> getSelectedKeys() {
        // Keys come out in tap order, not list order: ticking squiggly and then highlight gives
        // [squiggly, highlight]. The result is empty when nothing is ticked.
        List<String> keys = new ArrayList<>();
        for (FilterItem item : selectedItems) {
            keys.add(item.key);
        }
        return keys;
    }

    @Override
    public void notifyUpdateData() {
        // A full data-set change rebinds every visible row, so all check marks are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.panel_filter_item_layout, parent, false));
    }

    class FilterViewHolder extends SuperViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView check;
        private View divider;
        private View content;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.panel_filter_icon);
            name = itemView.findViewById(R.id.panel_filter_name);
            check = itemView.findViewById(R.id.panel_filter_check);
            divider = itemView.findViewById(R.id.panel_filter_type_divider);
            content = itemView.findViewById(R.id.panel_filter_content);
            // Only the content area takes clicks, and the holder is its listener, so taps arrive
            // in onClick below.
            content.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean base, final int position) {
            FilterItem item = (FilterItem) base;

            // Type 0 marks a separator row that shows just the divider; every other type shows
            // icon, name and check.
            if (item.type == 0) {
                divider.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);

                name.setText(AppResource.getString(context, item.nameRes));
                icon.setImageResource(item.iconRes);
                check.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
                // INVISIBLE rather than GONE keeps the check's space, so names stay aligned
                // whether a row is ticked or not.
                check.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            }

            // The spoken label is the row's current name text plus a selected or unselected
            // suffix, so screen readers hear the tick state.
            itemView.setContentDescription(name.getText().toString() + AppResource.getString(AnnotFilterListAdapter.this.context,
                    item.selected ? R.string.atb_selected : R.string.atb_unselected));
        }

        @Override
        public void onClick(View v) {
            v.getId();
            // The position is read at click time rather than captured in bind, because a row can
            // be rebound to a different position.
            int pos = getAdapterPosition();
            FilterItem item = items.get(pos);
            // A tap flips the item's state, updating both the list and the flag so the two never
            // disagree.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                item.selected = false;
            } else {
                selectedItems.add(item);
                item.selected = true;
            }
            // Rebinding just this row refreshes its check mark and content description.
            AnnotFilterListAdapter.this.notifyItemChanged(pos);
        }
    }
}
