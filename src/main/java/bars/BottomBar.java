package bars;

import android.content.Context;

import com.fx.uicontrol.toolbar.UIBaseBar;
import com.zaltero.mobile.pdf.lite.R;

import ui.DisplayUtil;

/**
 * A horizontal bar along the bottom of a screen (navigation tabs, selection actions), 56dp high on
 * the theme's bar background.
 */
public class BottomBar extends UIBaseBar {
    public BottomBar(Context context) {
        super(context, 0);
        setBarHeight(DisplayUtil.dp2px(56));
        setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
    }
}
