/*
 * Builds a Switch whose track and thumb are rounded rectangles drawn in code and swapped by
 * checked state, and draws a focus stroke as its foreground while it holds focus. The constructors
 * store the context, build the drawables, then turn off the platform focus highlight. Focus
 * callbacks and press or selection changes update the focused flag where relevant and call
 * refreshForeground, which loads the stroke drawable once, sizes it to the view, and sets or
 * clears the foreground.
 */
package com.zaltero.uiextensions.controls.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * Custom Switch with focus highlight support.
 */
public class AUISwitch extends Switch {
    /**
     * Stroke shown as the foreground; getFocusStrokeDrawable loads it on first use and every later
     * refresh reuses it.
     */
    private Drawable focusStrokeDrawable;
    /**
     * Focus state as last reported by onFocusChanged, requestFocus or clearFocus;
     * refreshForeground also asks the view itself, so either source can show the stroke.
     */
    private boolean focused = false;
    private boolean useWhiteStroke = false;
    /**
     * Must be assigned before setupDrawables runs, because that method reads its resources through
     * this field rather than through getContext().
     */
    Context context;

    public AUISwitch(Context context) {
        // Delegates with null attributes, so a switch created in code gets the same drawables and
        // highlight setup.
        this(context, null);
    }

    public AUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs after the field assignment above; called earlier, setupDrawables would read a null
        // context.
        setupDrawables();
        setDefaultFocusHighlightEnabled(false);  // Disable system focus highlight, use custom foreground instead
    }

    public AUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupDrawables();
        setDefaultFocusHighlightEnabled(false);  // Disable system focus highlight, use custom foreground instead
    }

    private void updateFocusStrokeBounds() {
        if (focusStrokeDrawable == null) {
            return;
        }
        // Bounds are reset from the current size on each refresh, so the stroke covers the whole
        // view even after a resize.
        focusStrokeDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Shows the focus stroke as foreground while the switch has focus, and removes it otherwise.
     */
    private void refreshForeground() {
        // The stored flag and the view's own focus checks are combined, so the stroke stays while
        // any one of them reports focus.
        boolean showStroke = focused || isFocused() || hasFocus();
        Drawable drawableToSet = showStroke ? getFocusStrokeDrawable() : null;
        if (drawableToSet != null) {
            // Only a drawable that will be shown needs sizing.
            updateFocusStrokeBounds();
        }
        // Passing null removes any stroke set by an earlier refresh.
        setForeground(drawableToSet);
    }

    @Nullable
    private Drawable getFocusStrokeDrawable() {
        if (focusStrokeDrawable == null) {
            // The resource is chosen from useWhiteStroke as it stands at this first load.
            focusStrokeDrawable = ContextCompat.getDrawable(getContext(),
                useWhiteStroke ? R.drawable.ux_focus_stroke_white : R.drawable.ux_focus_stroke_t4);
        }
        return focusStrokeDrawable;
    }

    void setupDrawables() {
        //set Switch Drawables.
        int switchSize = AppResource.getDimensionPixelSize(context, R.dimen.ui_switch_size);
        int cornerSize = AppResource.getDimensionPixelSize(context, R.dimen.ui_switch_corner);

        // TRACK
        GradientDrawable track_off = new GradientDrawable();
        track_off.setShape(GradientDrawable.RECTANGLE);
        track_off.setSize(switchSize, switchSize);
        track_off.setCornerRadius(cornerSize);
        track_off.setColor(AppResource.getColor(context, R.color.ux_color_white));
        // The off track gets a 2dp outline in p2; the on track below is filled with the main color
        // and has no outline.
        track_off.setStroke(AppDisplay.dp2px(2), AppResource.getColor(context, R.color.p2));

        GradientDrawable track_on = new GradientDrawable();
        track_on.setShape(GradientDrawable.RECTANGLE);
        track_on.setSize(switchSize, switchSize);
        track_on.setCornerRadius(cornerSize);
        track_on.setColor(AppResource.getColor(context, R.color.main_color));

        // THUMB
        GradientDrawable thumb_off = new GradientDrawable();
        thumb_off.setShape(GradientDrawable.RECTANGLE);
        thumb_off.setSize(switchSize, switchSize);
        thumb_off.setCornerRadius(cornerSize);
        thumb_off.setColor(AppResource.getColor(context, R.color.t1));
        thumb_off.setStroke(AppDisplay.dp2px(1), AppResource.getColor(context, R.color.p2));

        GradientDrawable thumb_on = new GradientDrawable();
        thumb_on.setShape(GradientDrawable.RECTANGLE);
        thumb_on.setSize(switchSize, switchSize);
        thumb_on.setCornerRadius(cornerSize);
        thumb_on.setColor(AppResource.getColor(context, R.color.t1));
        thumb_on.setStroke(AppDisplay.dp2px(1),AppResource.getColor(context, R.color.main_color));

        // SELECTOR
        StateListDrawable track_states = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so checked must come before
        // enabled; in the reverse order an enabled, checked switch would still show the off track.
        track_states.addState(new int[]{android.R.attr.state_checked}, track_on);
        track_states.addState(new int[]{android.R.attr.state_enabled}, track_off);

        StateListDrawable thumb_states = new StateListDrawable();
        // Same order rule as the track: checked first, then enabled.
        thumb_states.addState(new int[]{android.R.attr.state_checked}, thumb_on);
        thumb_states.addState(new int[]{android.R.attr.state_enabled}, thumb_off);

        setTrackDrawable(track_states);
        setThumbDrawable(thumb_states);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Reset after super.clearFocus() so the refresh below sees the cleared flag and drops the
        // stroke.
        focused = false;
        refreshForeground();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When gainFocus is false the flag clears, and the stroke remains only if isFocused or
        // hasFocus still report focus.
        this.focused = gainFocus;
        refreshForeground();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        // The flag is set only when the request succeeded; a refused request leaves the foreground
        // as it was.
        if (result) {
            focused = true;
            refreshForeground();
        }
        return result;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Re-runs the focus check so the foreground matches the current focus after the state
        // change.
        refreshForeground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshForeground();
    }
}
