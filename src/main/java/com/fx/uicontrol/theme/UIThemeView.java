/*
 * A plain View whose background follows the theme. The constructors load the layout attributes
 * into three fields, and onViewEvent turns those fields into a background through
 * ThemeUtils.applyThemeBackground. While attached, the view is registered as its own window
 * listener and re-applies the background on each attach.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fx.app.event.WindowListener;

/**
 * 属性配置View，按主题属性设置背景
 */
public class UIThemeView extends View implements WindowListener, ThemeableView {

    /**
     * An attribute id in which 0 means no themed background, so onViewEvent then does nothing.
     */
    protected int themeBackgroundColorAttr;
    protected int themeBackgroundType;
    protected int themeBackgroundRadius;


    /**
     * Passes null attrs, so attribute loading is skipped and every field stays 0.
     */
    public UIThemeView(Context context) {
        this(context, null);
    }

    public UIThemeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    /**
     * The setters only store values, so call this after changing them to redraw the background.
     */
    @Override
    public void onViewEvent() {
        ThemeUtils.applyThemeBackground(this, themeBackgroundColorAttr, themeBackgroundType, themeBackgroundRadius);
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, and this also triggers onViewEvent.
        ThemeUtils.registerThemeListener(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeListener(this, this);
    }

    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {
        this.themeBackgroundColorAttr = themeBackgroundColorAttr;
    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius) {
        this.themeBackgroundRadius = themeBackgroundRadius;
    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {
        this.themeBackgroundType = themeBackgroundType;
    }

    /**
     * The icon, text and selected color values are ignored, because a plain View has neither text
     * nor icon.
     */
    @Override
    public void setThemeIconColorAttr(int iconColorAttr) {

    }

    @Override
    public void setThemeTextColorAttr(int textColorAttr) {

    }

    @Override
    public void setThemeSelectedColorAttr(int selectedColorAttr) {

    }
}
