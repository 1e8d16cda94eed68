/*
 * Creates toolbar items from one icon resource, either as an icon alone or as the icon plus the
 * item's toolbar string, and tags each with its item id. Tool properties come from a saved string
 * parsed by ToolPropertyParser when preferences is 1 and a value exists. Otherwise they come from
 * the subclass default.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;

import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolPropertyParser;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppSharedPreferences;
import com.zaltero.uiextensions.utils.AppUtil;

public abstract class ToolItemProviderBase implements IToolItemProvider {
    private Context context;
    private int itemIconRes;

    public ToolItemProviderBase(Context context, int itemIconRes) {
        this.context = context;
        this.itemIconRes = itemIconRes;
    }

    /**
     * Holds the most recently created item; each createToolItem call replaces it.
     */
    private ToolbarLayoutItem currentItem;

    public ToolbarLayoutItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public ToolbarLayoutItem createToolItem(int itemId, boolean disableText) {
        // Icon-only items get the primary icon tint. Text items use the text-description color
        // lists for both image and text.
        if (disableText) {
            currentItem = new ToolbarLayoutItem(context, itemIconRes);
            currentItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));

        } else {
            String itemString = AppUtil.getToolbarItemString(context, itemId);
            currentItem = new ToolbarLayoutItem(context);
            currentItem.setImageResource(itemIconRes);
            currentItem.setImageTintList(ThemeUtil.getTextDesImageColorStateList(context));
            currentItem.setTextAndRole(itemString);
            currentItem.setTextColor(ThemeUtil.getTextDesTextColorStateList(context));
        }
        currentItem.setTag(itemId);
        currentItem.setForceDarkAllowed(false);
        return currentItem;
    }

    @Override
    public ToolProperty getToolProperty(int itemId, int preferences) {
        // Only preferences 1 reads the saved value, under the subclass key in custom_tools_pref. A
        // missing or empty value falls back to the default, as does any other preferences value.
        if (preferences == 1) {
            String value = AppSharedPreferences.getInstance(context)
                    .getString("custom_tools_pref", getPrefKey(itemId), null);
            if (AppUtil.isEmpty(value)) return getDefaultProperty(itemId);
            return ToolPropertyParser.parse(value);
        }
        return getDefaultProperty(itemId);
    }

    @Override
    public void setToolProperty(ToolProperty property) {
    }

    public abstract String getPrefKey(int itemId);

    public abstract ToolProperty getDefaultProperty(int itemId);

}
