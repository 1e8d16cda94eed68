package com.zaltero.uiextensions.controls.toolbar;

import android.view.View;

/**
 * A toolbar with three groups of items: left or top (LT), center, and right or bottom (RB).
 */
public interface BaseBar {

    enum TB_Position {
        Position_LT,
        Position_CENTER,
        Position_RB
    }

    boolean addView(IBaseItem item, TB_Position position);

    /** Adds the item with the given layout weight along the bar. */
    boolean addView(IBaseItem item, TB_Position position, int layoutWeight);

    /** The item at the index of the group, or null. */
    IBaseItem getItem(TB_Position position, int index);

    boolean removeItemByIndex(TB_Position position, int index);

    boolean removeItemByTag(int tag);

    View getContentView();

    void setVisible(boolean isVisible);

    void setBackgroundColor(int color);

    void setStartMargin(int margin);

    void setEndMargin(int margin);

    /** The gap between items in every group. */
    void setItemInterval(int interval);

    void setCenterItemInterval(int interval);

    void setEndItemiInterval(int interval);

    /** With auto compress, the center gap shrinks so the center items fit between the sides. */
    void setAutoCompressItemsInterval(boolean autoCompress);

    /** Center the center group on the whole bar rather than between the two sides. */
    void setMiddleButtonCenter(boolean middleCenter);
}
