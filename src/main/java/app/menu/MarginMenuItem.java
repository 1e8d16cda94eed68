package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ui.DisplayUtil;

/**
 * A menu row for popup menus, with wider margins around its icon and text.
 */
public class MarginMenuItem extends MenuItem2 {
    public MarginMenuItem(Context context, int id, String text, Drawable icon, ItemClickListener listener) {
        super(context, id, text, icon, listener);
        int margin = DisplayUtil.dp2px(20);
        rootView.setPadding(margin, DisplayUtil.dp2px(4), margin, DisplayUtil.dp2px(4));
    }

    public MarginMenuItem(Context context, int id, String text, int iconRes, ItemClickListener listener) {
        super(context, id, text, iconRes, listener);
        int margin = DisplayUtil.dp2px(20);
        rootView.setPadding(margin, DisplayUtil.dp2px(4), margin, DisplayUtil.dp2px(4));
    }
}
