/*
 * Relative layout with a theme background and a layout callback. Setting the background color
 * attribute stores it and reapplies the background through ThemeUtils using the stored type and
 * radius. A 0 attribute leaves the background untouched. After each layout pass, the optional
 * OnLayoutListener receives the same bounds.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.fx.app.event.WindowListener;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class UIThemeRelativeLayout extends MAMRelativeLayout implements WindowListener, ThemeableView {
    /**
     * Passes a null attribute set on, so attribute loading still runs.
     */
    public UIThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public UIThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    protected int themeBackgroundColorAttr;
    protected int themeBackgroundType;
    protected int themeBackgroundRadius;

    @Override
    public void onViewEvent() {
        ThemeUtils.initFocusEffects(this);

        if (themeBackgroundColorAttr != 0) {
            ThemeUtils.setThemedBackground(this,themeBackgroundColorAttr,themeBackgroundType,themeBackgroundRadius);
        }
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
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener is called after super has positioned the children, so it sees their final
        // bounds for this pass. With no listener set, nothing else happens.
        super.onLayout(changed, l, t, r, b);

        if (onLayoutListener != null){
            onLayoutListener.onLayout2(changed, l, t, r, b);
        }
    }

    OnLayoutListener onLayoutListener;

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    /**
     * Callback with the same arguments as onLayout: the changed flag and the left, top, right and
     * bottom edges.
     */
    public interface OnLayoutListener{
        void onLayout2(boolean changed, int l, int t, int r, int b);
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
        this.themeBackgroundColorAttr = themeBackgroundColorAttr;
        onViewEvent();
    }

    /**
     * Type and radius only store, so set them before setThemeBackgroundColorAttr, whose refresh
     * reads them.
     */
    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {
        this.themeBackgroundType = themeBackgroundType;
    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius){
        this.themeBackgroundRadius = themeBackgroundRadius;
    }
}
