package com.zaltero.uiextensions.controls.menu;

import android.view.View;

import java.util.List;

/**
 * A group of items of a reader menu, found by its id in the menu view; a sub-group belongs to a
 * parent item.
 */
public interface IMenuGroup {
    int getId();

    /** The item this group opens from, or null for a top-level group. */
    IMenuItem getParentItem();

    /** The item with the given id, or null. */
    IMenuItem getItem(int itemId);

    List<IMenuItem> getItems();

    /** Adds the item at the end of the group. */
    IMenuItem addItem(IMenuItem item);

    /** Adds an item with an icon and a title at the given position. */
    IMenuItem addItemAt(int index, int itemId, int iconRes, String title);

    /** Adds an item showing a custom view at the given position. */
    IMenuItem addItemAt(int index, int itemId, View customView);

    /** Adds an item with an icon and a title, and no id of its own, at the given position. */
    IMenuItem addItemAt(int index, int iconRes, String title);

    void removeItem(IMenuItem item);

    /** Removes the item with the given id, if the group holds one. */
    void removeItem(int itemId);

    /** Removes the item at the given position, if there is one. */
    void removeItemAt(int index);
}
