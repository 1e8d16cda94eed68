package m4;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * The two backgrounds of a selectable frame: the theme's primary colour when selected, the
 * white background otherwise, with corners rounded by the given radius in dp.
 */
public class ViewStateDrawables {
    private final int cornerRadiusDp;

    public ViewStateDrawables(int cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
    }

    public Drawable getSelectedDrawable() {
        return build(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
    }

    public Drawable getNormalDrawable() {
        return build(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
    }

    private Drawable build(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtil.dp2px(cornerRadiusDp));
        return drawable;
    }
}
