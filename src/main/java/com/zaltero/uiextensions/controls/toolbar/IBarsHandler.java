package com.zaltero.uiextensions.controls.toolbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Controls the top and bottom bars. Items are addressed by bar name, position group and index.
 */
public interface IBarsHandler {

    enum BarName {
        TOP_BAR,
        BOTTOM_BAR,
    }

    /**
     * Callback used by the addItem overloads that build the item themselves.
     */
    interface IItemClickListener {
        void onClick(View view);
    }

    void enableToolBar(BarName name, boolean enable);

    int getItemsCount(BarName bar, BaseBar.TB_Position position);


    /**
     * These overloads build an item from a title, a title plus icon, a drawable, or an icon plus
     * colour.
     */
    boolean addItem(BarName name, BaseBar.TB_Position position, CharSequence title, int itemId, IItemClickListener listener);

    boolean addItem(BarName name, BaseBar.TB_Position position, CharSequence title, int n, int icon, IItemClickListener listener);

    boolean addItem(BarName name, BaseBar.TB_Position position, Drawable drawable, int itemId, IItemClickListener listener);

    boolean addItem(BarName name, BaseBar.TB_Position position, int icon, int itemId, int color, IItemClickListener listener);

    /**
     * Inserts an already built item at the given index.
     */
    boolean addItem(BarName name, BaseBar.TB_Position position, IBaseItem item, int index);

    boolean addCustomToolBar(BarName name, View view);

    boolean removeToolBar(BarName name);

    /**
     * Removes either by index or by the item instance.
     */
    boolean removeItem(BarName name, BaseBar.TB_Position position, int index);

    boolean removeItem(BarName name, BaseBar.TB_Position position, IBaseItem item);

    void removeAllItems(BarName name);

    /**
     * Deprecated; getItemByIndex takes the same arguments.
     */
    @Deprecated
    IBaseItem getItem(BarName name, BaseBar.TB_Position position, int index);

    IBaseItem getItemByIndex(BarName name, BaseBar.TB_Position position, int index);

    /**
     * Deprecated; getItemVisibility takes the same arguments.
     */
    @Deprecated
    int getVisibility(BarName name, BaseBar.TB_Position position, int id);

    /**
     * Get view visibility of viewId item of name bar by index.
     * @param name
     * @param position    can be TB_Position.Position_LT or Position_RB or Position_CENTER.
     * @param viewId       can be Item_Invalid to get visibility of the bar, Item_[0,n) of the name bar.
     * @return visibility
     */
    int getItemVisibility(BarName name, BaseBar.TB_Position position, int viewId);

    /**
     * Set visibility of viewId item of name bar by index.
     * @param name
     * @param position    can be TB_Position.Position_LT or Position_RB or Position_CENTER.
     * @param viewId         can be Item_Invalid to get visibility of the bar, Item_[0,n) of the name bar.
     * @param visibility can be View.VISIBLE or View.GONE.
     */
    void setItemVisibility(BarName name, BaseBar.TB_Position position, int viewId, int visibility);

    /**
     * Set visibility of viewId item of name bar by index.
     *
     * @param name
     * @param position    can be TB_Position.Position_LT or Position_RB or Position_CENTER.
     * @param viewId         can be Item_Invalid to get visibility of the bar, Item_[0,n) of the name bar.
     * @param visibility can be View.VISIBLE or View.GONE.
     */
    @Deprecated
    void setVisibility(BarName name, BaseBar.TB_Position position, int viewId, int visibility);

    void setBackgroundColor(BarName name, int color);

    /**
     * The same as setBackgroundColor, with an extra alpha value.
     */
    void setBackgroundColor(BarName name, int color, int alpha);

    void setBackgroundResource(BarName name, int resId);

    /**
     * Access to the tab action toolbar, which has its own sizing and background setters.
     */
    ITabActionToolbar getTabActionToolbar();
}
