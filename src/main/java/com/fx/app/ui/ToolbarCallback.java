/*
 * Callbacks through which a toolbar drives a page: showing a menu entry's content, selecting or
 * checking items, and hearing about item changes, along with the page's root view and item count.
 */
package com.fx.app.ui;

import android.view.View;

import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;

public interface ToolbarCallback {
    boolean onMenuItem(int identity, String label, View contentView);

    boolean onItemChecked(int index);

    boolean onItemAdded(ToolbarItem item);

    boolean onItemRemoved(ToolbarItem item);

    boolean onItemPositioned(ToolbarItem item, IUIBaseBar.ItemPosition pos);

    View getRootView();

    boolean onItemUpdated(ToolbarItem item);

    int getItemCount();

    boolean onItemSelectedAt(int pos);
}
