package drawable;

import android.graphics.drawable.GradientDrawable;

import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * A filled rectangle with rounded corners. Built anew where the theme may change, so the colour
 * is resolved when the drawable is made.
 */
public class RoundedColorDrawable extends GradientDrawable {

    /** Filled with the theme's primary colour, 3dp corners. */
    public RoundedColorDrawable() {
        this(ThemeUtil2.getAttrColor(R.attr.theme_color_primary), DisplayUtil.dp2px(3.0F));
    }

    public RoundedColorDrawable(int color, float radius) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
    }
}
