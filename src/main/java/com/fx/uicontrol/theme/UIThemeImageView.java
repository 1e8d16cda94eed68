/*
 * Image view that picks its icon or tint from theme settings each time onViewEvent runs. Given
 * both day and night normal icon ids, it swaps the image resource by dark mode and selection.
 * Without them it tints with a color attribute instead. It registers with ThemeUtils on attach and
 * unregisters on detach, keeping the two calls paired.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;

import app.log.AppLog;

public class UIThemeImageView extends AppCompatImageView  implements WindowListener, ThemeableView, ThemeIconView {
    /**
     * Delegates with a null attribute set and style 0, so the loading step in that constructor
     * still runs.
     */
    public UIThemeImageView(Context context) {
        this(context, null, 0);
    }

    public UIThemeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    public UIThemeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.loadThemeAttributes(this, context, attrs);
    }

    protected int themeDayNormalIconId;
    protected int themeNightNormalIconId;
    protected int themeDaySelectedIconId;
    protected int themeNightSelectedIconId;
    protected int themeIconColorAttr;
    protected int themeSelectedColorAttr;

    @Override
    public void onViewEvent() {

        if(getId() == R.id.setting_ld_light_iv)
        {
            AppLog.debug("", "");
        }

        // Icon mode needs both normal ids. The selected pair is used only when the view is
        // selected and both selected ids are non-zero. For example, a selected view in dark mode
        // with only a day selected id set still shows the night normal icon.
        if (themeDayNormalIconId != 0 && themeNightNormalIconId != 0) {
            if (isSelected() && themeDaySelectedIconId != 0 && themeNightSelectedIconId != 0){
                if (ThemeUtil2.isDarkMode()) {
                    setImageResource(themeNightSelectedIconId);
                } else {
                    setImageResource(themeDaySelectedIconId);
                }
            }else {
                if (ThemeUtil2.isDarkMode()) {
                    setImageResource(themeNightNormalIconId);
                } else {
                    setImageResource(themeDayNormalIconId);
                }
            }

        } else {
            // Tint mode uses the selected color when the view is selected and that color is set,
            // otherwise the icon color. With an icon color of 0 no filter is applied, even if a
            // selected color is set.
            if (themeIconColorAttr != 0) {
               setColorFilter(ThemeUtil2.getAttrColor(isSelected() && themeSelectedColorAttr != 0 ? themeSelectedColorAttr : themeIconColorAttr));
            }
        }

        // Focus effects are set up and the view is redrawn after the image or tint, whichever
        // branch ran.
        ThemeUtils.initFocusEffects(this);
        invalidate();
    }

    public int getThemeIconColorAttr() {
        return themeIconColorAttr;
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
    public void setThemeIconColorAttr(int themeIconColorPrimary) {
        this.themeIconColorAttr = themeIconColorPrimary;
        onViewEvent();
    }

    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {
    }

    /**
     * The icon id setters only store their ids. The image changes on the next onViewEvent, which
     * setThemeIconColorAttr and setThemeSelectedColorAttr trigger.
     */
    @Override
    public void setThemeDayNormalIconId(int themeDayNormalIconId) {
        this.themeDayNormalIconId = themeDayNormalIconId;
    }

    @Override
    public void setThemeNightNormalIconId(int themeNightNormalIconId) {
        this.themeNightNormalIconId = themeNightNormalIconId;
    }

    @Override
    public void setThemeDaySelectedIconId(int themeDaySelectedIconId) {
        this.themeDaySelectedIconId = themeDaySelectedIconId;
    }

    @Override
    public void setThemeNightSelectedIconId(int themeNightSelectedIconId) {
        this.themeNightSelectedIconId = themeNightSelectedIconId;
    }

    @Override
    public void setThemeTextColorAttr(int themeColorPrimary) {
    }

    @Override
    public void setThemeSelectedColorAttr(int themeSelectedColorAttr) {
        this.themeSelectedColorAttr = themeSelectedColorAttr;
        onViewEvent();
    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {
    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius) {
    }
}
