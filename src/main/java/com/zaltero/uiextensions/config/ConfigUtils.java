package com.zaltero.uiextensions.config;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;

/** Turns the reader's settings into the objects its tools use. */
public class ConfigUtils {

    /**
     * The property a tool type starts with in the tool bars: the one saved for the user's tools,
     * else the tool's default; null when no module gave the tool or it has no property.
     */
    public static ToolProperty config2ToolBean(UIExtensionsManager uiExtensionsManager, int toolType) {
        IToolItemProvider provider = uiExtensionsManager.getToolsManager().getItemProvider(toolType);
        return provider == null ? null : provider.getToolProperty(toolType, 1);
    }
}
