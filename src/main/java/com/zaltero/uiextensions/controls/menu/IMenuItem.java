package com.zaltero.uiextensions.controls.menu;

import android.view.View;

/**
 * An item of a menu group ({@link IMenuGroup}) of the reader's menus: an id, a title, its views,
 * and a click listener.
 */
public interface IMenuItem {
    interface OnMenuItemClickListener {
        void onClick(IMenuItem item);
    }

    int getId();

    String getTitle();

    /** The group that holds the item. */
    IMenuGroup getMenuGroup();

    /** The item's content: its icon and title, or the custom view it was made with. */
    View getContentView();

    /** The item's outermost view. */
    View getRootView();

    /** The view that takes the focus when the item is reached by keyboard. */
    View getFocusView();

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void setOnMenuItemClickListener(OnMenuItemClickListener listener);
}
