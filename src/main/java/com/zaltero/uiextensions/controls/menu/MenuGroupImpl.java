package com.zaltero.uiextensions.controls.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.List;

/** A group of a reader menu: an optional title over its items' rows, in the items' order. */
public class MenuGroupImpl implements IMenuGroup {
    /** The id of an item added without one. */
    public static final int NO_ID = -1;

    private final Context mContext;
    private final int mId;
    private final LinearLayout mContentView;
    private final LinearLayout mItemsLayout;
    private final List<IMenuItem> mItems = new ArrayList<>();
    private IMenuItem mParentItem;

    public MenuGroupImpl(Context context, int id, String title) {
        mContext = context;
        mId = id;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding / 2, padding, padding / 2);
            mContentView.addView(titleView);
        }
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(mItemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The group's title and item rows. */
    public View getContentView() {
        return mContentView;
    }

    void setParentItem(IMenuItem parentItem) {
        mParentItem = parentItem;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public IMenuItem getParentItem() {
        return mParentItem;
    }

    @Override
    public IMenuItem getItem(int itemId) {
        for (IMenuItem item : mItems) {
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public List<IMenuItem> getItems() {
        return new ArrayList<>(mItems);
    }

    @Override
    public IMenuItem addItem(IMenuItem item) {
        return insert(mItems.size(), item);
    }

    @Override
    public IMenuItem addItemAt(int index, int itemId, int iconRes, String title) {
        return insert(index, new MenuItemImpl(mContext, itemId, AppResource.getDrawable(mContext, iconRes), title));
    }

    @Override
    public IMenuItem addItemAt(int index, int itemId, View customView) {
        return insert(index, new MenuItemImpl(mContext, itemId, customView));
    }

    @Override
    public IMenuItem addItemAt(int index, int iconRes, String title) {
        return addItemAt(index, NO_ID, iconRes, title);
    }

    /** Puts the item at the index, kept within the group's size. */
    private IMenuItem insert(int index, IMenuItem item) {
        int at = Math.max(0, Math.min(index, mItems.size()));
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setMenuGroup(this);
        }
        View row = item.getRootView();
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        mItems.add(at, item);
        mItemsLayout.addView(row, at);
        return item;
    }

    @Override
    public void removeItem(IMenuItem item) {
        int index = mItems.indexOf(item);
        if (index >= 0) {
            removeItemAt(index);
        }
    }

    @Override
    public void removeItem(int itemId) {
        removeItem(getItem(itemId));
    }

    @Override
    public void removeItemAt(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        IMenuItem item = mItems.remove(index);
        mItemsLayout.removeView(item.getRootView());
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setMenuGroup(null);
        }
    }
}
