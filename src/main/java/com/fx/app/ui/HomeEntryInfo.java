/*
 * Plain record that groups a home entry's view, title, primary and secondary toolbar items, and
 * index.
 */
package com.fx.app.ui;

import android.view.View;

import com.fx.uicontrol.toolbar.ToolbarItem;

class HomeEntryInfo {
    View view;
    String title;

    ToolbarItem item;

    ToolbarItem secondaryItem;

    int index;
}
