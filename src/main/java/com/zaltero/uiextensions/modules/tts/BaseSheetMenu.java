/*
 * Builds the shared content and selection logic for the text-to-speech sheet menus, while
 * subclasses decide how the menu is shown. The constructor inflates one layout, then wires a
 * ListView to a SheetItemAdapter with click, selection and key listeners. Those listeners send
 * clicks through selectItem, which keeps at most one selected SheetItemBean in selectedItem and
 * reports its type to the registered click listener. Callers add or replace items, then call
 * updateMeasureSize to compute the size from the rows, optional title, top line and description
 * layout. The host reads that size back through getMeasureWidth and getMeasureHeight.
 */
package com.zaltero.uiextensions.modules.tts;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.ISheetMenu;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.SheetItemBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSheetMenu implements ISheetMenu {

    protected Activity activity;

    protected View contentView;
    protected LinearLayout container;
    protected TextView titleView;
    protected ImageView topLineView;
    protected ListView listView;
    protected SheetItemAdapter adapter;
    /**
     * Holds the integer types added through addSheetItem, used to skip duplicate types;
     * setSheetItems replaces it with the caller's own list.
     */
    protected List sheetItems;

    protected Context context;

    private ISheetMenu.OnSheetItemClickListener itemClickListener;

    protected ISheetMenu.OnSheetDismissListener dismissListener;

    /**
     * Requested width from setWidth; updateMeasureSize uses it only when it is wider than the
     * widest row.
     */
    private int width;
    private int measuredHeight;
    private int measuredWidth;
    /**
     * The single selected item, or null; selectItem, setSheetItemSelected and setCustomSheetItem
     * clear the old item's flag so only this one stays selected.
     */
    private SheetItemBean selectedItem;

    public BaseSheetMenu(FragmentActivity parent, boolean needTopLine) {
        activity = parent;
        // Views are inflated with the themed context rather than the activity, so they follow the
        // current theme.
        context = ThemeConfig.getContext();
        sheetItems = new ArrayList();
        contentView = View.inflate(context, R.layout.bottom_sheet_layout, null);
        container = contentView.findViewById(R.id.rd_sheet_menu_container);
        titleView = contentView.findViewById(R.id.rd_sheet_menu_title);
        // The title starts hidden; setTitle shows it, and updateMeasureSize counts its height only
        // while it is visible.
        titleView.setVisibility(View.GONE);
        //init divide line
        topLineView = contentView.findViewById(R.id.rd_sheet_menu_top_line);
        topLineView.setVisibility(needTopLine ? View.VISIBLE : View.GONE);
        //init listview

        listView = (ListView) contentView.findViewById(R.id.rd_sheet_menu_list);
        adapter = new SheetItemAdapter(context);
        // The list takes key focus but rows do not, so D-pad navigation moves the list selection
        // and the key listener below handles activation.
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(false);
        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Touch and key clicks both end here; disabled or null items are ignored inside
                // selectItem.
                selectItem((SheetItemBean) parent.getItemAtPosition(position));
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the keyboard-highlighted row into the adapter, which marks that row as
                // activated.
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                adapter.setSelectedPosition(-1);
            }
        });

        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER and D-pad center are consumed on both down and up so the list's default
                // handling never runs. The click happens only once, on key up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() != KeyEvent.ACTION_MULTIPLE) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        int position = listView.getSelectedItemPosition();
                        // A row fires only if one is highlighted and its item is enabled, which
                        // matches the isEnabled check used for touch.
                        if (position != -1 && ((SheetItemBean) listView.getItemAtPosition(position)).enabled) {
                            listView.performItemClick(listView.getSelectedView(), position, adapter.getItemId(position));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void selectItem(SheetItemBean sheetItem) {
        // Disabled items are filtered here as well, because performItemClick from the key listener
        // skips the list's own enabled check.
        if (sheetItem == null || !sheetItem.enabled) return;

        if (selectedItem != null) {
            // Picking the item of the already selected type changes nothing, but the listener
            // below still fires. For example, with type 3 selected, clicking type 3 again reports
            // 3 once more.
            if (selectedItem.type != sheetItem.type) {
                selectedItem.selected = false;
                sheetItem.selected = true;
                selectedItem = sheetItem;
                adapter.notifyDataSetChanged();
            }
        } else {
            sheetItem.selected = true;
            selectedItem = sheetItem;
            adapter.notifyDataSetChanged();
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(sheetItem.type);
        }
    }

    /**
     * Tablets get the popover variant and other devices get the bottom sheet variant; both share
     * this base.
     */
    public static ISheetMenu create(FragmentActivity parent) {
        if (AppDisplay.isPad()) {
            return PopoverMenu.create(parent);
        } else {
            return BottomSheetMenu.create(parent);
        }
    }

    @Override
    public void addCustomSheetItem(SheetItemBean sheetItem) {
        List list = adapter.getItems();
        // Goes straight into the adapter list and skips equal items, but does not touch sheetItems
        // or refresh the list.
        if (list.contains(sheetItem)) return;
        list.add(sheetItem);
    }

    @Override
    public void addSheetItem(int type) {
        // The int is boxed, so contains compares by value and adding the same type twice has no
        // effect.
        if (sheetItems.contains(type)) return;
        sheetItems.add(type);
        adapter.addItem(type, true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addSheetItem(int type, boolean enabled) {
        if (sheetItems.contains(type)) return;
        sheetItems.add(type);
        adapter.addItem(type, enabled);
        adapter.notifyDataSetChanged();
    }

    public LinearLayout getTextDesLayout() {
        return contentView.findViewById(R.id.rd_sheet_menu_text_des_ly);
    }

    /**
     * Row heights are summed with one divider per row, then the title height and twice the top
     * line height are added. For example, 3 rows of 48 px with a 1 px divider give 147; a 40 px
     * title and an 8 px top line make 147 + 40 + 16 = 203.
     */
    public void updateMeasureSize() {
        int totalHeight = 0;
        int maxListViewItemWidth = 0;

        //measure listview width, height
        SheetItemAdapter listAdapter = (SheetItemAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int itemCount = listAdapter.getCount();

            for (int i = 0; i < itemCount; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // A measure spec of 0 means UNSPECIFIED, so each row reports its natural size
                // without parent limits.
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();

                // The divider is added for every row, including the last.
                totalHeight += itemHeight + listView.getDividerHeight();

                int itemWidth = listItem.getMeasuredWidth();
                if (itemWidth > maxListViewItemWidth) {
                    maxListViewItemWidth = itemWidth;
                }
            }

            //set title height
            int titleHeight = 0;
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.measure(0, 0);
                titleHeight = titleView.getHeight();
                // Falls back to the dimension resource when the view reports no height yet.
                if (titleHeight == 0)
                    titleHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_divider_with_desc_height);
            }
            totalHeight += titleHeight;

            //set top line view height
            int topLineHeight = 0;
            if (topLineView.getVisibility() == View.VISIBLE) {
                topLineView.measure(0, 0);
                topLineHeight = topLineView.getHeight();
                if (topLineHeight == 0)
                    topLineHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_menu_drag_view_height);
            }
            // The top line height is counted twice, which makes room for it and for matching space
            // elsewhere in the sheet.
            totalHeight += 2 * topLineHeight;

            //set listview height
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            int lvWidth = maxListViewItemWidth;
            // the width is only forced when the requested width exceeds the widest item
            if (width > lvWidth) {
                params.width = width;
                lvWidth = width;
            }
            // The list is pinned to the computed height so it shows every row without scrolling.
            listView.setLayoutParams(params);

            measuredWidth = lvWidth;
            measuredHeight = totalHeight;

            //set text des layout height
            if (getTextDesLayout().getVisibility() == View.VISIBLE) {
                getTextDesLayout().measure(0, 0);
                int textDesHeight = getTextDesLayout().getMeasuredHeight();
                // The description layout adds to the reported height only, not to the list's
                // layout height.
                measuredHeight += textDesHeight;
            }
        }
    }

    public void clearSelection() {
        // Only forgets the reference; the item's own selected flag stays set.
        selectedItem = null;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public int getMeasureHeight() {
        return measuredHeight;
    }

    @Override
    public int getMeasureWidth() {
        return measuredWidth;
    }

    @Override
    public SheetItemBean getSelectedSheetItem() {
        return selectedItem;
    }

    @Override
    public void removeSheetItem(int type) {
        List<SheetItemBean> list = adapter.getItems();
        for (SheetItemBean sheetItem : list) {
            if (type == sheetItem.type) {
                // Removing while iterating is only possible because the method returns right
                // after, before the loop advances.
                adapter.getItems().remove(sheetItem);
                // Boxing makes this a remove by value, not by index; remove(type) with an int
                // would remove by position.
                sheetItems.remove(Integer.valueOf(type));
                if (selectedItem == sheetItem) selectedItem = null;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void setAutoResetSystemUiOnShow(boolean autoReset) {

    }

    @Override
    public void setCustomSheetItem(List sheetItems) {
        adapter.clearItems();
        for (Object obj : sheetItems) {
            SheetItemBean sheetItem = (SheetItemBean) obj;
            // Keeps only the first selected item when nothing is selected yet. If a selection
            // already exists, every incoming selected flag is cleared.
            if (sheetItem.selected) {
                if (selectedItem == null) {
                    selectedItem = sheetItem;
                } else {
                    sheetItem.selected = false;
                }
            }
        }
        // The adapter keeps the caller's list itself, so later changes to that list show up in the
        // menu.
        adapter.setItems(sheetItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHeight(int height) {

    }

    @Override
    public void setMode(int m) {
        adapter.setMode(m);
    }

    @Override
    public void setOnSheetDismissListener(OnSheetDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    public void setSheetItemClickListener(OnSheetItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void setSheetItemEnabled(int type, boolean enabled) {
        adapter.setItemEnabled(type, enabled);
    }

    @Override
    public void setSheetItemSelected(int type, boolean selected) {
        List<SheetItemBean> list = adapter.getItems();
        for (SheetItemBean sheetItem : list) {
            // Disabled items are never selected or deselected here.
            if (type == sheetItem.type && sheetItem.enabled) {
                if (!selected) {
                    sheetItem.selected = false;
                    if (selectedItem == sheetItem) selectedItem = null;
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (selectedItem != null) {
                    if (selectedItem.type != type) {
                        selectedItem.selected = false;
                    } else {
                        // The item of this type is already the selection, so the list does not
                        // need a refresh.
                        return;
                    }
                }
                sheetItem.selected = true;
                selectedItem = sheetItem;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void setSheetItems(List sheets) {
        if (sheets == null) return;
        adapter.clearItems();
        sheetItems.clear();
        // Later duplicate checks in addSheetItem run against the caller's list from here on.
        sheetItems = sheets;
        for (int i = 0; i < sheets.size(); i++) {
            adapter.addItem((Integer) sheets.get(i), true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void setWidth(int w) {
        width = w;
    }

    @Override
    public void updateTheme() {
        // Re-reads the themed context so colors and row views use the current theme after a theme
        // switch.
        context = ThemeConfig.getContext();
        container.setBackgroundColor(AppResource.getColor(context, R.color.b1));
        topLineView.setBackgroundResource(R.drawable.shape_drag_bg);
        adapter.notifyDataSetChanged();
    }
}
