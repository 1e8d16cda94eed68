/*
 * The contract for the view hosting the home tabs. It lets callers change which tabs exist and
 * which one is current, show or hide the toolbar and navigation, and reach the host's root view,
 * navigator and tab bar.
 */
package com.fx.app.ui;

import android.view.ViewGroup;

public interface MainViewHost {
    ToolbarCallback getTabAt(int index);

    boolean isEditing();

    FileActionPopup getNavigator();

    void refresh();

    int getTabCount();

    void setToolbarVisible(boolean visible);

    void setNavigationVisible(boolean visible);

    int getCurrentTab();

    ViewGroup getRootView();

    boolean addTab(ToolbarItem item);

    void clearTabs();

    ToolbarItemFilter getTabBar();

    void removeTab(ToolbarItem item);

    /**
     * addTab and removeTab take this package's ToolbarItem, while setToolbar takes the
     * com.fx.uicontrol.toolbar one.
     */
    void setToolbar(com.fx.uicontrol.toolbar.ToolbarItem tab);

    void setCurrentTab(int index);
}
