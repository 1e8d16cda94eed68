package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.view.View;

import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.UIToolView;

/**
 * The item of a tool in the tool bars: an icon with a label, or a tool view
 * ({@link UIToolView}) standing alone. Subclasses hear where the item was laid out through
 * {@link #onItemLayout}.
 */
public class ToolbarLayoutItem extends BaseItemImpl implements IBaseItem.OnItemLayoutListener {

    public ToolbarLayoutItem(Context context) {
        super(context);
        setItemLayoutListener(this);
    }

    public ToolbarLayoutItem(Context context, int imageRes) {
        super(context, imageRes);
        setItemLayoutListener(this);
    }

    public ToolbarLayoutItem(Context context, View toolView) {
        super(context, toolView);
        setItemLayoutListener(this);
    }

    @Override
    public void onItemLayout(int left, int top, int right, int bottom) {
    }

    /** The item's icon, or null when it shows a tool view. */
    public View getIconView() {
        return mCustomView != null ? null : mImage;
    }

    /** The tool view the item shows, or null. */
    public View getToolView() {
        return mCustomView;
    }

    /** The item's own view: the tool view, or else the icon. */
    public View getView() {
        return getItemView();
    }

    /** Shows the tool's colour on its tool view. */
    public void setColor(int color) {
        if (mCustomView instanceof UIToolView) {
            ((UIToolView) mCustomView).setForegroundColorFilter(color);
        }
    }
}
