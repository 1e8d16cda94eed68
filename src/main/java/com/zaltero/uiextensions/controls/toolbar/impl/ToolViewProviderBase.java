/*
 * Creates toolbar items for an item id from the icon, foreground, preference key and default
 * property that subclasses supply. When an item's toolbar string is empty, or when text is
 * disabled, the item is built as a UIToolView with a fill background, a fixed color filter and an
 * optional foreground layer. Other items get an icon, text and the text-description color lists.
 * Properties load as in the icon-only provider base: a saved and parsed value when preferences is
 * 1, otherwise the default.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolPropertyParser;
import com.zaltero.uiextensions.controls.toolbar.UIToolView;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppSharedPreferences;
import com.zaltero.uiextensions.utils.AppUtil;

public abstract class ToolViewProviderBase implements IToolItemProvider {
    private Context context;

    public ToolViewProviderBase(Context context) {
        this.context = context;
    }

    @Override
    public ToolbarLayoutItem createToolItem(int itemId, boolean disableText) {
        int iconRes = getIconResource(itemId);
        String itemString = AppUtil.getToolbarItemString(context, itemId);

        ToolbarLayoutItem curItem;
        String rootContentDescription = AppUtil.getToolbarItemContentDescription(context, itemId);
        // Both branches set the root content description, so icon-only items still keep a
        // description for accessibility.
        if (AppUtil.isEmpty(itemString) || disableText) {

            // Views are built with the ThemeConfig context, while the color lists in the text
            // branch come from the constructor's context.
            UIToolView toolView = new UIToolView(ThemeConfig.getContext());
            // An icon resource of 0 leaves the fill background unset; a foreground resource of 0
            // likewise adds no foreground layer below.
            if (iconRes != 0) {
                toolView.setFillBackgroundResource(iconRes);
            }
            toolView.setBackgroundColorFilter(AppResource.getColor(ThemeConfig.getContext(), R.color.i3));
            int fillForegroundResource = getForegroundResource(itemId);
            if (fillForegroundResource != 0) {
                toolView.setFillForegroundResource(fillForegroundResource);
            }
            toolView.setForceDarkAllowed(false);
            curItem = new ToolbarLayoutItem(ThemeConfig.getContext(),toolView);

            curItem.setRootContentDescription(rootContentDescription);

        } else {
            curItem = new ToolbarLayoutItem(ThemeConfig.getContext());
            curItem.setImageResource(iconRes);
            curItem.setImageTintList(ThemeUtil.getTextDesImageColorStateList(context));
            curItem.setTextAndRole(itemString);
            curItem.setTextColor(ThemeUtil.getTextDesTextColorStateList(context));
            curItem.setRootContentDescription(rootContentDescription);
        }

        AppUtil.isEmpty(itemString);
        curItem.setTag(itemId);
        curItem.setForceDarkAllowed(false);
        return curItem;
    }

    @Override
    public ToolProperty getToolProperty(int itemId, int preferences) {
        // Only preferences 1 reads the custom_tools_pref value under getPrefKey. An empty or
        // missing value falls back to getDefaultProperty, as does any other preferences value.
        if (preferences == 1) {
            String value = AppSharedPreferences.getInstance(context).getString(
                    "custom_tools_pref", getPrefKey(itemId), null);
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

    public abstract int getIconResource(int itemId);

    public abstract int getForegroundResource(int itemId);
}
