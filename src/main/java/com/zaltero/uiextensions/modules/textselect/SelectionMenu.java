package com.zaltero.uiextensions.modules.textselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.List;

/**
 * The popup menu of a text or blank selection: a row of labelled entries shown by a point of the
 * PDF view; picking one runs its action and closes the menu.
 */
class SelectionMenu {
    /** One entry: its label and what picking it does. */
    static class Entry {
        final String label;
        final Runnable action;

        Entry(String label, Runnable action) {
            this.label = label;
            this.action = action;
        }
    }

    private final Context context;
    private PopupWindow popup;

    SelectionMenu(Context context) {
        this.context = context;
    }

    /** Shows the entries above the point, given in the coordinates of the anchor view. */
    void show(View anchor, PointF point, List<Entry> entries) {
        dismiss();
        if (entries.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeConfig.getInstance().getB2());
        background.setCornerRadius(AppDisplay.dp2px(6));
        background.setStroke(1, Color.LTGRAY);
        row.setBackground(background);
        int padding = AppDisplay.dp2px(10);
        for (final Entry entry : entries) {
            TextView item = new TextView(context);
            item.setText(entry.label);
            item.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    entry.action.run();
                }
            });
            row.addView(item);
        }
        popup = new PopupWindow(context);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setContentView(row);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (int) point.x;
        int y = Math.max(0, location[1] + (int) point.y - AppDisplay.dp2px(56));
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
    }

    boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
