/*
 * Text view that takes its background and text color from theme attribute ids each time
 * onViewEvent runs, and falls back to spec sizes when a measure pass throws. The setters for text,
 * background, selected color and type store and refresh at once; the radius setter only stores. A
 * 0 attribute means unset and skips its step. It registers with ThemeUtils while attached.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeUtil2;

import com.fx.app.event.WindowListener;

public class UIThemeTextView extends AppCompatTextView implements ThemeableView, WindowListener {
    public UIThemeTextView(Context context) {
        this(context, null);
    }

    public UIThemeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    protected int themeTextColorAttr;

    protected int themeBackgroundColorAttr;

    protected int themeSelectedColorAttr;

    protected int themeBackgroundType;

    protected int themeBackgroundRadius;

    @Override
    public void onViewEvent() {

        // The order is focus effects, then background, then text color.
        ThemeUtils.initFocusEffects(this);

        if (themeBackgroundColorAttr != 0) {
            ThemeUtils.setThemedBackground(this, themeBackgroundColorAttr, themeBackgroundType, themeBackgroundRadius);
        }

        // The selected color wins when the view is selected and the color is non-zero. Otherwise
        // the text color applies if set, and with neither set the current color is kept.
        if (isSelected() && themeSelectedColorAttr != 0) {
            this.setTextColor(ThemeUtil2
                    .getAttrColor(themeSelectedColorAttr));
        } else {
            if (themeTextColorAttr != 0) {
                this.setTextColor(ThemeUtil2.getAttrColor(themeTextColorAttr));
            }
        }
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

    @Override
    public void setThemeTextColorAttr(int themeColorPrimary) {
        this.themeTextColorAttr = themeColorPrimary;
        onViewEvent();
    }

    @Override
    public void setThemeIconColorAttr(int themeIconColorPrimary) {

    }

    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {
        this.themeBackgroundColorAttr = themeBackgroundColorAttr;
        onViewEvent();
    }

    @Override
    public void setThemeSelectedColorAttr(int themeSelectedColorAttr) {
        this.themeSelectedColorAttr = themeSelectedColorAttr;
        onViewEvent();
    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {
        this.themeBackgroundType = themeBackgroundType;
        onViewEvent();
    }

    /**
     * Stores only, so set it before a refreshing setter for the radius to show.
     */
    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius) {
        this.themeBackgroundRadius = themeBackgroundRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the normal measure throws, the error is printed and the view takes the spec sizes
        // instead, with 0 for an UNSPECIFIED side. For example, a width spec of AT_MOST 200 px and
        // an UNSPECIFIED height give 200 by 0. A failure inside this fallback is swallowed as
        // well.
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Throwable th){
            th.printStackTrace();
            try {
                int width = 0;
                int height = 0;
                if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                }
                if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    height = View.MeasureSpec.getSize(heightMeasureSpec);
                }
                setMeasuredDimension(width, height);
            }catch (Throwable th1){}
        }
    }
}
