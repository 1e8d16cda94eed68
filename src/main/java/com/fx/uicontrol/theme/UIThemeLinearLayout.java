/*
 * Linear layout whose background follows a theme color attribute, applied through ThemeUtils with
 * the stored type and radius whenever onViewEvent runs. The background setters only store values,
 * so the look changes on the next onViewEvent. The text, icon and selected setters do nothing.
 * Null children passed to addView are dropped.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fx.app.event.WindowListener;

public class UIThemeLinearLayout extends LinearLayout implements WindowListener, ThemeableView {
    public UIThemeLinearLayout(Context context) {
        // Passes a null attribute set on, so attribute loading still runs with no XML values.
        this(context, null);
    }

    public UIThemeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    protected int themeBackgroundColorAttr;
    protected int themeBackgroundType;
    protected int themeBackgroundRadius;

    @Override
    public void onViewEvent() {
        // Focus effects come first. The background is applied only when its attribute is non-zero,
        // so an unset layout keeps whatever background it already had.
        ThemeUtils.initFocusEffects(this);

        if (themeBackgroundColorAttr != 0) {
            ThemeUtils.setThemedBackground(this,themeBackgroundColorAttr,themeBackgroundType,themeBackgroundRadius);
        }


    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            // null children are silently ignored
            return ;
        }
        super.addView(child, index, params);
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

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

    /**
     * Stores only. Unlike UIThemeRelativeLayout, this does not refresh, so the color shows on the
     * next onViewEvent.
     */
    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {
        this.themeBackgroundColorAttr = themeBackgroundColorAttr;
    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {
        this.themeBackgroundType = themeBackgroundType;
    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius){
        this.themeBackgroundRadius = themeBackgroundRadius;
    }
}
