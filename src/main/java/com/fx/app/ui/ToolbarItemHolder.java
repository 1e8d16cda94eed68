/*
 * Mutable holder that pairs a toolbar item with its callback panel and an order value, all reached
 * through plain getters and setters.
 */
package com.fx.app.ui;

import com.fx.uicontrol.toolbar.ToolbarItem;

class ToolbarItemHolder {
    // the sequence of the item.
    int order;

    ToolbarItem item;

    ToolbarCallback panel;

    ToolbarItem getItem() {
        return item;
    }

    ToolbarCallback getPanel() {
        return panel;
    }

    int getOrder() {
        return order;
    }

    void setItem(ToolbarItem item) {
        this.item = item;
    }

    void setPanel(ToolbarCallback panel) {
        this.panel = panel;
    }

    void setOrder(int order) {
        this.order = order;
    }

}
