/*
 * Supplies the rows of an annotation-type filter list and tracks which rows the user has selected.
 * buildItems fills items from an AnnotationsConfig: markup types come first, then one divider row,
 * then drawing types, and the selection is cleared. FilterViewHolder shows each FilterItem as
 * either a divider or a row with icon, name and check mark. Clicking a row toggles it in
 * selectedItems, sets its selected flag to match and redraws that row. getSelectedKeys turns the
 * selection into the key strings, in the order the rows were clicked.
 */
package com.fx.module.cooperation.tmp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.config.modules.annotations.AnnotationsConfig;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.List;

public class AnnotFilterAdapter extends SuperAdapter<AnnotFilterAdapter.FilterItem> {

    /**
     * Display order. This list also holds the divider entry (type 0), which has no key or
     * resources.
     */
    private List<FilterItem> items = new ArrayList<>();
    /**
     * Kept in click order. Every entry here also has selected set to true, because the click
     * handler updates both together.
     */
    private List<FilterItem> selectedItems = new ArrayList<>();

    public AnnotFilterAdapter(Context context) {
        super(context);
    }

    /**
     * The count includes the divider row.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the view, so a caller must call notifyUpdateData after building the list.
     */
    void addItem(FilterItem filterItem) {
        this.items.add(filterItem);
    }

    /**
     * Rebuilds the list from the config; order here is display order. Selection is cleared, since
     * the previously selected items are replaced by new ones.
     */
    void buildItems(AnnotationsConfig config) {
        items.clear();
        selectedItems.clear();
        // Each enabled flag adds one row. The key string given here is what getSelectedKeys
        // returns for that row. Example: with only isLoadNote and isLoadPencil set, items becomes
        // [note, divider, pencil] and the count is 3.
        if (config.isLoadNote) {
            addItem(new FilterItem(R.drawable.comment_tool_note_bg, R.string.fx_string_note, "note"));
        }
        if (config.isLoadFileattachment) {
            addItem(new FilterItem(R.drawable.comment_tool_attachment_bg, R.string.fx_string_fileattachment, "attachment"));
        }
        if (config.isLoadStamp) {
            addItem(new FilterItem(R.drawable.comment_tool_stamp_bg, R.string.annot_tool_display_name_stamp, "stamp"));
        }
        if (config.isLoadTypewriter) {
            addItem(new FilterItem(R.drawable.comment_tool_typewriter_bg, R.string.annot_tool_display_name_typewrite, "typewriter"));
        }
        if (config.isLoadCallout) {
            addItem(new FilterItem(R.drawable.comment_tool_callout_bg, R.string.annot_tool_display_name_callout, "callout"));
        }
        if (config.isLoadTextbox) {
            addItem(new FilterItem(R.drawable.comment_tool_textbox_bg, R.string.annot_tool_display_name_textbox, "textbox"));
        }

        if (config.isLoadHighlight) {
            addItem(new FilterItem(R.drawable.comment_tool_highlight_bg, R.string.fx_string_highlight, "highlight"));
        }

        if (config.isLoadUnderline) {
            addItem(new FilterItem(R.drawable.comment_tool_underline_bg, R.string.fx_string_underline, "underline"));
        }

        if (config.isLoadStrikeout) {
            addItem(new FilterItem(R.drawable.comment_tool_strikeout_bg, R.string.fx_string_strikeout, "strikeout"));
        }
        if (config.isLoadSquiggly) {
            addItem(new FilterItem(R.drawable.comment_tool_squiggly_bg, R.string.fx_string_squiggly, "squiggly"));
        }
        if (config.isLoadReplaceText) {
            addItem(new FilterItem(R.drawable.comment_tool_replace_text_bg, R.string.fx_string_replace_text, "replace"));
        }
        if (config.isLoadInsertText) {
            addItem(new FilterItem(R.drawable.comment_tool_insert_text_bg, R.string.fx_string_insert_text, "insert"));
        }
        // This row is gated by the same isLoadHighlight flag as the highlight row, so the two
        // appear together or not at all.
        if (config.isLoadHighlight) {
            addItem(new FilterItem(R.drawable.comment_tool_area_highlight_bg, R.string.fx_string_area_highlight, "area highlight"));
        }

        if (config.isLoadMeasure) {
            addItem(new FilterItem(R.drawable.comment_tool_line_measure_bg, R.string.fx_distance, "measure"));
        }

        // The divider is added on every call, even when no rows sit on either side of it. With all
        // flags false, the list holds only this one row.
        addItem(new FilterItem(0));

        if (config.isLoadPencil) {
            addItem(new FilterItem(R.drawable.drawing_tool_pencil_bg, R.string.fx_string_pencil, "pencil"));
        }

        if (config.isLoadSquare) {
            addItem(new FilterItem(R.drawable.drawing_tool_square, R.string.fx_string_rectangle, "rectangle"));
        }
        if (config.isLoadCircle) {
            addItem(new FilterItem(R.drawable.drawing_tool_oval, R.string.fx_string_oval, "oval"));
        }

        if (config.isLoadLine) {
            addItem(new FilterItem(R.drawable.drawing_tool_line, R.string.fx_string_line, "line"));
        }

        if (config.isLoadArrow) {
            addItem(new FilterItem(R.drawable.drawing_tool_line_arrow, R.string.fx_string_arrow, "arrow"));
        }
        if (config.isLoadPolyLine) {
            addItem(new FilterItem(R.drawable.drawing_tool_polygonline, R.string.fx_string_polyLine, "polyline"));
        }
        if (config.isLoadPolygon) {
            addItem(new FilterItem(R.drawable.drawing_tool_polygon, R.string.fx_string_polygon, "polygon"));
        }
        if (config.isLoadCloud) {
            addItem(new FilterItem(R.drawable.drawing_tool_polygon_cloud, R.string.drawing_tool_cloud_type, "cloud"));
        }
    }

    @Override
    public FilterItem getDataItem(int position) {
        return items.get(position);
    }

    /**
     * Builds a new list on each call and returns it empty when nothing is selected. Divider rows
     * can never be selected, so null keys do not appear.
     */
    List<String> getSelectedKeys() {
        List<String> keys = new ArrayList<>();
        for (FilterItem item: selectedItems) {
            keys.add(item.key);
        }
        return keys;
    }

    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one layout, and bind decides whether a row shows as a divider or as
        // content.
        return new FilterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.panel_filter_item_layout, parent, false));
    }

    class FilterViewHolder extends SuperViewHolder{

        private ImageView icon;
        private TextView name;
        private ImageView checkIcon;
        private View divider;
        private View content;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.panel_filter_icon);
            name = itemView.findViewById(R.id.panel_filter_name);
            checkIcon = itemView.findViewById(R.id.panel_filter_check);
            divider = itemView.findViewById(R.id.panel_filter_type_divider);
            content = itemView.findViewById(R.id.panel_filter_content);
            // Clicks are only taken on the content area. Divider rows hide that area, so they
            // cannot be toggled.
            content.setOnClickListener(this);
       }

        @Override
        public void bind(BaseBean data, int pos) {
            FilterItem item = (FilterItem)data;
            // Type 0 marks the divider row: only the divider view is shown, and the row is not
            // focusable.
            if (item.type == 0) {
                itemView.setFocusable(false);
                divider.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }else {
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(false);
                divider.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                name.setText(AppResource.getString(context, item.nameRes));
                icon.setImageResource(item.iconRes);
                checkIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
                checkIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            }

            // The selected or unselected label is added after the row name to form the text read
            // out by accessibility services.
            itemView.setContentDescription(name.getText() + AppResource.getString(context, item.selected ? R.string.atb_selected : R.string.atb_unselected));
        }

        @Override
        public void onClick(View v) {
            v.getId();
            // The item is looked up by its current adapter position at click time, not by the
            // position at bind time.
            int pos = getAdapterPosition();
            FilterItem item = items.get(pos);
            // Toggles the row on and off. Example: clicking the note row twice adds it and then
            // removes it, so getSelectedKeys returns an empty list.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                item.selected = false;
            }else {
                selectedItems.add(item);
                item.selected = true;
            }
            // Only this row is rebound, so its check mark matches the new selected value.
            notifyItemChanged(pos);
        }

    }

    /**
     * type 0 is the divider and carries only a type. type 1 is a content row with an icon, a name
     * resource and a filter key.
     */
    static class FilterItem extends BaseBean {
        FilterItem(int type) {
            this.type = type;
        }

        FilterItem(int icon, int name, String key) {
            this.type = 1;
            this.iconRes = icon;
            this.nameRes = name;
            this.key = key;
        }
        public String key;
        public int iconRes;
        public int nameRes;
        public int type;
        public boolean selected;
    }
}
