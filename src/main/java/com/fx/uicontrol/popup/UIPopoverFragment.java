package com.fx.uicontrol.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

/**
 * A popover: a popup placed next to an anchor (a view or a rectangle in window coordinates). The
 * position code says where it goes: 1 below the anchor, 2 above it, 3 to its left, 4 to its
 * right, anything else centred on the screen.
 */
public class UIPopoverFragment extends UIPopupFragment {
    private boolean showArrow;
    private int arrowColor;
    private int lastPosition = 1;
    private int lastOffset;

    protected UIPopoverFragment(Activity activity, View content, boolean showArrow, boolean showOnKeyboard) {
        super(activity, content, "popover", true, showOnKeyboard);
        this.showArrow = showArrow;
    }

    public static UIPopoverFragment create(Activity activity, View content, boolean showArrow, boolean showOnKeyboard) {
        return new UIPopoverFragment(activity, content, showArrow, showOnKeyboard);
    }

    public static UIPopoverFragment create(Activity activity, View content, boolean showArrow, boolean showOnKeyboard, boolean fullScreen) {
        return new UIPopoverFragment(activity, content, showArrow, showOnKeyboard);
    }

    public void setShowArrow(boolean show) {
        showArrow = show;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /** The color of the arrow pointing at the anchor (the content's background color). */
    public void setArrowColor(int color) {
        arrowColor = color;
    }

    public void showAt(View anchor, int width, int height, int position, int offset) {
        showAtRect(rectOf(anchor), width, height, position, offset);
    }

    public void showAt(Rect anchor, int width, int height, int position, int offset) {
        showAtRect(anchor, width, height, position, offset);
    }

    public void showAtRect(Rect anchor, int width, int height, int position, int offset) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        View root = activity.getWindow().getDecorView();
        int[] xy = place(root, anchor, width, height, position, offset);
        lastPosition = position;
        lastOffset = offset;
        setWidth(width);
        setHeight(height);
        if (isShowing()) {
            window.update(xy[0], xy[1], width, height);
        } else {
            window.showAtLocation(root, Gravity.LEFT | Gravity.TOP, xy[0], xy[1]);
        }
    }

    public void update(View anchor, int width, int height) {
        update(rectOf(anchor), width, height);
    }

    public void update(Rect anchor, int width, int height) {
        if (!isShowing()) return;
        int[] xy = place(activity.getWindow().getDecorView(), anchor, width, height, lastPosition, lastOffset);
        window.update(xy[0], xy[1], width, height);
    }

    private static Rect rectOf(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        return new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
    }

    private static int[] place(View root, Rect anchor, int width, int height, int position, int offset) {
        int rootW = root.getWidth(), rootH = root.getHeight();
        int x, y;
        switch (position) {
            case 1:
                x = anchor.centerX() - width / 2;
                y = anchor.bottom + offset;
                break;
            case 2:
                x = anchor.centerX() - width / 2;
                y = anchor.top - height - offset;
                break;
            case 3:
                x = anchor.left - width - offset;
                y = anchor.centerY() - height / 2;
                break;
            case 4:
                x = anchor.right + offset;
                y = anchor.centerY() - height / 2;
                break;
            default:
                x = (rootW - width) / 2;
                y = (rootH - height) / 2;
                break;
        }
        if (rootW > 0) x = Math.max(0, Math.min(x, rootW - width));
        if (rootH > 0) y = Math.max(0, Math.min(y, rootH - height));
        return new int[]{x, y};
    }
}
