/*
 * Supplies the rows for the sheet menu's ListView from a list of SheetItemBean objects, which the
 * owning menu reads and mutates directly through getItems. Each row shows a name, a description,
 * an optional icon and a check mark for the selected item. The keyboard-highlighted position is
 * drawn as activated. Disabled items are reported as disabled so the list ignores taps on them.
 */
package com.zaltero.uiextensions.modules.tts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.SheetItemBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import java.util.ArrayList;
import java.util.List;

class SheetItemAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * Keyboard-highlighted row; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Only value 1 changes behavior, by giving rows a radio button accessibility role.
     */
    private int mode;

    public SheetItemAdapter(Context c) {
        context = c;
        items = new ArrayList();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView call isEnabled for each position, so disabled items
        // cannot be clicked.
        return false;
    }

    void clearItems() {
        items.clear();
    }

    void addItem(int type, boolean enabled) {
    }

    List getItems() {
        return items;
    }

    void setItems(List items) {
        this.items = items;
    }

    void setSelectedPosition(int position) {
        // Skips the refresh when the highlight has not moved, which avoids redrawing on repeated
        // selection events.
        if (this.selectedPosition == position) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    public void setItemEnabled(int type, boolean enabled) {
        List<SheetItemBean> list = items;
        for (SheetItemBean item : list) {
            // Only the first item with this type is changed.
            if (item.type == type) {
                item.enabled = enabled;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows cache their child views in a ViewHolder tag, and recycled rows reuse it to
        // avoid repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tts_sheet_item, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_item_name);
            holder.descView = convertView.findViewById(R.id.tv_item_desc);
            holder.checkedView = convertView.findViewById(R.id.tv_item_checked);
            holder.starIconView = convertView.findViewById(R.id.tv_item_star_icon);
            holder.dividerView = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SheetItemBean item = (SheetItemBean) items.get(position);
        // The icon is shown whenever a resource id is set, but only its visibility changes here.
        if (item.iconResId > 0)
            holder.starIconView.setVisibility(View.VISIBLE);
        else
            holder.starIconView.setVisibility(View.GONE);
        holder.nameView.setText(item.name);
        holder.nameView.setEnabled(item.enabled);
        holder.descView.setText(item.description);
        holder.descView.setEnabled(item.enabled);

        holder.nameView.setTextColor(ThemeUtil.getListTextColor(context));
        holder.descView.setTextColor(AppResource.getColor(context, R.color.i2));
        holder.checkedView.setSelected(item.selected);
        // The check mark appears only on the selected item, and the radio role reads the same
        // state back.
        holder.checkedView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        ThemeUtil.setTintList(holder.checkedView, ThemeUtil.getPrimaryIconColor(context));
        holder.dividerView.setBackgroundColor(AppResource.getColor(context, R.color.p1));

        // The last row hides its divider but keeps its space, so every row stays the same height.
        holder.dividerView.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        convertView.setEnabled(item.enabled);
        // Rows stay unfocusable and unclickable so clicks and focus go through the ListView's own
        // item handling.
        convertView.setFocusable(false);
        convertView.setClickable(false);
        convertView.setActivated(position == selectedPosition);
        convertView.setBackground(AppResource.getDrawable(context, R.drawable.common_list_item_sheet_menu_bg));
        convertView.setContentDescription(item.name + ", " + item.description);

        // mode 1: items behave as radio buttons for accessibility
        if (mode == 1) {
            UIAcrRoleUtil.setRadioButtonRole(convertView, new UIAcrRoleUtil.IBoolValueGetter() {
                @Override
                public boolean getRoleValue() {
                    return holder.checkedView.getVisibility() == View.VISIBLE && holder.checkedView.isSelected();
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        SheetItemBean item = (SheetItemBean) items.get(position);
        return item.enabled;
    }

    private static class ViewHolder {
        private ImageView checkedView;
        private ImageView starIconView;
        private TextView nameView;
        private TextView descView;
        private View dividerView;
    }
}
