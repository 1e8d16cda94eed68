/*
 * Switch whose track and thumb are drawn from theme colors and rebuilt as new drawables on
 * construction and on every onViewEvent. Both are state lists of rounded rectangles sized from one
 * dimension. The track fills with the primary color when checked, and with white plus a
 * divider-colored outline when not. The thumb stays white, and only its outline changes from the
 * divider color to primary. It registers with ThemeUtils while attached. Every theme setter is
 * empty and no XML theme attributes are loaded.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Switch;

import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;
import com.fx.util.res.FmResource;

import ui.DisplayUtil;

public class UIThemeSwitch extends Switch implements ThemeableView, WindowListener {
    public UIThemeSwitch(Context context) {
        // Delegates to the two-argument constructor, so every constructor builds the drawables.
        this(context, null);
    }

    public UIThemeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateDrawables();
    }

    public UIThemeSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateDrawables();
    }

    @Override
    public void onViewEvent() {
        updateDrawables();
    }

    void updateDrawables(){
        // The same dimension sets both the side length and the corner radius, so each shape is a w
        // × w square with corner radius w.
        int w = FmResource.getDimensionPixelSize(R.dimen.ui_switch_height);

        int cornorRaidus = FmResource.getDimensionPixelSize(R.dimen.ui_switch_height);

        GradientDrawable UnSelGradientDrawable = new GradientDrawable();
        UnSelGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        UnSelGradientDrawable.setSize(w, w);
        UnSelGradientDrawable.setCornerRadius(cornorRaidus);
        UnSelGradientDrawable.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t1_white));
        // The unchecked track gets a 2 dp outline and both thumbs a 1 dp outline, converted to
        // pixels by DisplayUtil.dp2px.
        UnSelGradientDrawable.setStroke(DisplayUtil.dp2px(2.0F), ThemeUtil2.getAttrColor( R.attr.theme_color_divider_p2));

        GradientDrawable SelGradientDrawable = new GradientDrawable();
        SelGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        SelGradientDrawable.setSize(w, w);
        SelGradientDrawable.setCornerRadius(cornorRaidus);
        // The checked track has a fill but no outline.
        SelGradientDrawable.setColor(ThemeUtil2.getAttrColor( R.attr.theme_color_primary));

        GradientDrawable UnSelButtonDrawable = new GradientDrawable();
        UnSelButtonDrawable.setShape(GradientDrawable.RECTANGLE);
        UnSelButtonDrawable.setSize(w, w);
        UnSelButtonDrawable.setCornerRadius(cornorRaidus);
        UnSelButtonDrawable.setColor(ThemeUtil2.getAttrColor( R.attr.theme_color_text_t1_white));
        UnSelButtonDrawable.setStroke(DisplayUtil.dp2px(1.0F), ThemeUtil2.getAttrColor( R.attr.theme_color_divider_p2));

        GradientDrawable SelButtonDrawable = new GradientDrawable();
        SelButtonDrawable.setShape(GradientDrawable.RECTANGLE);
        SelButtonDrawable.setSize(w, w);
        SelButtonDrawable.setCornerRadius(cornorRaidus);
        SelButtonDrawable.setColor(ThemeUtil2.getAttrColor( R.attr.theme_color_text_t1_white));
        SelButtonDrawable.setStroke(DisplayUtil.dp2px(1.0F), ThemeUtil2.getAttrColor( R.attr.theme_color_primary));

        StateListDrawable imagebutton_On = new StateListDrawable();

        // State lists match the first matching entry, so checked has to come before the default or the
        // checked look never shows.
        imagebutton_On.addState(new int[] { android.R.attr.state_checked }, SelGradientDrawable);
        // Any unchecked switch, enabled or disabled, falls through to the default entry.
        imagebutton_On.addState(new int[] {}, UnSelGradientDrawable);
        // The thumb list uses the same order as the track: the checked entry first, then the
        // default entry.
        StateListDrawable imagethumb_On = new StateListDrawable();

        imagethumb_On.addState(new int[] { android.R.attr.state_checked }, SelButtonDrawable);
        imagethumb_On.addState(new int[] {}, UnSelButtonDrawable);
        // Fresh state lists are installed on each call, so the colors resolve against whatever
        // theme is in effect at that moment.
        setTrackDrawable(imagebutton_On);
        setThumbDrawable(imagethumb_On);
        // Focus effects are set up after the drawables are replaced.
        ThemeUtils.initFocusEffects(this);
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

    @Override
    public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {

    }

    @Override
    public void setThemeBackgroundType(int themeBackgroundType) {

    }

    @Override
    public void setThemeBackgroundRadius(int themeBackgroundRadius){

    }
}
