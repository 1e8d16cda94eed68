package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A menu row whose text takes the theme's primary text color.
 */
public class ThemedMenuItem extends MenuItem2 {
    public ThemedMenuItem(Context context, int id, String text, int iconRes, ItemClickListener listener) {
        super(context, id, text, iconRes, listener);
        setTextColorAttr(com.zaltero.mobile.pdf.lite.R.attr.theme_color_text_t4_text);
    }

    public ThemedMenuItem(Context context, int id, String text, Drawable icon, ItemClickListener listener) {
        super(context, id, text, icon, listener);
        setTextColorAttr(com.zaltero.mobile.pdf.lite.R.attr.theme_color_text_t4_text);
    }
}
