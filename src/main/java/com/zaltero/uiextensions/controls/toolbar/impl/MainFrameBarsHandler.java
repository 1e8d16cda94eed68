package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBarsHandler;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ITabActionToolbar;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;

/**
 * The reader's top and bottom bars, addressed by bar name: each bar sits in the main frame's top
 * or bottom toolbar slot, where a custom tool bar may take its place.
 */
public class MainFrameBarsHandler implements IBarsHandler {
    private static final int ITEM_INVALID = -1;

    private final Context mContext;
    private final MainFrame mMainFrame;
    private final TopBarImpl mTopBar;
    private final BottomBarImpl mBottomBar;
    private View mTopCustomBar;
    private View mBottomCustomBar;
    private ITabActionToolbar mTabActionToolbar;

    public MainFrameBarsHandler(Context context, MainFrame mainFrame) {
        mContext = context;
        mMainFrame = mainFrame;
        mTopBar = new TopBarImpl(context);
        mBottomBar = new BottomBarImpl(context);
        mainFrame.getTopBarLayout().addView(mTopBar.getContentView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainFrame.getBottomBarLayout().addView(mBottomBar.getContentView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainFrame.setTopBar(mTopBar);
    }

    private BaseBarImpl barOf(BarName name) {
        return name == BarName.TOP_BAR ? mTopBar : mBottomBar;
    }

    private RelativeLayout slotOf(BarName name) {
        return name == BarName.TOP_BAR ? mMainFrame.getTopBarLayout() : mMainFrame.getBottomBarLayout();
    }

    @Override
    public void enableToolBar(BarName name, boolean enable) {
        BaseBarImpl bar = barOf(name);
        bar.getContentView().setEnabled(enable);
        for (BaseBar.TB_Position position : BaseBar.TB_Position.values()) {
            for (int i = 0; i < getItemsCount(name, position); i++) {
                bar.getItem(position, i).setEnable(enable);
            }
        }
    }

    @Override
    public int getItemsCount(BarName bar, BaseBar.TB_Position position) {
        int count = 0;
        while (barOf(bar).getItem(position, count) != null) {
            count++;
        }
        return count;
    }

    private boolean addBuiltItem(BarName name, BaseBar.TB_Position position, BaseItemImpl item, int itemId,
                                 final IItemClickListener listener) {
        item.setId(itemId);
        if (listener != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return barOf(name).addView(item, position);
    }

    @Override
    public boolean addItem(BarName name, BaseBar.TB_Position position, CharSequence title, int itemId, IItemClickListener listener) {
        return addBuiltItem(name, position, new BaseItemImpl(mContext, String.valueOf(title)), itemId, listener);
    }

    @Override
    public boolean addItem(BarName name, BaseBar.TB_Position position, CharSequence title, int n, int icon, IItemClickListener listener) {
        BaseItemImpl item = new BaseItemImpl(mContext, String.valueOf(title), icon, BaseItemImpl.RELATION_BELOW);
        return addBuiltItem(name, position, item, n, listener);
    }

    @Override
    public boolean addItem(BarName name, BaseBar.TB_Position position, Drawable drawable, int itemId, IItemClickListener listener) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(drawable);
        return addBuiltItem(name, position, new BaseItemImpl(mContext, imageView), itemId, listener);
    }

    @Override
    public boolean addItem(BarName name, BaseBar.TB_Position position, int icon, int itemId, int color, IItemClickListener listener) {
        BaseItemImpl item = new BaseItemImpl(mContext, icon);
        item.setImageTintList(ColorStateList.valueOf(color));
        return addBuiltItem(name, position, item, itemId, listener);
    }

    /** Inserts the item before the one at index; an index past the end appends it. */
    @Override
    public boolean addItem(BarName name, BaseBar.TB_Position position, IBaseItem item, int index) {
        BaseBarImpl bar = barOf(name);
        int count = getItemsCount(name, position);
        if (index < 0 || index >= count) {
            return bar.addView(item, position);
        }
        IBaseItem[] following = new IBaseItem[count - index];
        for (int i = count - 1; i >= index; i--) {
            following[i - index] = bar.getItem(position, i);
            bar.removeItemByIndex(position, i);
        }
        boolean added = bar.addView(item, position);
        for (IBaseItem next : following) {
            bar.addView(next, position);
        }
        return added;
    }

    /** Shows the view in the bar's slot in place of the bar. */
    @Override
    public boolean addCustomToolBar(BarName name, View view) {
        if (view == null) {
            return false;
        }
        removeToolBar(name);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        barOf(name).setVisible(false);
        slotOf(name).addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (name == BarName.TOP_BAR) {
            mTopCustomBar = view;
        } else {
            mBottomCustomBar = view;
        }
        return true;
    }

    /** Takes the custom tool bar out of the bar's slot and shows the bar again. */
    @Override
    public boolean removeToolBar(BarName name) {
        View custom = name == BarName.TOP_BAR ? mTopCustomBar : mBottomCustomBar;
        if (custom == null) {
            return false;
        }
        slotOf(name).removeView(custom);
        if (name == BarName.TOP_BAR) {
            mTopCustomBar = null;
        } else {
            mBottomCustomBar = null;
        }
        barOf(name).setVisible(true);
        return true;
    }

    @Override
    public boolean removeItem(BarName name, BaseBar.TB_Position position, int index) {
        return barOf(name).removeItemByIndex(position, index);
    }

    @Override
    public boolean removeItem(BarName name, BaseBar.TB_Position position, IBaseItem item) {
        BaseBarImpl bar = barOf(name);
        for (int i = 0; i < getItemsCount(name, position); i++) {
            if (bar.getItem(position, i) == item) {
                return bar.removeItemByIndex(position, i);
            }
        }
        return false;
    }

    @Override
    public void removeAllItems(BarName name) {
        BaseBarImpl bar = barOf(name);
        for (BaseBar.TB_Position position : BaseBar.TB_Position.values()) {
            for (int i = getItemsCount(name, position) - 1; i >= 0; i--) {
                bar.removeItemByIndex(position, i);
            }
        }
    }

    @Deprecated
    @Override
    public IBaseItem getItem(BarName name, BaseBar.TB_Position position, int index) {
        return getItemByIndex(name, position, index);
    }

    @Override
    public IBaseItem getItemByIndex(BarName name, BaseBar.TB_Position position, int index) {
        return barOf(name).getItem(position, index);
    }

    @Deprecated
    @Override
    public int getVisibility(BarName name, BaseBar.TB_Position position, int id) {
        return getItemVisibility(name, position, id);
    }

    @Override
    public int getItemVisibility(BarName name, BaseBar.TB_Position position, int viewId) {
        if (viewId == ITEM_INVALID) {
            return barOf(name).getContentView().getVisibility();
        }
        IBaseItem item = barOf(name).getItem(position, viewId);
        return item != null ? item.getContentView().getVisibility() : View.GONE;
    }

    @Override
    public void setItemVisibility(BarName name, BaseBar.TB_Position position, int viewId, int visibility) {
        if (viewId == ITEM_INVALID) {
            barOf(name).getContentView().setVisibility(visibility);
            return;
        }
        IBaseItem item = barOf(name).getItem(position, viewId);
        if (item != null) {
            item.getContentView().setVisibility(visibility);
        }
    }

    @Deprecated
    @Override
    public void setVisibility(BarName name, BaseBar.TB_Position position, int viewId, int visibility) {
        setItemVisibility(name, position, viewId, visibility);
    }

    @Override
    public void setBackgroundColor(BarName name, int color) {
        barOf(name).setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(BarName name, int color, int alpha) {
        barOf(name).setBackgroundColor((alpha << 24) | (color & 0x00FFFFFF));
    }

    @Override
    public void setBackgroundResource(BarName name, int resId) {
        barOf(name).getContentView().setBackgroundResource(resId);
    }

    @Override
    public ITabActionToolbar getTabActionToolbar() {
        if (mTabActionToolbar == null) {
            mTabActionToolbar = new MainFrameTabActionToolbar(mMainFrame);
        }
        return mTabActionToolbar;
    }
}
