/*
 * Image button that tints its icon from theme color attributes. When day and night icon resources
 * are set, it also swaps the drawable to match selection and night mode. Enable, select, press,
 * attach and theme view events all funnel into updateState, which recomputes the color filter and
 * then the image. Touches pass enabled and clickable checks, then go either to stock View handling
 * or, with the default press color on, through a GestureDetector that drives the press tint, taps
 * and long presses.
 */
package com.fx.uicontrol.button;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.ThemeUtils;

public class UIBtnImageView extends UISpotImageView implements GestureDetector.OnGestureListener {

    public UIBtnImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public UIBtnImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIBtnImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Taps are reported to the click listener with clickTarget, not this button, as the source
     * view.
     */
    public UIBtnImageView(Context context, View clickTarget) {
        this(context);
        this.clickTarget = clickTarget;
    }

    @Override
    public void onViewEvent() {
        updateState();
        ThemeUtils.initFocusEffects(this);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and read by updateState to apply the
     * press tint.
     */
    boolean pressed;
    /**
     * When false, onTouchEvent hands every touch to View's own handling, so there is no press tint
     * and the detector callbacks are not fed.
     */
    boolean useDefaultPressColor = true;
    GestureDetector gestureDetector;

    /**
     * The inherited attributes get defaults only when neither a color attribute nor a night icon
     * is configured, so a button with night icons gets no default tint.
     */
    void init(Context context) {
        super.initPaint();
        gestureDetector = new GestureDetector(context, this);
        if (themeIconColorAttr == 0 && themeNightNormalIconId == 0) {
            setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        }
        if (themeSelectedColorAttr == 0 && themeNightSelectedIconId == 0) {
            setThemeSelectedColorAttr(R.attr.theme_color_primary);
        }
    }

    /**
     * The filter is chosen in this order: disabled first, then selected if a selected color
     * attribute exists, then pressed with the default press color, then the normal icon color,
     * else no filter. An enabled, selected and pressed button therefore takes the selected color.
     */
    void updateState() {
        if (isEnabled()) {
            if (isSelected() && themeSelectedColorAttr != 0) {
                setColorFilter(ThemeUtil2.getAttrColor(themeSelectedColorAttr));
            } else if (pressed && useDefaultPressColor) {
                setColorFilter(ThemeUtil2.getAttrColor(R.attr.theme_color_icon_i2_disable));
            } else {
                if (themeIconColorAttr != 0) {
                    setColorFilter(ThemeUtil2.getAttrColor(themeIconColorAttr));
                } else {
                    setColorFilter(null);
                }
            }
        } else {
            setColorFilter(ThemeUtil2.getAttrColor(R.attr.theme_color_icon_i2_disable));
        }

        // Icons swap only when both day icons are set, and the night pair is used only when both
        // night icons are set and night mode is UI_MODE_NIGHT_YES.
        if (themeDayNormalIconId == 0 || themeDaySelectedIconId == 0) {
            return;
        }
        if (themeNightNormalIconId == 0 || themeNightSelectedIconId == 0) {
            if (isSelected()) {
                setImageResource(themeDaySelectedIconId);
            } else {
                setImageResource(themeDayNormalIconId);
            }
        } else {
            if (ThemeUtil2.getCurrentNightMode() == Configuration.UI_MODE_NIGHT_YES) {
                if (isSelected()) {
                    setImageResource(themeNightSelectedIconId);
                } else {
                    setImageResource(themeNightNormalIconId);
                }
            } else {
                if (isSelected()) {
                    setImageResource(themeDaySelectedIconId);
                } else {
                    setImageResource(themeDayNormalIconId);
                }
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true keeps the detector tracking the gesture so it can later report
        // onSingleTapUp and onLongPress.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    OnLongClickListener longClickListener;

    @Override
    public void onLongPress(MotionEvent e) {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    OnClickListener clickListener;
    View clickTarget;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            if (clickTarget != null) {
                clickListener.onClick(clickTarget);
            } else {
                clickListener.onClick(this);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable buttons leave the event unhandled so it reaches the parent.
        if (!isEnabled()) {
            return false;
        }
        if (!isClickable()) {
            return false;
        }
        if (!useDefaultPressColor) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // The down event returns early after feeding the detector, so View's own press
            // handling does not see it.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                gestureDetector.onTouchEvent(event);
                updateState();
                return true;
            // Release or cancel clears the press tint and falls through so the detector and View
            // still get the event.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                updateState();
                break;
        }
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateState();
        invalidate();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is kept so onSingleTapUp can call it, and super still registers it with
        // View as well.
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        super.setOnLongClickListener(l);
        longClickListener = l;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateState();
        invalidate();
    }

    public void setUseDefaultPressColor(boolean useDefaultPressColor) {
        this.useDefaultPressColor = useDefaultPressColor;
    }
}
