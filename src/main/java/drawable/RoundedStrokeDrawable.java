package drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * A rounded rectangle outline on a transparent ground; the colour is resolved when it is made.
 */
public class RoundedStrokeDrawable extends GradientDrawable {

    /** 1dp outline in the theme's primary colour, 3dp corners. */
    public RoundedStrokeDrawable() {
        this(DisplayUtil.dp2px(1.0F), ThemeUtil2.getAttrColor(R.attr.theme_color_primary), DisplayUtil.dp2px(3.0F));
    }

    public RoundedStrokeDrawable(int strokeWidth, int color, float radius) {
        setShape(RECTANGLE);
        setColor(Color.TRANSPARENT);
        setStroke(strokeWidth, color);
        setCornerRadius(radius);
    }
}
