package com.zaltero.uiextensions.controls.dialog.sheetmenu;

import android.graphics.Rect;
import android.view.View;

/**
 * A floating menu that shows a content view beside a rect of the screen (a toolbar item).
 */
public interface IActionMenu {
    /** Beside the rect: 1 at its right, 2 below it, 3 at its left. */
    int POSITION_RIGHT = 1;
    int POSITION_BOTTOM = 2;
    int POSITION_LEFT = 3;

    void setContentView(View view);

    void setWidth(int width);

    void setScrollingEnabled(boolean enabled);

    /** Shows the menu in the parent's window next to rect (screen coordinates), offset px away. */
    void show(View parent, Rect rect, int position, int offset);

    boolean isShowing();

    void dismiss();

    void setOnDismissListener(OnActionMenuDismissListener listener);

    interface OnActionMenuDismissListener {
        void onDismiss(IActionMenu menu);
    }
}
