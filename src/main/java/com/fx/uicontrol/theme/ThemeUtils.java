/*
 * Reads the UIThemeLayout attributes from a view's XML, hands them to a ThemeableView through its
 * setters, and builds themed backgrounds and a focus border. loadThemeAttributes calls every
 * reader, and each reader obtains and recycles its own TypedArray. It then calls onViewEvent so
 * the view can apply the stored values; registerThemeListener also calls onViewEvent after adding
 * the window listener. applyThemeBackground sets the drawable chosen by type and then runs
 * initFocusEffects. initFocusEffects wires the focus and attach listeners once per view, tracked
 * by a view tag, so that a grey stroke sits in the view's overlay only while the view holds focus.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOverlay;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;
import com.fx.util.res.FmResource;

import theme.ThemeUtil2;
import drawable.RoundedColorDrawable;
import drawable.RoundedStrokeDrawable;
import graphics.StrokeColorDrawable;
import app.module.AppController;
import ui.DisplayUtil;

/**
 * 主题工具类，主要用于封装通用方法
 */
public abstract class ThemeUtils {
    /**
     * Returns 0 when context or attrs is null or the attribute is absent. Otherwise the referenced
     * attribute id is passed through FmResource.getResId for the attr resource kind before it is
     * returned.
     */
    static int readBackgroundColorAttr(Context context, AttributeSet attrs) {
        int backgroundColorAttr = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            backgroundColorAttr = FmResource.getResId(FmResource.R2.attr, "", typedArray.getResourceId(R.styleable.UIThemeLayout_background_attr, 0));
            typedArray.recycle();
        }
        return backgroundColorAttr;
    }

    /**
     * The radius is read as a plain int in dp; createBackground converts it with dp2px. It is 0
     * when the attribute is missing or the inputs are null.
     */
    static int readBackgroundRadius(Context context, AttributeSet attrs) {
        int backgroundRadius = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            backgroundRadius = typedArray.getInt(R.styleable.UIThemeLayout_background_radius, 0);
            typedArray.recycle();
        }
        return backgroundRadius;
    }

    /**
     * The type selects the drawable in createBackground: 0 is a plain color, 1 a rounded fill, 2 a
     * rounded 1dp stroke and 3 a StrokeColorDrawable. Any other value keeps the view's existing
     * background.
     */
    static int readBackgroundType(Context context, AttributeSet attrs) {
        int backgroundType = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            backgroundType = typedArray.getInt(R.styleable.UIThemeLayout_background_type, 0);
            typedArray.recycle();
        }
        return backgroundType;
    }

    /**
     * Icon ids are returned as raw resource ids, without the getResId mapping the color attributes
     * get. A result of 0 means no icon was given.
     */
    static int readIconDayNormalId(Context context, AttributeSet attrs) {
        int iconDayNormalId = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            iconDayNormalId = typedArray.getResourceId(R.styleable.UIThemeLayout_icon_day_normal_id, 0);
            typedArray.recycle();
        }
        return iconDayNormalId;
    }

    static int readIconDaySelectedId(Context context, AttributeSet attrs) {
        int iconDaySelectedId = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            iconDaySelectedId = typedArray.getResourceId(R.styleable.UIThemeLayout_icon_day_selected_id, 0);
            typedArray.recycle();
        }
        return iconDaySelectedId;
    }

    /**
     * Uses the same getResId mapping as the background color attribute, and also returns 0 when
     * nothing is set.
     */
    static int readIconColorAttr(Context context, AttributeSet attrs) {
        int iconColorAttr = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            iconColorAttr = FmResource.getResId(FmResource.R2.attr, "", typedArray.getResourceId(R.styleable.UIThemeLayout_icon_color_attr, 0));
            typedArray.recycle();
        }
        return iconColorAttr;
    }

    static int readIconNightNormalId(Context context, AttributeSet attrs) {
        int iconNightNormalId = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            iconNightNormalId = typedArray.getResourceId(R.styleable.UIThemeLayout_icon_night_normal_id, 0);
            typedArray.recycle();
        }
        return iconNightNormalId;
    }

    static int readIconNightSelectedId(Context context, AttributeSet attrs) {
        int iconNightSelectedId = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            iconNightSelectedId = typedArray.getResourceId(R.styleable.UIThemeLayout_icon_night_selected_id, 0);
            typedArray.recycle();
        }
        return iconNightSelectedId;
    }

    /**
     * Uses the same mapping as the other color attributes. ThemeableView implementations may
     * ignore the value.
     */
    static int readSelectedColorAttr(Context context, AttributeSet attrs) {
        int selectedColorAttr = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            selectedColorAttr = FmResource.getResId(FmResource.R2.attr, "", typedArray.getResourceId(R.styleable.UIThemeLayout_selected_color_attr, 0));
            typedArray.recycle();
        }
        return selectedColorAttr;
    }

    static int readTextColorAttr(Context context, AttributeSet attrs) {
        int textColorAttr = 0;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIThemeLayout);
            textColorAttr = FmResource.getResId(FmResource.R2.attr, "", typedArray.getResourceId(R.styleable.UIThemeLayout_text_color_attr, 0));
            typedArray.recycle();
        }
        return textColorAttr;
    }

    /**
     * Does nothing in the layout editor preview or when attributes are missing. Views built in
     * code therefore keep zero fields until their setters are called. Icon ids are read only when
     * the view also implements ThemeIconView.
     */
    static void loadThemeAttributes(ThemeableView view, Context context, AttributeSet attrs) {
        if (view.isInEditMode() || context == null || attrs == null) return;

        view.setThemeBackgroundColorAttr(ThemeUtils.readBackgroundColorAttr(context, attrs));
        view.setThemeBackgroundRadius(ThemeUtils.readBackgroundRadius(context, attrs));
        view.setThemeBackgroundType(ThemeUtils.readBackgroundType(context, attrs));
        view.setThemeTextColorAttr(ThemeUtils.readTextColorAttr(context, attrs));
        view.setThemeIconColorAttr(ThemeUtils.readIconColorAttr(context, attrs));
        view.setThemeSelectedColorAttr(ThemeUtils.readSelectedColorAttr(context, attrs));
        if (view instanceof ThemeIconView) {
            ((ThemeIconView) view).setThemeDayNormalIconId(ThemeUtils.readIconDayNormalId(context, attrs));
            ((ThemeIconView) view).setThemeNightNormalIconId(ThemeUtils.readIconNightNormalId(context, attrs));
            ((ThemeIconView) view).setThemeDaySelectedIconId(ThemeUtils.readIconDaySelectedId(context, attrs));
            ((ThemeIconView) view).setThemeNightSelectedIconId(ThemeUtils.readIconNightSelectedId(context, attrs));
        }

        // Runs last so the view's refresh sees every value set above.
        view.onViewEvent();
    }

    /**
     * Returns at once when colorAttr is 0, which is what the readers return when no attribute was
     * given. Otherwise it sets the background first and then resets the focus effects on the view.
     */
    public static void applyThemeBackground(View view, int colorAttr, int type, int radius) {
        if (view == null || colorAttr == 0) return;
        setThemedBackground(view, colorAttr, type, radius);
        initFocusEffects(view);
    }

    /**
     * Calling onViewEvent right after registering re-applies the theme at attach time instead of
     * waiting for the next event.
     */
    static void registerThemeListener(ThemeableView view, WindowListener windowListener) {
        if (view.isInEditMode())
            return;
        AppController.getInstance().getEventMgr().addWindowAttachListener(windowListener);
        view.onViewEvent();
    }


    /**
     * Mirrors registerThemeListener but does not refresh the view.
     */
    static void unregisterThemeListener(ThemeableView view, WindowListener windowListener) {
        if (view.isInEditMode())
            return;
        AppController.getInstance().getEventMgr().removeWindowAttachListener(windowListener);
    }

    /**
     * Sets only the background, without the focus effects that applyThemeBackground adds.
     */
    public static void setThemedBackground(View view, int colorAttr, int backgroundType, int backgroundRadius) {
        if (view == null || colorAttr == 0) {
            return;
        }
        Drawable drawable = createBackground(view, colorAttr, backgroundType, backgroundRadius);
        view.setBackground(drawable);
    }

    /**
     * The color is resolved once through ThemeUtil2.getAttrColor, and the radius is converted from
     * dp to px. For example, type 1 with radius 8 gives a RoundedColorDrawable with radius
     * dp2px(8). In the default branch an unknown type on a view that already has a background
     * returns that same drawable, so the background stays unchanged.
     */
    private static Drawable createBackground(View view, int colorAttr, int backgroundType, int backgroundRadius) {
        int color = ThemeUtil2.getAttrColor(colorAttr);
        switch (backgroundType) {
            case 1:
                //圆角纯色
                return new RoundedColorDrawable(color, DisplayUtil.dp2px(backgroundRadius));
            case 2:
                //圆角，边框
                return new RoundedStrokeDrawable(DisplayUtil.dp2px(1), color, DisplayUtil.dp2px(backgroundRadius));
            case 3:
                return new StrokeColorDrawable(color, 0, 0);
            case 0:
                //纯色
                return new ColorDrawable(color);
            default:
                //默认使用原背景
                Drawable drawable = view.getBackground();
                if (drawable != null) {
                    return drawable;
                }
                return new ColorDrawable(color);
        }
    }

    /**
     * Order matters: the platform highlight is cleared first, then the listeners are attached
     * (only once), then the border is matched to the current focus state, and finally invalidate
     * forces a redraw.
     */
    public static void initFocusEffects(View view) {
        if (view == null) {
            return;
        }
        clearFocusEffects(view);
        attachFocusListeners(view);
        updateFocusBorder(view);
        view.invalidate();
    }

    private static void clearFocusEffects(View view) {
        if (view == null) {
            return;
        }
        // Turns off the default focus highlight and the state list animator, so focus shows only
        // through the custom border.
        view.setDefaultFocusHighlightEnabled(false);
        view.setStateListAnimator(null);
    }

    private static void attachFocusListeners(View view) {
        if (view == null) {
            return;
        }

        // The Boolean tag stops repeated calls, one per applyThemeBackground, from stacking more
        // listeners.
        Object tag = view.getTag(R.id.ui_focus_listener_tag);
        if (tag instanceof Boolean && ((Boolean) tag).booleanValue()) {
            return;
        }
        view.setTag(R.id.ui_focus_listener_tag, Boolean.TRUE);
        // Attach and detach both re-check focus, so the border is added or dropped to match the
        // view's state at that moment.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateFocusBorder(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                updateFocusBorder(v);
            }
        });
        // setOnFocusChangeListener replaces any focus listener set elsewhere on this view.
        view.setOnFocusChangeListener((v, hasFocus) -> updateFocusBorder(v));
    }

    private static void updateFocusBorder(View view) {
        if (view == null) {
            return;
        }
        // The border object lives in a view tag and is created only when the view gains focus. On
        // losing focus it is detached and the tag is cleared, so the next focus builds a fresh
        // one.
        Object tag = view.getTag(R.id.ui_focus_border_tag);
        FocusBorder border = tag instanceof FocusBorder ? (FocusBorder) tag : null;
        if (isViewFocused(view)) {
            if (border == null) {
                border = new FocusBorder();
                view.setTag(R.id.ui_focus_border_tag, border);
            }
            border.attachBorder(view);
        } else {
            if (border != null) {
                border.detachBorder(view);
                view.setTag(R.id.ui_focus_border_tag, null);
            }
        }
    }

    private static boolean isViewFocused(View view) {
        return view != null && view.isFocused();
    }

    /**
     * Draws a rectangle with a transparent fill and a 2dp grey stroke in the view's overlay.
     * Layout changes and re-attach reset its bounds to the view's drawing rect. Detaching from the
     * window removes only the drawable; re-adding it is left to updateFocusBorder.
     */
    private static final class FocusBorder implements View.OnLayoutChangeListener, View.OnAttachStateChangeListener {
        private final GradientDrawable border = new GradientDrawable();
        private final Rect bounds = new Rect();

        FocusBorder() {
            int strokeWidth = DisplayUtil.dp2px(2);
            border.setShape(GradientDrawable.RECTANGLE);
            border.setColor(Color.TRANSPARENT);
            border.setStroke(strokeWidth, FmResource.getColor(R.color.ui_color_grey_2e2e2e));
        }

        /**
         * getDrawingRect includes the view's scroll offset, so the border follows the visible
         * area.
         */
        private void updateBounds(View view) {
            view.getDrawingRect(bounds);
            border.setBounds(bounds);
        }

        void attachBorder(View view) {
            view.addOnLayoutChangeListener(this);
            view.addOnAttachStateChangeListener(this);
            updateBounds(view);
            // Removing the drawable before adding it keeps one copy in the overlay when
            // attachBorder runs again while the border is already shown.
            ViewOverlay overlay = view.getOverlay();
            overlay.remove(border);
            overlay.add(border);
        }

        /**
         * Undoes attachBorder fully: both listeners and the drawable are removed.
         */
        void detachBorder(View view) {
            view.removeOnLayoutChangeListener(this);
            view.removeOnAttachStateChangeListener(this);
            view.getOverlay().remove(border);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateBounds(v);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            updateBounds(v);
        }

        /**
         * Keeps both listeners registered so the bounds are refreshed on re-attach; only
         * detachBorder removes them.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            v.getOverlay().remove(border);
        }
    }
}
