/*
 * Edit text that recolours its background and text from theme attributes. The two constructors
 * that take attributes read these values from XML through ThemeUtils. While the view is attached
 * to a window, it is registered with ThemeUtils as a listener, and it is removed on detach.
 * onViewEvent reapplies everything from the stored fields. Most setters store a value and call
 * onViewEvent at once.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.fx.app.event.WindowListener;
import theme.ThemeUtil2;
import com.fx.uicontrol.view.UIEditTextX;

public class UIThemeEditTextX extends UIEditTextX implements WindowListener, ThemeableView {
    /**
     * Loads no theme attributes, so every attribute stays 0 and onViewEvent sets no background or
     * text colour until a setter supplies one.
     */
    public UIThemeEditTextX(Context context) {
        super(context);
    }

    public UIThemeEditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeEditTextX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    /**
     * A value of 0 in any attribute field means unset, and onViewEvent skips the background or
     * text colour whose attribute is 0.
     */
    protected int backgroundColorAttr;
    protected int backgroundType;
    protected int backgroundRadius;
    protected int textColorAttr;
    protected int selectedColorAttr;

    @Override
    public void onViewEvent() {
        updateAppearance();

        if (backgroundColorAttr != 0) {
            ThemeUtils.applyThemeBackground(this, backgroundColorAttr, backgroundType, backgroundRadius);
        }

        // The selected colour wins only when the view is selected and the attribute is set. If the
        // view is selected but selectedColorAttr is 0, the code falls through to textColorAttr.
        if (isSelected() && selectedColorAttr != 0) {
            setTextColor(ThemeUtil2.getAttrColor(selectedColorAttr));
            return;
        }

        if (textColorAttr != 0) {
            setTextColor(ThemeUtil2.getAttrColor(textColorAttr));
        }
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the listener is held only while
        // the view is attached.
        ThemeUtils.registerThemeListener(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeListener(this, this);

    }

    @Override
    public void setThemeBackgroundColorAttr(int attr) {
        backgroundColorAttr = attr;
        onViewEvent();
    }

    /**
     * Unlike the other setters, this one does not reapply, so a radius change shows on the next
     * onViewEvent.
     */
    @Override
    public void setThemeBackgroundRadius(int radius) {
        backgroundRadius = radius;
    }

    @Override
    public void setThemeBackgroundType(int type) {
        backgroundType = type;
        onViewEvent();
    }

    /**
     * Icon colour does not apply to this view, and the value is discarded.
     */
    @Override
    public void setThemeIconColorAttr(int attr) {
    }

    @Override
    public void setThemeSelectedColorAttr(int attr) {
        selectedColorAttr = attr;
        onViewEvent();
    }

    @Override
    public void setThemeTextColorAttr(int attr) {
        textColorAttr = attr;
        onViewEvent();
    }
}
