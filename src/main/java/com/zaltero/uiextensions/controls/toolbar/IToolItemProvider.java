package com.zaltero.uiextensions.controls.toolbar;

import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;

/**
 * Makes the toolbar item of a tool type and keeps the tool's property (colour, opacity, line
 * width ...), either the default one or the one saved for the user's custom tools.
 */
public interface IToolItemProvider {
    /** A new item for the tool; disableText makes it icon-only. */
    ToolbarLayoutItem createToolItem(int itemId, boolean disableText);

    /** The tool's property: with preferences 1 the saved one if any, else the default. */
    ToolProperty getToolProperty(int itemId, int preferences);

    void setToolProperty(ToolProperty property);

    /** The tool's item was tapped; its toolItem's selection tells whether the tool was turned on or off. */
    void onToolItemClicked(ToolItemBean item);

    /** The property bar that edits the tool's property, or null when the tool has none. */
    PropertyBar getPropertyBar();

    /** Readies the property bar for the item's property; the listener hears each change. */
    void preparePropertyBar(ToolItemBean item, PropertyBar.PropertyChangeListener listener);
}
