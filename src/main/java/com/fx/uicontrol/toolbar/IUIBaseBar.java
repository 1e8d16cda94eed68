/*
 * Contract for a bar with a title and items at three positions, laid out inside a
 * UIThemeRelativeLayout content view.
 */
package com.fx.uicontrol.toolbar;

import com.fx.uicontrol.theme.UIThemeRelativeLayout;

/**
 * 工具栏，顶栏
 */
public interface IUIBaseBar {

    UIThemeRelativeLayout getContentView();

    void setTitle(String title);

    void setTitleAndSize(String title, float size, int color);

    boolean addItem(IUIBaseBarItem item);

    void insertItem(IUIBaseBarItem item, ItemPosition position);

    boolean removeItemById(int id);

    void removeAllItems();

    void setItemInterval(int distance);

    void setStartMargin(int margin);

    void setEndMargin(int margin);

    void setAvoidTitleOverlap(boolean isAvoid);

    /**
     * Where insertItem places an item: left or top, center, or right or bottom.
     */
    enum ItemPosition {
        /*左上位置*/
        Position_LT,
        /*中间位置 */
        Position_CENTER,
        /*右下位置*/
        Position_RB
    }
}
