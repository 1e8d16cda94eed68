package com.zaltero.uiextensions.controls.toolbar;

import android.view.View;

import java.util.List;

/**
 * A tab's toolbar in the reader's drag tool bar: its view and the tool items (ToolItemBean) it
 * shows, in their order.
 */
public interface IToolBar {
    View getContentView();

    List getToolItems();

    /** Shows the items in the given order (the list is kept). */
    void setToolItems(List toolItems);
}
