/*
 * Swipe-to-refresh layout whose spinner color is set to the theme primary color each time
 * onViewEvent runs. It registers with ThemeUtils between attach and detach. Neither constructor
 * loads attributes and every theme setter is empty, so no per-view setting changes the color.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;

public class UIThemeRefreshLayout extends SwipeRefreshLayout implements ThemeableView, WindowListener {
    public UIThemeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public UIThemeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewEvent() {
        // No constructor sets the spinner colors, so until the first onViewEvent the spinner keeps
        // the layout's default colors.
        setColorSchemeColors(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    /**
     * Each attach registers and each detach unregisters, keeping the two calls paired.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeUtils.registerThemeListener(this,this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeListener(this,this);
    }

    @Override
    public void setThemeTextColorAttr(int themeColorPrimary) {
    }

    @Override
    public void setThemeIconColorAttr(int themeIconColorPrimary) {

    }

    @Override
    public void setThemeSelectedColorAttr(int themeSelectedColorAttr) {

    }

    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {

    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {

    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius){

    }
}
