/*
 * Recycler view that paints a themed background from a colour attribute, a background type and a
 * radius. The two constructors that take attributes read these values from XML through ThemeUtils.
 * While attached to a window, the view is registered with ThemeUtils as a listener, and it is
 * removed again on detach. Only the background is themed. onViewEvent passes the three stored
 * values straight to applyThemeBackground, even when they are still 0.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.event.WindowListener;

/**
 * Recycler view whose background follows the theme; the setters only store values, and nothing is
 * redrawn until onViewEvent runs.
 */
public class UIThemeRecyclerView extends RecyclerView implements WindowListener, ThemeableView {
    public UIThemeRecyclerView(@NonNull Context context) {
        // Delegates with null attributes, so loadThemeAttributes still runs, with attrs set to
        // null.
        this(context, null);
    }

    public UIThemeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    /**
     * These default to 0 until loaded from XML or set, and they are the only theme state this view
     * keeps.
     */
    protected int backgroundColorAttr;
    protected int backgroundType;
    protected int backgroundRadius;

    @Override
    public void onViewEvent() {
        // Reads only the stored fields, so several setters can be called first and then one call
        // here applies them all together.
        ThemeUtils.applyThemeBackground(this, backgroundColorAttr, backgroundType, backgroundRadius);
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeUtils.registerThemeListener(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeListener(this, this);

    }

    /**
     * Stores the attribute only; call onViewEvent afterwards to see the change.
     */
    @Override
    public void setThemeBackgroundColorAttr(int attr) {
        backgroundColorAttr = attr;
    }

    @Override
    public void setThemeBackgroundRadius(int radius) {
        backgroundRadius = radius;
    }

    @Override
    public void setThemeBackgroundType(int type) {
        backgroundType = type;
    }

    /**
     * Icon, selected and text colours have no meaning for a recycler view, and these three setters
     * ignore their argument.
     */
    @Override
    public void setThemeIconColorAttr(int attr) {
    }

    @Override
    public void setThemeSelectedColorAttr(int attr) {
    }

    @Override
    public void setThemeTextColorAttr(int attr) {

    }
}
