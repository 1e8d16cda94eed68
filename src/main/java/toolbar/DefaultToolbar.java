package toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx.uicontrol.toolbar.UIBaseBar;
import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * The title bar at the top of a page or dialog: a horizontal bar with a title, items at its start
 * and end, and an optional divider line along its bottom.
 */
public class DefaultToolbar extends UIBaseBar {
    private View divider;

    public DefaultToolbar(Context context) {
        super(context, 0);
        setBarHeight(DisplayUtil.dp2px(56));
        setBackgroundColorAttr(R.attr.theme_color_top_bar_main);
    }

    /** A 1px line along the bar's bottom edge. */
    public void setDividerVisible(boolean visible) {
        if (visible && divider == null) {
            divider = new View(getContentView().getContext());
            divider.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p2));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getContentView().addView(divider, lp);
        }
        if (divider != null) divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** In a dialog the bar takes the dialog's white background instead of the top bar colour. */
    public void setDialogStyle(boolean dialog) {
        setBackgroundColorAttr(dialog ? R.attr.theme_color_background_b1_white : R.attr.theme_color_top_bar_main);
    }

    /** Lets the bar take the full width of its parent. */
    public void setFullWidth(boolean full) {
        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
        if (lp != null) {
            lp.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            getContentView().setLayoutParams(lp);
        }
    }
}
