package com.zaltero.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.ArrayList;

/**
 * The annotation menu as a popup window: a row of text items over (or under) the rect it is shown
 * for, kept on the screen and, when a page size is given, within that page.
 */
public class AnnotMenuImpl implements AnnotMenu {
    private final Context context;
    /** The view whose coordinates the rects are in (the reader's PDF view). */
    private final View parentView;
    private final ArrayList<Integer> items = new ArrayList<>();
    private ClickListener listener;
    private PopupWindow popup;
    private LinearLayout itemsLayout;

    public AnnotMenuImpl(Context context, View pdfViewCtrl) {
        this.context = context;
        this.parentView = pdfViewCtrl;
    }

    @Override
    public void setMenuItems(ArrayList menuItems) {
        items.clear();
        for (Object item : menuItems) {
            items.add((Integer) item);
        }
    }

    @Override
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(RectF rect) {
        show(rect, 0, 0, false);
    }

    @Override
    public void show(RectF rect, int pageWidth, int pageHeight, boolean showBelow) {
        buildItems();
        if (popup == null) {
            popup = new PopupWindow(context);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
        popup.setContentView(itemsLayout);
        int[] pos = position(rect, pageWidth, pageHeight, showBelow);
        if (popup.isShowing()) {
            popup.update(pos[0], pos[1], -1, -1);
        } else {
            popup.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, pos[0], pos[1]);
        }
    }

    @Override
    public void update(RectF rect) {
        update(rect, 0, 0, false);
    }

    @Override
    public void update(RectF rect, int pageWidth, int pageHeight, boolean showBelow) {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        int[] pos = position(rect, pageWidth, pageHeight, showBelow);
        popup.update(pos[0], pos[1], -1, -1);
    }

    @Override
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    @Override
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void buildItems() {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeConfig.getInstance().getB2());
        background.setCornerRadius(AppDisplay.dp2px(6));
        background.setStroke(1, Color.LTGRAY);
        itemsLayout.setBackground(background);
        int padding = AppDisplay.dp2px(10);
        for (final Integer id : items) {
            int label = labelOf(id);
            if (label == 0) {
                continue;
            }
            TextView item = new TextView(context);
            item.setText(label);
            item.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(id);
                    }
                }
            });
            itemsLayout.addView(item);
        }
    }

    private static int labelOf(int id) {
        switch (id) {
            case 1: return R.string.fx_string_copy;
            case 2: return R.string.fx_string_delete;
            case 3: return R.string.fx_string_comment;
            case 4: return R.string.fx_string_reply;
            case 5: return R.string.fx_string_edit;
            case 6: return R.string.fx_am_style;
            case 18: return R.string.fx_am_flatten;
            case 27: return R.string.fx_string_select_all;
            case 28: return R.string.fx_string_rotate;
            case 29: return R.string.fx_string_replace;
            case 30: return R.string.fx_am_save_image;
            case 31: return R.string.fx_string_rotate_counterclockwise;
            case 32: return R.string.fx_string_rotate_clockwise;
            case 33: return R.string.fx_string_galery;
            case 34: return R.string.fx_string_camera;
            case 35: return R.string.fx_string_add_image;
            case 36: return R.string.fx_string_add_text;
            case 40: return R.string.fx_am_select;
            case 41: return R.string.fx_string_paste;
            case 44: return R.string.fx_select_file;
            default: return 0;
        }
    }

    /** Screen position of the menu: centred over the rect, above it unless showBelow or no room. */
    private int[] position(RectF rect, int pageWidth, int pageHeight, boolean showBelow) {
        itemsLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        int height = itemsLayout.getMeasuredHeight();
        int gap = AppDisplay.dp2px(8);
        float x = rect.centerX() - width / 2f;
        float y = showBelow || rect.top - height - gap < 0 ? rect.bottom + gap : rect.top - height - gap;
        if (pageWidth > 0) {
            x = Math.max(0, Math.min(x, pageWidth - width));
        }
        if (pageHeight > 0) {
            y = Math.max(0, Math.min(y, pageHeight - height));
        }
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int screenX = Math.max(0, Math.min((int) x + location[0], AppDisplay.getScreenWidth() - width));
        int screenY = Math.max(0, Math.min((int) y + location[1], AppDisplay.getScreenHeight() - height));
        return new int[]{screenX, screenY};
    }
}
